package cn.com.brirerel.mooc.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

/** Session values and addresses for the sync, bbs and cart screens; each comes from AppUtils. */
public class ServerUrls {
    /** The app's folder on external storage, home of interfaceexception.log. */
    public static final String baseDir = Environment.getExternalStorageDirectory() + File.separator + "cn.com.brirerel.mooc" + File.separator;

    public static String getImageBaseUrl(Context context) {
        return AppUtils.getPlatformUrl(context);
    }

    public static String getUserId(Context context) {
        return AppUtils.getUserId(context);
    }

    public static String getDeviceId() {
        return AppUtils.getDeviceId();
    }

    public static String getToken() {
        return AppUtils.getToken();
    }

    public static String getAccount(Context context) {
        return AppUtils.getUserPhone(context);
    }

    public static boolean isIntentAvailable(Context context, Intent intent, boolean service) {
        return AppUtils.isIntentAvailable(context, intent, service);
    }

    public static void startActivity(Context context, Intent intent) {
        AppUtils.startActivity(context, intent);
    }

    /** Drops the request-failure log once it has been sent. */
    public static void clearExceptionLog() {
        new File(baseDir + "interfaceexception.log").delete();
    }
}
