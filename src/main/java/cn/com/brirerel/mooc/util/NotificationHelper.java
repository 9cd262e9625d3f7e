/*
 * Reports whether the app may post notifications. From Android 7.0 it asks
 * NotificationManagerCompat. On older versions it reaches AppOpsManager.checkOpNoThrow and the
 * OP_POST_NOTIFICATION constant through reflection, and any reflection failure answers false.
 */
package cn.com.brirerel.mooc.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过反射来检测调用，简洁明了
 */
public class NotificationHelper {

    @SuppressLint("NewApi")
    public static boolean areNotificationsEnabled2(Context mContext) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0手机以上
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
            boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
            return isOpened;
        }

        AppOpsManager mAppOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        String pkg = mContext.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class<?> appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the argument passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);

            int result = (int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);

            // Only MODE_ALLOWED counts as enabled; any other mode returned gives false.
            return (result == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
