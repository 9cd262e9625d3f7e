/*
 * Runs the background download service. On creation it becomes a foreground service on Android O
 * and later, attaches a listener to the shared DownloadManager singleton, and records the current
 * network state. Each start command starts either the one task named by the key_task_id extra or
 * all tasks. It then restarts a one-second timer that resumes queued downloads and stops the
 * active task when its platform or phone differs from the logged-in account. A connectivity
 * receiver keeps networkState current and resumes or pauses downloads by network type, while
 * listener callbacks are forwarded as EventBus DownloadEvents, with progress posts throttled by a
 * flag the timer reopens.
 */
package cn.com.brirerel.mooc.download.library;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.download.library.info.DownloadInfo;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Constants;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.xevent.DownloadEvent;
import cn.com.brirerel.mooc.xevent.NetworkChangedEvent;

import java.util.Timer;
import java.util.TimerTask;

public class DownLoadService extends Service {

    /**
     * Static, so the receiver, the timer task and the listener all reach the same manager;
     * onDestroy nulls it, and onStart or onStartCommand fetch the singleton again when it is null.
     */
    private static DownloadManager downloadManager;                  // 下载管理器
    public static ServiceDownloadListener listener;                 // 下载状态监听
    /**
     * Last result of getNetworkState, one of the five codes below; onCreate and the connectivity
     * receiver both write it.
     */
    public static int networkState;
    public static int NETWORK_WIFI = 1;
    public static int NETWORK_MOBILE = 2;
    public static int NETWORK_OTHER = 3;
    public static int NETWORK_UNAVAILABLE = 4;
    public static int NETWORK_NONE = 5;
    private Timer timer;
    /**
     * Counts one-second timer ticks and is never reset, so a later start command continues the
     * count rather than starting again from zero.
     */
    private int tickCount = 0;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Progress gate: onProgress posts only while this is true and then clears it, and each timer
     * tick sets it again, so at most one progress event per tick reaches subscribers.
     */
    private boolean canNotifyProgress = true;

    static {
        networkState = NETWORK_NONE;
    }

    /**
     * The context is not used; every caller gets the same singleton.
     */
    public static DownloadManager getDownloadManager(Context context) {



        return DownloadManager.getInstance();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26, so foreground status is set up only there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            startForegroundChannel();
        }
        listener = new ServiceDownloadListener();

        downloadManager =DownloadManager.getInstance();
       downloadManager.setListener(listener);

