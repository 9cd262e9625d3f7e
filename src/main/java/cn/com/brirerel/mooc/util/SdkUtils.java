/*
 * Returns the Android API level the app is running on, read from Build.VERSION.SDK_INT.
 */
package cn.com.brirerel.mooc.util;

import android.os.Build;

public class SdkUtils {
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
