/*
 * Static wrapper around one private SharedPreferences file named "config", opened from the
 * application context when the class loads. Each put commits synchronously and returns whether the
 * write succeeded. Each get returns the given default when the key is absent.
 */
package cn.com.brirerel.mooc.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.brirerel.mooc.HJApplication;

public class PreferenceUtils {

    /**
     * The application context must be available before this class is first used, because both
     * fields are initialized during class loading.
     */
    private static Context context = HJApplication.getAppContext();
    private static SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);

    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    /**
     * The Boolean is unboxed, so null throws NullPointerException; the same applies to
     * getBoolean's default.
     */
    public static boolean putBoolean(String key, Boolean value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    public static boolean putString(String key, String value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, Boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

}
