/*
 * Plays songs from a resource-ID array through one MediaPlayer, driven by start commands whose int
 * extra "command" means 1 play or pause, 2 next song, 3 full stop. A custom RemoteViews
 * notification (id 8) carries three buttons that send those same commands back to the service.
 * onStartCommand redraws or removes the notification before handleCommand acts, so the
 * notification reads playState as it was before the command; handleCommand then updates the
 * player, playState and songIndex.
 */
package cn.com.brirerel.mooc.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.com.brirerel.mooc.R;

public class MediaService extends Service {

    NotificationManager notificationManager;
    //媒体播放与控制
    MediaPlayer mediaPlayer;
    //播放列表
    int[] songs = new int[0];
    //播放状态，1 播放，0暂停(默认)
    int playState = 0;
    //当前播放的是哪首歌，初始为0，即播放列表的第一首歌
    private int songIndex = 0;

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        //接受指令
        //默认0
        int command = intent.getIntExtra("command", 0);
        /*
         * 如果mediaPlayer为空，尚未创建 且 传递过来的指令为0,将其设置为播放
         * */
        if (command == 0 && mediaPlayer == null) {

            // A first start with no command while no player exists is treated as play.
            command = 1;
        }
        /*
         * 如果指令为停止，则重置状态为暂停及
         * 取消通知，否则，更新通知
         * */
        if (command == 3) {
            playState = 0;
            notificationManager.cancel(8);
        } else {
            // Drawn before handleCommand runs, so the icon is chosen from the old playState: with
            // command 1 and playState 0 the button shows pause because playback is about to start.
            showControlNotification(command);
        }
        //根据指令进行播放操作
        handleCommand(command, playState, songIndex);

        return super.onStartCommand(intent, flags, startId);
    }

    private void showControlNotification(int command) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("Notification");
        builder.setContentText("自定义通知栏示例");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setShowWhen(false);

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_template_customer);
        remoteViews.setTextViewText(R.id.title, "Notification");
        remoteViews.setTextViewText(R.id.text, "song" + songIndex);
        //设置按钮
        if (command == 2) {// 当前播放下一首
            remoteViews.setImageViewResource(R.id.btn1, R.drawable.ic_pause_white);
        } else if (command == 1) {// 暂停（默认）或者播放

            if (playState == 0) {// 当前停止，设置播放
                remoteViews.setImageViewResource(R.id.btn1, R.drawable.ic_pause_white);
            } else {// 当前播放，设置暂停
                remoteViews.setImageViewResource(R.id.btn1, R.drawable.ic_play_arrow_white_18dp);
            }
        }
        /*
         * 设置按钮的事件意图，用PendingIntent.getService，
         * 每个按钮指定不同的requestCode。
         * */
        //暂停或播放
        Intent intent1 = new Intent(this, MediaService.class);
        intent1.putExtra("command", 1);
        // Distinct request codes 5, 6 and 7 keep the three PendingIntents separate, since intents
        // differing only in extras would otherwise match the same one.
        remoteViews.setOnClickPendingIntent(R.id.btn1, PendingIntent.getService(this, 5, intent1, 0));

        //播放下一首
        Intent intent2 = new Intent(this, MediaService.class);
        intent2.putExtra("command", 2);
        remoteViews.setOnClickPendingIntent(R.id.btn2, PendingIntent.getService(this, 6, intent2, 0));

        //停止，彻底停止，非暂停
        Intent intent3 = new Intent(this, MediaService.class);
        intent3.putExtra("command", 3);
        remoteViews.setOnClickPendingIntent(R.id.btn3, PendingIntent.getService(this, 7, intent3, 0));

        builder.setContent(remoteViews);

        //noinspection deprecation
        Notification notification = builder.build();
        notificationManager.notify(8, notification);
    }

    private void handleCommand(int command, int playState, int songIndex) {

        //播放相关操作
        switch (command) {
            //播放或暂停
            case 1:

                //默认或暂停状态
                if (playState == 0) {

                    if (mediaPlayer == null) {
                        // The modulo alternates between the first two entries: songIndex 0, 1, 2,
                        // 3 picks 0, 1, 0, 1.
                        mediaPlayer = MediaPlayer.create(this, songs[this.songIndex % 2]);
                    }
                    mediaPlayer.start();
                    this.playState = 1;
                } else {// 开始播放状态，则暂停
                    mediaPlayer.pause();
                    this.playState = 0;
                }

                break;
            //播放下一首
            case 2:

                // The old player is stopped if playing, then reset and released before a new one
                // is created for the next song.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                this.songIndex++;

                // Next always resumes playing, whatever playState was.
                mediaPlayer = MediaPlayer.create(this, songs[this.songIndex % 2]);
                this.playState = 1;
                mediaPlayer.start();
                break;
            //彻底停止
            case 3:

                // Nulling the player makes a later command 0 or 1 create a fresh one.
                this.playState = 0;
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {

        // Releases the player's resources; a player already released by command 3 is null here.
        if (mediaPlayer != null) {

            mediaPlayer.reset();
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
