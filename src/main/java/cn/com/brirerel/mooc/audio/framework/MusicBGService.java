/*
 * Plays a list of AudioBGBean entries in the background as a foreground service, driven by
 * broadcasts rather than binding. onStartCommand loads the list, and a control broadcast carrying
 * an index goes through mainToService to prepareSong, which resets the shared MediaPlayer and
 * prepares it asynchronously; onPrepared then calls startPlayback, which seeks to the saved
 * position and starts study sync for currentBean. On completion playNext advances to the next
 * entry whose isMedia is 2, posts a VideoPlayEvent and caches its materialId. A Timer broadcasts a
 * progress action every 2 seconds, which the service's own PlayProgressReceiver turns into saved
 * progress, and onDestroy tears all of this down.
 */
package cn.com.brirerel.mooc.audio.framework;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.AudioBGBean;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.VideoBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.synchronize.SynchronizeTools;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MusicBGService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Kept so that onDestroy can pass the same intent to stopService.
     */
    private Intent startIntent;
    private PlayProgressReceiver progressReceiver;

    public MusicBGService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding clients get null; the service is controlled through the broadcasts that
        // ControlReceiver receives.
        return null;
    }

    // 定义歌曲集合（有序的集合）
    private List<AudioBGBean> musicList = new ArrayList<>();
    // 歌的首数
    private int musicCount = 0;
    // 播放工具
    private PlaybackHelper playbackHelper = null;
    // 当前播放对象
    private AudioBGBean currentBean = null;
    // 播放器
    private MediaPlayer mediaPlayer = null;

    // 开始播放后跳转到的位置
    private int seekPosition = 0;

    // 控制请求
    private ControlReceiver controlReceiver = null;
    // 与Activity间传输消息的意图
    private Intent activityIntent = null;

    // 当前播放音乐的位置索引
    private int currentIndex = -1;

    @Override
    public void onCreate() {
        activityIntent = new Intent();
        // tomusicactivity
        activityIntent.setAction("MusicBGService.service.to.musicactivity");

        // Both branches call startForeground with id 402; on Android 8.0 and above the
        // notification needs a channel, which startForegroundChannel creates first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0及以上
            startForegroundChannel();
        } else {
            //8.０以下
            Notification.Builder builder = new Notification.Builder(this); //获取一个Notification构造器
            builder.setSmallIcon(R.drawable.login_icon); // 设置图标
            builder.setContentTitle("后台播放音频"); //设置标题
            Notification notification = builder.build(); // 获取构建好的Notification
            startForeground(402, notification);
        }

        // 初始化音乐播放器
        mediaPlayer = new MediaPlayer();
        // These listeners make up the playback chain: a finished prepareAsync leads to
        // startPlayback, a finished track to playNext, and an error to a reload of currentBean.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // 初始化并注册音乐管理者
        controlReceiver = new ControlReceiver();
        // All five actions reach ControlReceiver, but only the mainActivity action is sent to
        // mainToService; every action received there also runs the speed update.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MusicBGService.mainActivity.To.MusicBGService");
        intentFilter.addAction("MusicBGService.activity.to.musicservice");
        intentFilter.addAction("MusicBGService.musicnotificaion.To.PLAY");
        intentFilter.addAction("MusicBGService.musicnotificaion.To.NEXT");
        intentFilter.addAction("MusicBGService.musicnotificaion.To.CLOSE");

        registerReceiver(controlReceiver, intentFilter);

        // The receiver is registered before the timer starts, because the first tick fires with no
        // delay.
        registerProgressReceiver();
        startTimer();
        super.onCreate();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public  void startForegroundChannel() {
        // This id must be the same one passed to the NotificationCompat.Builder below so the
        // notification is posted on this channel.
        String id = "down_hbjt_id";
        CharSequence name = "downLoad_ch_example";

        NotificationChannel mChannel = new NotificationChannel(
                id, name,  //应用程序可以向用户显示此通知渠道的名称
                NotificationManager.IMPORTANCE_LOW);//Android操作系统应如何中断用户以通知针对此渠道
        mChannel.setDescription("");//描述

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id)
                .setSmallIcon(R.drawable.login_icon)//设置通知小ICON
                .setContentTitle("示例课堂")
                .setContentText("后台播放音频")
                .setAutoCancel(true)//点击通知是否自动取消,当点击后通知会从状态栏中移除
                .setOngoing(true);//设置后，用户无法删除
        NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel has to exist before startForeground posts a notification that uses it.
        mNM.createNotificationChannel(mChannel);
        startForeground(402, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startIntent = intent;
        // 初始化
        try {
            // The list is replaced on each start; a null intent or a missing extra makes addAll
            // throw, and the swallowed exception leaves the list empty.
            musicList.clear();
            musicList.addAll(intent.getParcelableArrayListExtra("MusicBGService.musics"));
        } catch (Exception e) {
        }
        if (musicList != null) {
            // musicCount is set only here, so playNext works with the size from the last start.
            musicCount = musicList.size();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        try {
            // Clears the materialId that playNext cached, so no current item survives the service.
            CacheManager.getInstance(HJApplication.getAppContext()).remove("music_bg_service_current_pos");
            if (currentBean != null) {
                // Tells listeners which material stopped playing.
                EventBus.getDefault().post(new MaterialStopEvent(currentBean.materialId));
            }
            SynchronizeTools.getInstance();
            SynchronizeTools.pauseStudy();
            if (mediaPlayer != null) {
                // 销毁资源
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                musicList = null;
            }
            stopTimer();
            unregisterProgressReceiver();
            stopForeground(true);
            if (controlReceiver != null) {
                unregisterReceiver(controlReceiver);
                controlReceiver = null;
            }
            if (startIntent != null) {
                stopService(startIntent);
                startIntent = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // 准备播放指定位置的音频
    private void prepareSong(String video_audio_url, int index) {
        // An empty url or an out-of-range index leaves the player untouched.
        if (TextUtils.isEmpty(video_audio_url)) return;
        if (index < 0 || index >= musicList.size()) return;
        AudioBGBean bean = musicList.get(index);
        // Saved progress for this materialId; when it is 0, startPlayback skips the seek.
        long position = LocalDataStore.getProgressPosition(HJApplication.getAppContext(), null, bean.materialId);
        Logger.logError("dev_audio", "MusicBGService.java （这里的进度可能为0）: " + position);
        seekPosition = (int) position;
        // A player that is reused must be reset before setDataSource can be called again.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(HJApplication.getAppContext(), Uri.parse(video_audio_url));
            // Returns at once; onPrepared fires later and calls startPlayback.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Logger.logError("示例课堂_音频__", "MusicBGService :: play :: 网络错误,播放失败");
        }
    }

    /**
     * currentBean has to be set before preparation finishes, since study sync is bound to its
     * materialId.
     */
    private void startPlayback() {
          mediaPlayer.start();
        if(seekPosition > 0){
            mediaPlayer.seekTo(seekPosition);
        }
        SynchronizeTools.getInstanceForMaterialId(currentBean.materialId);
        SynchronizeTools.startStudy();
    }

    /**
     * Moves the index first, then plays: from -1 the index is forced to 0 and then incremented, so
     * the first entry prepared here is index 1.
     */
    private void playNext(){
        seekPosition = 0;
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        if (musicCount > 0) {
            currentIndex++;
            if (currentIndex < musicCount) {
                currentBean = musicList.get(currentIndex);
                // Only entries with isMedia 2 are prepared; other entries are skipped by recursing
                // with the next index, and once the index reaches musicCount nothing more is
                // played.
                if(currentBean.isMedia == 2) {
                    prepareSong(currentBean.video_audio_url, currentIndex);
                    Logger.logError("dev_audio", "MusicBGService.java  nextSong mVideoBean = " + currentBean.toString());
                    VideoPlayEvent event = new VideoPlayEvent(toVideoBean(currentBean));
                    EventBus.getDefault().post(event);
                    // Records the item now playing under the same key that onDestroy removes.
                    CacheManager.getInstance(HJApplication.getAppContext()).put("music_bg_service_current_pos",currentBean.materialId);
                }else {
                    playNext();
                }
            }
        }
    }

    /**
     * Copies the listed fields into a fresh VideoBean so that the VideoPlayEvent carries the
     * item's data.
     */
    private VideoBean toVideoBean(AudioBGBean currentBean) {
        VideoBean videoBean = new VideoBean();
        videoBean.url = currentBean.url;
        videoBean.download_url = currentBean.download_url;
        videoBean.position = currentBean.position;
        videoBean.duration = currentBean.duration;
        videoBean.name = currentBean.name;
        videoBean.courseName = currentBean.courseName;
        videoBean.screenshot = currentBean.screenshot;
        videoBean.author = currentBean.author;

        videoBean.courseId = currentBean.courseId;
        videoBean.materialId = currentBean.materialId;
        videoBean.material_size = currentBean.material_size;
        videoBean.courseUrl = currentBean.courseUrl;
        videoBean.isMedia = currentBean.isMedia;

        videoBean.downloadState = currentBean.downloadState;
        return videoBean;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        SynchronizeTools.getInstance();
        SynchronizeTools.pauseStudy();
        seekPosition = 0;
        mp.reset();
        try {
            mp.setDataSource(HJApplication.getAppContext(), Uri.parse(currentBean.video_audio_url));
            mp.prepare(); // might take long! (for buffering, etc)
            mp.start();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Study sync is paused before playNext starts it again for the next item.
        SynchronizeTools.getInstance();
        SynchronizeTools.pauseStudy();
        seekPosition = 0;
        playNext();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        startPlayback();
    }

    public class PlayProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is the one that the timer's sendProgressBroadcast sends, so this runs
            // about every 2 seconds.
            if ("cn.com.brirerel.mooc.MusicBGService.playprogress".equalsIgnoreCase(intent.getAction())) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // Position is in milliseconds; it is saved only while playing, so a paused or
                    // idle player keeps its last saved value.
                    currentPosition = mediaPlayer.getCurrentPosition();
                    currentBean.setPosition(currentPosition);
                    if (currentBean != null && currentBean.isMedia == 2) {
                        Logger.logError("dev_audio", "MusicBGService.java  PlayProgressReceiver onReceive currentPlayPosition = " + currentPosition);
                        String materialType = BaseBean.conventMaterialType2String(BaseBean.MaterialType.MEDIA);
                        // Persists progress per materialId, which prepareSong reads back when the
                        // item is played again.
                        LocalDataStore.saveVideoProgress(HJApplication.getAppContext(), materialType, currentBean.materialId, currentBean.position, currentBean.url);
                    }
                }
            }
        }
    }

    public void registerProgressReceiver() {
        // The null check keeps a second call from registering a second receiver.
        if (progressReceiver == null) {
            progressReceiver = new PlayProgressReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.com.brirerel.mooc.MusicBGService.playprogress");
            registerReceiver(progressReceiver, filter);
        }
    }

    public void unregisterProgressReceiver() {
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
    }

    Timer timer;
    TimerTask timerTask;

    public void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                sendProgressBroadcast();
            }
        };
        // First tick after 0 ms, then every 2000 ms on the Timer's own thread; the broadcast moves
        // the work to the receiver.
        timer.schedule(timerTask, 0, 2000);
    }

    public void stopTimer() {
        if (timer != null) {
            // cancel stops future ticks; nulling both fields lets startTimer build a fresh pair.
            timer.cancel();
        }
        timer = null;
        timerTask = null;
    }

    /**
     * Last position sampled by PlayProgressReceiver, in milliseconds.
     */
    private long currentPosition;

    public void sendProgressBroadcast() {
        Intent intent = new Intent();
        intent.setAction("cn.com.brirerel.mooc.MusicBGService.playprogress");
        sendBroadcast(intent);
    }

    private class ControlReceiver extends BroadcastReceiver {

        // 变量的定义
        private int flags = 0;
        private int mIntent = -1;
        private int countToActivit = 0;
        private int flag = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            flags = intent.getFlags();
            if ("MusicBGService.mainActivity.To.MusicBGService".equalsIgnoreCase(intent.getAction())) {
                //来自MainActivity,MainActivity具有修改和对比数据的功能
                mainToService(intent);
            }
            // PlaybackParams needs Android 6.0 or later; if the speed extra is missing, the
            // player's current speed is written back, leaving the speed as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
                try {
                    float currentSpeed = intent.getFloatExtra("MusicBGService.speedvalue", mediaPlayer.getPlaybackParams().getSpeed());
                    // The exception is caught because setPlaybackParams can throw when the player
                    // is not in a state that accepts it, for example before preparation.
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(currentSpeed));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        /**
         * @param intent 具体控制
         */
        private void mainToService(Intent intent) {
            //更新后台播放的bean
            mIntent = intent.getIntExtra("MusicBGService.mIntent", -1);
            Logger.logError("示例课堂_音频__", "MusicBGService :: mainToService ::position " + mIntent);
            // The extra defaults to -1, so a broadcast without an index ends in the final else
            // branch.
            if (mIntent > -1) {
                //更新数据
                if (musicList != null) {
                    // An index at or past the list size is ignored, and currentBean keeps its old
                    // value.
                    if (mIntent >= musicList.size()) {
                        Logger.logError("示例课堂_音频__", "MusicBGService :: mainToService :: position out of range " + mIntent);
                        return;
                    }
                    currentBean = musicList.get(mIntent);
                } else {
                    Logger.logError("示例课堂_音频__", "MusicBGService :: mainToService :: MUSICS IS NULL");
                }

                if (currentBean != null) {
                    // 当前首首位索引
                    if (currentIndex != mIntent) {
                        if (TextUtils.isEmpty(currentBean.video_audio_url)) {
                            mediaPlayer.reset();
                        } else {
                            prepareSong(currentBean.video_audio_url, mIntent);
                        }
                    }
                    // 给当前歌曲索引赋值
                    currentIndex = mIntent;
                } else {
                    Logger.logError("示例课堂_音频__", "MusicBGService :: mainToService :: musics 数据去哪里了！");
                }
            } else {
                Logger.logError("示例课堂_音频__", "MusicBGService :: mainToService :: 这怎么可能发生呢？！");
            }
        }


    }


}
