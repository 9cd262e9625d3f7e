/*
 * Sets up app-wide state when the main process starts. It copies the bundled user database and
 * opens its session, then initializes routing, preferences, crash reporting, networking, push, the
 * web view core and the share library, and schedules update and sync work. A process whose name
 * differs from the package name returns right after the leak watcher is created. Static fields
 * hold the application context and the database sessions, and the course session is made lazily
 * and dropped by releaseCourseSession. Two one-time steps, each gated by a version code and a
 * cached flag, move downloaded files to new paths on a pool thread and clear the stored platforms.
 */
package cn.com.brirerel.mooc;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.com.brirerel.mooc.bbs.VideoCacheUtils;
import cn.com.brirerel.mooc.bean.CloudPlatformBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.database.DaoManager;
import cn.com.brirerel.mooc.database.DatabaseCopier;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.download.library.db.DownloadInfoDao;
import cn.com.brirerel.mooc.download.library.db.DownloadPaths;
import cn.com.brirerel.mooc.download.library.info.DownloadInfo;
import cn.com.brirerel.mooc.greendao.DaoSession;
import cn.com.brirerel.mooc.greendao.DatabaseManager;
import cn.com.brirerel.mooc.jobScheduler.AliveJobScheduler;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.service.AppUpdateService;
import cn.com.brirerel.mooc.service.CourseDownloadService;
import cn.com.brirerel.mooc.synchronize.SynchronizeTools;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.FileUtils2;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.prefs.CacheManager;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.stetho.Stetho;
import com.mob.MobSDK;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class HJApplication extends MultiDexApplication {

    /**
     * Built once at class load by plain string joining on the external storage root, so it carries
     * a trailing slash.
     */
    public static final String imageLoadDir = Environment.getExternalStorageDirectory() + "/cn.com.brirerel.mooc" + "/imageload/";

    /**
     * Made on the first getVideoCache call and reused after that, one per application object.
     */
    private HttpProxyCacheServer videoCache;
    /**
     * Set by initUserData in the main process only, so it stays null in any other process of the
     * app.
     */
    public static DaoSession userSession;
    /**
     * Filled lazily by getCourseSession through initCourseDb, and set back to null by
     * releaseCourseSession.
     */
    private static DaoSession courseSession;
    public static String courseDbName;


    /**
     * Result of copying the raw user database; the session is opened whether or not the copy
     * succeeded.
     */
    public static boolean userDataReady;

    /**
     * 上下文
     * <p>
     * 用于：将上下文对象存储起来
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Returns null until onCreate has run in the main process, and stays null in other processes.
     */
    public static Context getAppContext() {
        return appContext;
    }


    private RefWatcher refWatcher = null;

    /**
     * Casts the application context, so any context from this app can be passed in.
     */
    public static RefWatcher getRefWatcher(Context context) {

        return ((HJApplication) context.getApplicationContext()).refWatcher;
    }

    protected RefWatcher createRefWatcher() {

        // The disabled watcher is the default here; a subclass can override this method to return
        // a real one.
        return RefWatcher.DISABLED;

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can load before
        // onCreate uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        refWatcher = createRefWatcher();
        String processName = getProcessName(android.os.Process.myPid());
        Logger.logError("多进程问题测试", "本应用名：" + processName);
        // Every non-main process stops here, as does a null name from getProcessName, so none of
        // the setup below runs there.
        if (!TextUtils.equals(processName, getPackageName()))
            return;

        Logger.logError("多进程问题测试", "初始化上下文。");
        appContext = getApplicationContext();

        initUserData(this);

        ARouter.init(this);

        // Drops any leftover temporary course choice on each launch.
        CacheManager.getInstance(appContext).remove("Course_Choose_Temp");

        Logger.logError("多进程问题测试", "初始化缓存类。");
        CacheManager.getInstance(appContext).put("app_initialize", "true");
        Logger.logError("多进程问题测试", "初始化异常类。");
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        Logger.logError("多进程问题测试", "初始化网络请求库。");
        OkHttpUtils.init(this);

        AppUtils.initAppInfo(this);
        AppUtils.initDeviceInfo(this);
        Logger.logError("多进程问题测试", "初始化启动下载线程。");
        // Reads the stored platforms, then queues the move on a pool thread and returns. It must
        // come before updateCloudPlatformFlag, which may clear those platforms.
        moveDownloadResources();

        updateCloudPlatformFlag();

        Logger.logError("多进程问题测试", "初始化启动更新线程。");

        // From API 26 on, Android limits background services, so a scheduled job takes the place
        // of the update service.
        if (Build.VERSION.SDK_INT < 26) {
            startService(new Intent(this, AppUpdateService.class));
        } else {
            AliveJobScheduler.getInstance(getAppContext()).scheduleAliveJob();
        }

        Logger.logError("多进程问题测试", "初始化启动通知线程。");
        Logger.logError("多进程问题测试", "初始化异步任务。");
        SynchronizeTools.scheduleSubmit();

        Logger.logError("多进程问题测试", "初始化推送。");

        JPushInterface.setDebugMode(true);

        JPushInterface.init(this);

        Stetho.initializeWithDefaults(this);
        // Makes the app folder on external storage; the result is ignored, so a folder that
        // already exists is fine.
        new File(Environment.getExternalStorageDirectory().getPath() + "/cn.com.brirerel.mooc/").mkdirs();
        initX5Sdk();

        MobSDK.init(this);

    }

    private void initX5Sdk() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // These settings go to initTbsSettings before initX5Environment is called.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", false);
        QbSdk.initTbsSettings(map);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.d("app", " onViewInitFinished is " + isX5);
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
        QbSdk.setDownloadWithoutWifi(true);
    }

    public static HttpProxyCacheServer getVideoCache(Context context) {
        HJApplication application = (HJApplication) context.getApplicationContext();
        HttpProxyCacheServer cache = application.videoCache;
        // Lazy creation: the first call builds the cache, and later calls return the same object
        // from the field.
        if (cache == null) {
            cache = application.createVideoCache();
            application.videoCache = cache;
        }
        return cache;
    }


    private HttpProxyCacheServer createVideoCache() {
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)
                .maxCacheFilesCount(20)
                .cacheDirectory(VideoCacheUtils.getVideoCacheDir(this))
                .build();
    }

    private void initUserData(Context context) {
        userDataReady = DatabaseCopier.copyRawResource(this, R.raw.user_data,
                DatabaseCopier.databasePath, "user_data.db", false);

        userSession = DaoManager.getDao("user_data.db");

    }

    public static DaoSession getUserSession() {
        return userSession;
    }

    @Override
    public void onTerminate() {
        // Stops both download services, then ends the same update service or job that onCreate
        // started for this API level.
        stopService(new Intent(this, CourseDownloadService.class));
        stopService(new Intent(this, DownLoadService.class));
        if (Build.VERSION.SDK_INT < 26) {
            stopService(new Intent(this, AppUpdateService.class));
        } else {
            AliveJobScheduler.getInstance(this).cancelAliveJob();
        }

        super.onTerminate();
    }

    public static boolean initCourseDb() {
        String phone = CacheManager.getInstance(getAppContext()).get("telephone");
        if (!TextUtils.isEmpty(phone)) {
            // For example, a stored phone "123" gives "db_123.db". With no phone, each call picks
            // a new random name.
            courseDbName = "db_" + phone + ".db";
        } else {
            courseDbName = "db_" + UUID.randomUUID().toString() + ".db";
        }

        boolean result = DatabaseCopier.copyRawResource(appContext, R.raw.course_data,
                DatabaseCopier.databasePath, courseDbName, false);

        // The session comes from DatabaseManager, not from a name passed in here, while the copy
        // above uses courseDbName.
        courseSession = DatabaseManager.getInstance().getDaoSession();

        return result;
    }

    public static DaoSession getCourseSession() {
        if (courseSession == null) {
            // Only the first call after start or after releaseCourseSession copies the database
            // and fetches a session.
            initCourseDb();
        }
        return courseSession;
    }

    public static void releaseCourseSession() {
        // Clears the manager first, then nulls the field so the next getCourseSession builds a
        // fresh session.
        DatabaseManager.getInstance().clear();
        courseSession = null;
    }

    private String getProcessName(int pid) {

        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));

        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();

        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();

        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (i.next());
            try {
                // Finds the entry for the given pid. If the label lookup throws for that entry,
                // the catch skips it and the method returns null.
                if (info.pid == pid) {

                    // The label is only logged; the process name is what gets returned.
                    CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    Logger.logError("示例客户_", "app name : " + c.toString());
                    return info.processName;

                }

            } catch (Exception e) {
            }
        }

        return null;
    }

    private void updateCloudPlatformFlag() {
        int versionCode = AppUtils.getVersionCode(appContext);
        String flag = CacheManager.getInstance(getAppContext()).get("DELETE_CLOUD_PLATFORM_FLAG");
        Logger.logError("dev_debug", "versionCode = " + versionCode + " flag = " + flag);
        // Example: version code 250 with the flag null clears the platforms and stores "true". The
        // next launch reads "true" and skips this.
        if (versionCode >= 248) {
            if (flag == null || flag.equalsIgnoreCase("false")) {
                LocalDataStore.clearCloudPlatforms(appContext);
                CacheManager.getInstance(getAppContext()).put("DELETE_CLOUD_PLATFORM_FLAG", "true");
            }
        }
    }

    /**
     * 功能：用于处理下载文件路径变更，及相关下载记录路径变更。
     */
    private void moveDownloadResources() {
        // The platforms are read here, on the calling thread, so a later clearCloudPlatforms cannot
        // empty the list. The rest runs off the main thread on the shared pool from HjMainActivity.
        final List<CloudPlatformBean> cloudPlatformBeanList = LocalDataStore.getAllCloudPlatforms(getAppContext());
        HjMainActivity.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The move runs only when the version code is at least 236 and the flag is missing
                // or "false".
                int versionCode = AppUtils.getVersionCode(appContext);
                String flag = CacheManager.getInstance(getAppContext()).get("moveDownloadResource");
                Logger.logError("dev_debug", "versionCode = " + versionCode + " flag = " + flag);
                if (versionCode >= 236) {
                    if (flag == null || flag.equalsIgnoreCase("false")) {
                        for (CloudPlatformBean cloudPlatformBean : cloudPlatformBeanList) {

                            String platformID = cloudPlatformBean.cloudPlatformID;
                            // Read again for each platform, so every platform's records are looked
                            // up for the same current user.
                            String userPhone = AppUtils.getUserPhone(appContext);

                            DownloadInfoDao downloadInfoDao = new DownloadInfoDao(appContext);
                            List<DownloadInfo> downloadInfos = downloadInfoDao.getUserDownloadInfos(platformID, userPhone);
                            for (DownloadInfo downloadInfo : downloadInfos) {
                                String courseID = downloadInfo.getCourseID();
                                CourseBean courseBean = LocalDataStore.getCourse(appContext, courseID);
                                if (courseBean != null) {
                                    String baseUrl = courseBean.courseUrl;
                                    // Points DownloadPaths at the platform ID just before the path
                                    // lookups; after the loop it is set back to the user ID.
                                    DownloadPaths.setUserDir(platformID);

                                    String fileSrouce = DownloadManager.findLocalFile(baseUrl, downloadInfo.getUrl());
                                    String fileTarget = DownloadManager.buildMaterialPath(downloadInfo.getCourseID(), downloadInfo.getMaterialID());

                                    Logger.logError("dev_debug", "fileSrouce = " + fileSrouce + " fileTarget = " + fileTarget);
                                    // Moves the file from where it was found to the path built
                                    // from the course and material IDs.
                                    FileUtils2.moveFile(new File(fileSrouce), new File(fileTarget));

                                    downloadInfo.setFilePath(fileTarget);
                                    // Stores the new path so the download record matches where the
                                    // file now is.
                                    downloadInfoDao.saveDownloadInfo(downloadInfo); //更改下载记录中的文件路径
                                }
                            }
                        }
                        // Written only after every platform has been handled, so an exception
                        // thrown earlier leaves the flag unset and the move runs again next
                        // launch.
                        CacheManager.getInstance(getAppContext()).put("moveDownloadResource", "true");

                        String userID = AppUtils.getUserId(appContext);
                        DownloadPaths.setUserDir(userID);
                    }
                }
            }
        });
    }
}
