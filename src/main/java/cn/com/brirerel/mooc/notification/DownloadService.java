/*
 * Simulates a download with an ongoing progress notification (id 2) that a Runnable on a
 * main-looper Handler refreshes every 500 ms, adding one to progress per run until it passes 99
 * and the notification is removed. A start command starts the loop only while progress is below 1;
 * command 1, sent by the notification's own cancel action, resets progress, drops the queued
 * Runnable and removes the notification.
 */
package cn.com.brirerel.mooc.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import cn.com.brirerel.mooc.R;

public class DownloadService extends Service {

    private int progress = 0;
    private NotificationManager notificationManager;
    private Handler handler;
    private Runnable progressRunnable;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        handler = new Handler(getMainLooper());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // 模拟下载进度
                if (progress > 99) {

                    // Each run shows the value and then increments it, so the bar goes from 0% to
                    // 99% over 100 runs (about 50 s); the run that finds 100 resets to 0 and stops
                    // reposting, which ends the loop.
                    progress = 0;

                    notificationManager.cancel(2);

                } else {

                    showProgressNotification();

                    progress++;

                    handler.postDelayed(progressRunnable, 500);
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent carries no command, so nothing is changed.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        int command = intent.getIntExtra("command", 0);
        if (command == 1) {

            // 取消正在进行的下载
            progress = 0;
            handler.removeCallbacks(progressRunnable);
            notificationManager.cancel(2);

        } else {

            // Progress stays 0 only until the first run; clearing callbacks first stops a second
            // start arriving in that gap from queuing a duplicate Runnable.
            if (progress < 1) {
                // 未启动下载
                // 发送Runnable给主线程
                handler.removeCallbacks(progressRunnable);
                handler.post(progressRunnable);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void showProgressNotification() {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.jpush_notification_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.jpush_notification_icon));
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setShowWhen(false);
        // 设置标题
        builder.setContentTitle("下载中..." + progress + "%");

        // 设置进度
        builder.setProgress(100, progress, false);
        builder.setOngoing(true);
        builder.setShowWhen(false);

        Intent cancelIntent = new Intent(this, DownloadService.class);
        cancelIntent.putExtra("command", 1);
        // Rebuilt on every tick; FLAG_UPDATE_CURRENT reuses the PendingIntent with request code 0
        // and refreshes its extras.
        PendingIntent cancelPendingIntent = PendingIntent.getService(this, 0, cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(R.mipmap.jpush_notification_icon, "取消", cancelPendingIntent);

        //noinspection deprecation
        Notification notification = builder.build();
        // Reusing id 2 replaces the previous progress notification each tick and lets cancel(2)
        // remove it.
        notificationManager.notify(2, notification);
    }

    @Override
    public void onDestroy() {

        // 1，取消未执行的Runnable
        handler.removeCallbacks(progressRunnable);

        // 2，取消通知
        notificationManager.cancel(2);

        //3，取消Service
        super.onDestroy();
    }
}
