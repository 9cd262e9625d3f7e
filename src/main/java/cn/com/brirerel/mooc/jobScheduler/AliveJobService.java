/*
 * Runs the periodic job as an app-update check. onStartJob marks the service as running and posts
 * message 1 to its own handler. The handler reports the job finished and, after 5 seconds, checks
 * for an update if the app's task is on top. The check fetches version info asynchronously, stores
 * it in instance fields and CacheManager, and its listener then compares server, minimum,
 * installed and user-accepted version codes. It launches AppUpdateActivity as a forced or a normal
 * update. The listener reads the fields filled by fetchVersionInfo, so it depends on that call
 * having run first.
 */
package cn.com.brirerel.mooc.jobScheduler;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.brirerel.mooc.CancelListener;
import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.start.AppUpdateActivity;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.StringCallback;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {

    /**
     * Set in onStartJob and cleared in onDestroy, so isRunning() is true only while a started
     * instance of this service is alive.
     */
    private static volatile Service runningService;

    /**
     * Filled from the server's "data" object in fetchVersionInfo. A key missing from a response
     * leaves the previous value, or the default 0 or null, in place.
     */
    private String updateUrl;
    private int serverVersionCode;
    private int minVersionCode;

    private String apkName;
    private String versionName;
    private String md5CheckCode;
    private String versionInfo;
    /**
     * Installed versionCode, re-read at the start of every request. It is 0 when the package info
     * cannot be read.
     */
    private int currentVersionCode;

    /**
     * -1 means no update, 0 a forced update and 1 a normal update. It is reset to -1 on every
     * check.
     */
    private int updateAction;

    /**
     * The handler is created while the service is constructed, on the main thread, so the callback
     * and the delayed runnable run on the main looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Posted before jobFinished, so the update check runs after the job has already been
            // reported done. Without a foreground app nothing is fetched.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAppInForeground(AliveJobService.this)) {
                        checkForUpdate();
                    }
                }
            }, 5000);
            // msg.obj carries the JobParameters from onStartJob. Passing false asks for no retry;
            // the periodic schedule still recurs.
            jobFinished((JobParameters) msg.obj, false);
            return true;
        }
    });

    public static boolean isRunning() {
        return runningService != null;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.logError("AliveJobService", "AliveJobService----->JobService服务被启动...");
        // Set before the work is queued, so isRunning() and scheduleAliveJob see the service as
        // active while the message is pending.
        runningService = this;
        // what = 1 is the code that onStopJob removes.
        Message m = Message.obtain(handler, 1, params);
        handler.sendMessage(m);
        // Returning true tells the system the work continues asynchronously until jobFinished is
        // called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Drops only a start message not yet handled. A delayed check already posted with
        // postDelayed has what 0, so it stays queued. Returning false requests no reschedule.
        handler.removeMessages(1);
        Logger.logError("AliveJobService", "AliveJobService----->JobService服务被关闭");
        return false;
    }

    @Override
    public void onDestroy() {
        // Clears the marker only when this instance is the one recorded, so a newer instance's
        // registration is left alone.
        if (runningService == this) {
            runningService = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logError("AliveJobService", "AliveJobService----->JonStartCommand");
        // Not sticky, so the system does not recreate the service for this start command if it is
        // killed.
        return START_NOT_STICKY;
    }

    /**
     * 检查更新
     */
    private void checkForUpdate() {
        // Runs as the success callback of the version request, once the response has parsed as
        // JSON.
        requestUpdateInfo(new CancelListener() {
            @Override
            public void onCancel() {
                // -1 when the user has no stored accepted version, so any server code of 0 or more
                // moves on to the comparison below.
                int versionCodeInSharedPrfs = getUserPassVersion();
                updateAction = -1;
                // Example: server 30 with a stored accepted version of 30 means no update is
                // offered.
                if (serverVersionCode <= versionCodeInSharedPrfs) {
                    //4.无新版本
                    updateAction = -1;
                } else {
                    // Acts only when apk_name equals "hbjtedu", ignoring case. Any other or
                    // missing name ends the check.
                    if (!(null != apkName && apkName.equalsIgnoreCase("hbjtedu"))) {
                        return;
                    }
                    // Example with min 12 and server 15: installed 10 gives a forced update (0)
                    // and installed 13 a normal one (1). Installed 15 matches neither branch and
                    // stays -1.
                    if (currentVersionCode <= minVersionCode && currentVersionCode < serverVersionCode) { //2.强制更新
                        updateAction = 0;
                    } else if (currentVersionCode > minVersionCode && currentVersionCode < serverVersionCode) { //3.普通更新
                        updateAction = 1;
                    }
                }
                if (updateAction == -1) return;
                if (updateAction == 0) {
                    // The intent carries every parsed field plus the forced flag true. It is
                    // started only when some activity can resolve it.
                    Intent forceUpdateIntent = AppUpdateActivity.newInstance(HJApplication.getAppContext(), versionInfo, versionName, updateUrl, md5CheckCode, serverVersionCode, minVersionCode, currentVersionCode, true);
                    if (!AppUtils.canResolveIntent(HJApplication.getAppContext(), forceUpdateIntent, false)) {
                        return;
                    }
                    AppUtils.startActivitySafely(HJApplication.getAppContext(), forceUpdateIntent);
                } else if (updateAction == 1) {
                    // The same intent with the forced flag false.
                    Intent normalUpdateIntent = AppUpdateActivity.newInstance(HJApplication.getAppContext(), versionInfo, versionName, updateUrl, md5CheckCode, serverVersionCode, minVersionCode, currentVersionCode, false);
                    if (!AppUtils.canResolveIntent(HJApplication.getAppContext(), normalUpdateIntent, false)) {
                        return;
                    }
                    AppUtils.startActivitySafely(HJApplication.getAppContext(), normalUpdateIntent);
                }
            }
        });
    }

    /**
     * 获取用户通过的版本
     *
     * @return 如果没有读取到历史值，返回-1
     */
    private int getUserPassVersion() {
        // Stored as a string. Empty, missing or non-numeric values all come back as -1.
        String versionCodeInSharedPrfs = CacheManager.getInstance(HJApplication.getAppContext()).get("user_pass_version");
        int versionCode = -1;
        try {
            versionCode = TextUtils.isEmpty(versionCodeInSharedPrfs) ? -1 : Integer.parseInt(versionCodeInSharedPrfs);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 请求更新信息
     */
    public void requestUpdateInfo(CancelListener listener) {
        currentVersionCode = getVersionCode();
        // Builds the request from the configured base URL plus the fixed version-lookup path with
        // appType=2.
        String requestUrl = AppUtils.getBaseUrl(HJApplication.getAppContext()) + "app/version/findVersion.do?appType=2";
        fetchVersionInfo(requestUrl, listener);
    }


    /**
     * 请求版本信息并保存
     */
    public void fetchVersionInfo(String url, final CancelListener listener) {
        currentVersionCode = getVersionCode();
        // The GET is asynchronous: this method returns at once and the listener runs later from
        // onSuccess.
        OkHttpUtils.get(url)
                .tag(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        try {
                            JSONObject resultJsonObj = new JSONObject(data);
                            // A missing "result" counts as success (1). Any other value skips
                            // parsing but still reaches listener.onCancel.
                            int result = resultJsonObj.has("result") ? resultJsonObj.getInt("result") : 1;
                            if (result == 1) {
                                if (resultJsonObj.has("data")) {
                                    JSONObject dataJsonObject = resultJsonObj.getJSONObject("data");
                                    // Each key is read in its own try, so one missing key leaves
                                    // only that field unchanged and the others are still read.
                                    try {
                                        serverVersionCode = Integer.parseInt(dataJsonObject.getString("version_code"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        versionName = dataJsonObject.getString("version_name");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        minVersionCode = Integer.parseInt(dataJsonObject.getString("min_version_code"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        md5CheckCode = dataJsonObject.getString("md5_check_code");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        updateUrl = dataJsonObject.getString("update_url");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        apkName = dataJsonObject.getString("apk_name");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        versionInfo = dataJsonObject.getString("version_info");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Logger.logDebug("AliveJobService", "mVersionCode:" + serverVersionCode);
                                    Logger.logDebug("AliveJobService", "mMinVersionCode:" + minVersionCode);
                                    Logger.logDebug("AliveJobService", updateUrl);
                                    Logger.logDebug("AliveJobService", apkName);
                                    Logger.logDebug("AliveJobService", versionInfo);
                                    // Every value is cached as a string, so the integer codes are
                                    // converted with String.valueOf first.
                                    CacheManager.getInstance(HJApplication.getAppContext()).put("version_name", versionName);
                                    CacheManager.getInstance(HJApplication.getAppContext()).put("version_code", String.valueOf(serverVersionCode));
                                    CacheManager.getInstance(HJApplication.getAppContext()).put("min_version_code", String.valueOf(minVersionCode));
                                    CacheManager.getInstance(HJApplication.getAppContext()).put("md5_check_code", md5CheckCode);
                                    CacheManager.getInstance(HJApplication.getAppContext()).put("update_url", updateUrl);
                                    CacheManager.getInstance(HJApplication.getAppContext()).put("apk_name", apkName);
                                    CacheManager.getInstance(HJApplication.getAppContext()).put("version_info", versionInfo);
                                }
                            }
                            // Reached whenever the body parses, with or without data. The decision
                            // may then use values from an earlier response. If the body is not
                            // valid JSON the listener is never called.
                            listener.onCancel();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public int getVersionCode() {
        try {
            // Returns 0 when the package lookup fails or anything else throws.
            PackageManager manager = this.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean isAppInForeground(Context context) {
        try {
            final String packageName = context.getPackageName();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //老版本
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            // An empty task list, an empty package name or a different top package all count as
            // background. A SecurityException also returns false.
            if (runningTaskInfos.size() > 0) {
                if (!TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase(runningTaskInfos.get(0).topActivity.getPackageName()))
                    return true;
            }
            return false;
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
            return false;
        }
    }

}