        registerNetworkReceiver();
        networkState = getNetworkState(this);
        // Any state other than NETWORK_NONE counts as online here, including NETWORK_MOBILE and
        // NETWORK_UNAVAILABLE.
        downloadManager.setNetworkOn(networkState != NETWORK_NONE);
        timer = new Timer();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void startForegroundChannel(){
        String CHANNEL_ONE_ID = "down_hbjt_id";
        String CHANNEL_ONE_NAME = "downLoad_ch_demo";
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription("");
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this,CHANNEL_ONE_ID);
        // Ongoing notification on the channel created below; it must be built with that channel id
        // to show on API 26 and later.
        notiBuilder.setSmallIcon(R.drawable.login_icon).setContentText("下载服务正在运行").setAutoCancel(true).setOngoing(true);
        NotificationManager manager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        startForeground(202,notiBuilder.build());
    }

    public void onDestroy() {
        super.onDestroy();

        try {
            if (downloadManager != null) {
                // Pauses every task before dropping the static reference; the null then makes the
                // next onStart or onStartCommand fetch the singleton again.
                downloadManager.pauseAll();
                downloadManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancelling stops further ticks from touching the manager after the service is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        unregisterNetworkReceiver();
    }

    /**
     * The default super.onStartCommand calls this at the end of onStartCommand, so the manager is
     * normally already set here; the null path installs a new listener instance rather than the
     * static one.
     */
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        if (downloadManager == null) {

            downloadManager = DownloadManager.getInstance();
            downloadManager.setListener(new ServiceDownloadListener());
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

            if(downloadManager ==null){

                downloadManager =DownloadManager.getInstance();
                downloadManager.setListener(listener);
            }
            // A sticky restart by the system can deliver a null intent, which falls through to
            // starting all tasks.
            String taskId = intent != null ? intent.getStringExtra("key_task_id") : null;
            if (!TextUtils.isEmpty(taskId)) {                                                        // 开始某一个下载
                downloadManager.startTask(HJApplication.getAppContext(), taskId);
            } else {                                                                             // 开启所有下载
                downloadManager.startAllTasksAndService(false);
            }

        // Replacing the old timer keeps repeated start commands from stacking several timers that
        // would each advance tickCount.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // Runs first at once and then every 1000 ms on the Timer's own thread, not the main
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                tickCount++;
                // Ticks that are multiples of 10 but not of 30 only reopen the progress gate.
                if (tickCount % 10 != 0 || tickCount % 30 == 0) {

                    // Ticks 8, 16, 24 and so on land here; tick 120 is divisible by both 8 and 30,
                    // so it runs this branch and skips the account check.
                    if (tickCount % 8 == 0) {                                                         // 自动加入所有非暂停的下载
                        try {
                            if (downloadManager != null) {
                                if (downloadManager.getActiveItem() != null) {
                                    // A download is already active, so nothing is started;
                                    // returning also leaves the progress gate closed until the
                                    // next tick.
                                    return;
                                }
                                downloadManager.startAllTasksAndService(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (tickCount % 30 == 0) {                                                 // 换手机登录，停止下载
                        try {
                            DownloadInfo downloadInfo = downloadManager.getActiveItem();
                            String loginPhone = AppUtils.getLoginPhone(DownLoadService.this);
                            String platformId = AppUtils.getPlatformId(DownLoadService.this);
                            // Stops the active task only when both the login phone and the
                            // platform ID are known and the task carries a non-empty platform ID
                            // or phone that differs, ignoring case; a task with both values empty
                            // is never stopped here.
                            if (downloadInfo != null && !TextUtils.isEmpty(loginPhone)
                                    && !TextUtils.isEmpty(platformId) &&
                                    ((!TextUtils.isEmpty(downloadInfo.getPlatformID())
                                            && !downloadInfo.getPlatformID().equalsIgnoreCase(platformId))
                                            || (!TextUtils.isEmpty(downloadInfo.getUserPhone())
                                            && !downloadInfo.getUserPhone().equalsIgnoreCase(loginPhone)))) {
                                downloadManager.stopTask(downloadInfo.getTaskID());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reopened on every tick that does not return early.
                canNotifyProgress = true;
            }
        }, 0, 1000);
        // The default implementation calls onStart and returns the sticky restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The null check keeps the receiver from being registered twice.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            registerReceiver(networkReceiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // 获取当前网络状态
            networkState = getNetworkState(context);
            if (downloadManager != null) {
                // Mirrors onCreate: every code but NETWORK_NONE, including NETWORK_MOBILE and
                // NETWORK_UNAVAILABLE, is reported as online.
                downloadManager.setNetworkOn(networkState != NETWORK_NONE);
            }
            // Wi-Fi always resumes all tasks; NETWORK_OTHER (LTE) resumes them only when the cloud
            // flag equals Constants.flagOn; NETWORK_MOBILE, NETWORK_UNAVAILABLE and NETWORK_NONE
            // pause everything.
            if (networkState == NETWORK_WIFI || networkState == NETWORK_OTHER) {
                if (networkState == NETWORK_WIFI) {
                    if (downloadManager != null) {
                        downloadManager.startAllTasks();
                    }
                } else if (networkState == NETWORK_OTHER) {
                    if (AppUtils.getCloudFlag() == Constants.flagOn) {
                        if (downloadManager != null) {
                            downloadManager.startAllTasks();
                        }
                    }

                    // Posted only for NETWORK_OTHER, whether or not the tasks were resumed.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkChangedEvent(networkState));
                }
            } else {
                if (downloadManager != null) {
                    downloadManager.pauseAll();
                }

            }
        }
    }

    public static int getNetworkState(Context context) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // 获取wifi连接状态
            NetworkInfo.State wifiState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            // 获取移动数据连接状态
            NetworkInfo.State mobileState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

            // Mobile data connected without Wi-Fi: the radio type decides between NETWORK_MOBILE,
            // NETWORK_OTHER and NETWORK_UNAVAILABLE.
            if (null != wifiState && null != mobileState && NetworkInfo.State.CONNECTED !=
                    wifiState && NetworkInfo.State.CONNECTED == mobileState) {
                Logger.logError("示例课堂_手机网络__", "手机网络连接成功");
                TelephonyManager t = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE));
                return toNetworkType(t.getNetworkType());
            } else if (null != wifiState && null != mobileState && NetworkInfo.State.CONNECTED !=
                    wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                Logger.logError("示例课堂_手机网络__", "手机没有任何的网络");
                return NETWORK_NONE;
            } else if (null != wifiState && (NetworkInfo.State.CONNECTED == wifiState)) {
                Logger.logError("示例课堂_手机网络__", "无线网络连接成功");
                return NETWORK_WIFI;
            }
        } catch (Exception e) {
            // Any failure above, such as a null NetworkInfo for a type the device lacks, falls
            // back to checking Wi-Fi alone.
            try {
                ConnectivityManager conMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // 获取wifi连接状态
                NetworkInfo.State wifiState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

                if (null != wifiState && (NetworkInfo.State.CONNECTED == wifiState)) {
                    Logger.logError("示例课堂_手机网络__", "无线网络连接成功");
                    return NETWORK_WIFI;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Also reached when a state is null and Wi-Fi is not connected.
        return NETWORK_NONE;
    }

    /**
     * Groups radio types by generation, for example NETWORK_TYPE_HSPA gives NETWORK_MOBILE and
     * NETWORK_TYPE_LTE gives NETWORK_OTHER; any other value, such as unknown, gives
     * NETWORK_UNAVAILABLE.
     */
    private static int toNetworkType(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_MOBILE;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_MOBILE;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_OTHER;
            default:
                return NETWORK_UNAVAILABLE;
        }
    }

    /**
     * Turns each manager callback into a DownloadEvent tagged with the callback name; every
     * handler catches its own exceptions so none reach the manager.
     */
    private class ServiceDownloadListener implements DownloadManagerListener {
        @Override
        public void onProgress(DownloadInfo downloadInfo, boolean isFront) {

            // Drops progress updates until the timer reopens the gate.
            if (canNotifyProgress) {
                try {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadEvent(downloadInfo, isFront, "onProgress"));
                    Logger.logError("示例课堂_下载功能模块__", "DownloadManagerListener ::onProgress ::  " +
                            DownloadManager.getDownloadProgress(downloadInfo));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                canNotifyProgress = false;
            }
        }

        @Override
        public void onSuccess(DownloadInfo downloadInfo) {
            try {
                Logger.logError("示例课堂_下载功能模块__", "DownloadManagerListener ::onSuccess. ");
                org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadEvent(downloadInfo, true, "onSuccess"));
                // After a success the queue is restarted with true; pause and error restart it
                // with false.
                getDownloadManager(DownLoadService.this).startAllTasksAndService(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart2(DownloadInfo downloadInfo) {
            try {
                org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadEvent(downloadInfo, true, "onStart"));
                Logger.logError("示例课堂_下载功能模块__", "DownloadManagerListener ::onStart ::  " + downloadInfo.getTaskID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStop(DownloadInfo downloadInfo, boolean refresh) {
            try {
                // The refresh flag becomes the event's second argument, whereas most other
                // callbacks pass true.
                org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadEvent(downloadInfo, refresh, "onStop"));
                Logger.logError("示例课堂_下载功能模块__", "DownloadManagerListener ::onStop. ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStopAll(DownloadInfo downloadInfo, boolean refresh) {
            try {
                org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadEvent(downloadInfo, refresh, "onStopAll"));
                Logger.logError("示例课堂_下载功能模块__", "DownloadManagerListener ::onStop. ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDelete(DownloadInfo downloadInfo) {
            try {
                org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadEvent(downloadInfo, true, "onDelete"));
                Logger.logError("示例课堂_下载功能模块__", "DownloadManagerListener ::onDelete. ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPause(DownloadInfo downloadInfo) {
            try {
                org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadEvent(downloadInfo, true, "onPause"));
                Logger.logError("示例课堂_下载功能模块__", "DownloadManagerListener ::onPause. ");
                getDownloadManager(DownLoadService.this).startAllTasksAndService(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(DownloadInfo downloadInfo) {
            try {
                org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadEvent(downloadInfo, true, "onError"));
                Logger.logError("示例课堂_下载功能模块__", "DownloadManagerListener ::onError. ");
                getDownloadManager(DownLoadService.this).startAllTasksAndService(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
