/*
 * Thin helpers over the context's default SharedPreferences; each write takes a fresh editor and
 * commits it with apply.
 */
package cn.com.brirerel.mooc.pattern.gesture;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean2(String key, boolean defValue, Context context) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static void putString2(String key, String value, Context context) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the value, but a crash before the write can lose it.
        getEditor(context).putString(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value, Context context) {
        getEditor(context).putBoolean(key, value).apply();
    }

    public static void remove2(String key, Context context) {
        getEditor(context).remove(key).apply();
    }
}
