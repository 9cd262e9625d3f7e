/*
 * onStartCommand makes one GET for the version record and stops the service from whichever
 * callback runs, so each start makes one check. The version fields arrive as strings and are
 * parsed to ints. A JSON or parse failure is only printed, and the service still stops.
 */
package cn.com.brirerel.mooc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.brirerel.mooc.start.AppUpdateActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Version check for devices below API 26 (from 26 on AliveJobService runs it as a job): asks
 * app/version/findVersion.do and offers AppUpdateActivity when the server has a newer version,
 * forced when this build is at or below the minimum.
 */
public class AppUpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = AppUtils.getBaseUrl(this) + "app/version/findVersion.do?appType=2";
        OkHttpUtils.get(url).tag(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                try {
                    JSONObject data = new JSONObject(json).getJSONObject("data");
                    int versionCode = Integer.parseInt(data.getString("version_code"));
                    int minVersionCode = Integer.parseInt(data.getString("min_version_code"));
                    int localVersionCode = AppUtils.getVersionCode(AppUpdateService.this);
                    // Example: local 12, server 14 and minimum 12 give an update offer with the
                    // forced flag true, since 12 >= 12. A minimum of 11 makes the same offer
                    // optional. A local version of 14 or more shows nothing.
                    if (localVersionCode < versionCode) {
                        Intent update = AppUpdateActivity.newInstance(AppUpdateService.this, data.optString("version_info"),
                                data.optString("version_name"), data.optString("update_url"), data.optString("md5_check_code"),
                                versionCode, minVersionCode, localVersionCode, minVersionCode >= localVersionCode);
                        // The offer screen is started only when canStartActivity accepts the
                        // intent, so a refusal ends the check without showing anything.
                        if (AppUtils.canStartActivity(AppUpdateService.this, update, false)) {
                            AppUtils.startActivity(AppUpdateService.this, update);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the offer and after any caught exception, so every success callback
                // ends the service.
                stopSelf();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                stopSelf();
            }
        });
        // START_NOT_STICKY: if the process dies during the request, the system does not restart
        // the service, and the check waits for the next start.
        return START_NOT_STICKY;
    }
}
