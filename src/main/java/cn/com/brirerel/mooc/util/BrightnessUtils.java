/*
 * Reads the system screen-brightness settings and sets the brightness of one activity window.
 * Before setting it, the code switches the system brightness mode to manual if automatic mode is
 * on. It then maps a 1–255 level onto the window's 0–1 scale.
 */
package cn.com.brirerel.mooc.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

public class BrightnessUtils {

    // 判断是否开启了自动亮度调节
    public static boolean isAutoBrightness(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Stays false when the mode setting is missing.
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    // 获取屏幕的亮度
    public static int getBrightness(Context context) {
        // Returns 0 if the setting cannot be read.
        int nowBrightnessValue = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("grr", "获取当前屏幕的亮度======" + nowBrightnessValue);
        return nowBrightnessValue;
    }

    // 设置当前Activity窗口的亮度
    public static void setBrightness(Context context, int brightness) {
        if (isAutoBrightness(context))
            disableAutoBrightness(context);
        // The context must be an Activity; any other context throws ClassCastException.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        float value;
        // The level is clamped to 1–255 before scaling: 0 becomes 1 and 300 becomes 255.
        if (brightness < 1) {
            brightness = 1;
        }
        if (brightness > 255) {
            brightness = 255;
        }
        if (brightness >= 1 && brightness <= 255) {

            // For example, 128 × (1/255) ≈ 0.502. Only this window's attributes change.
            value = Float.valueOf((float) brightness) * (1.0f / 255.0f);
            lp.screenBrightness = value;
            activity.getWindow().setAttributes(lp);
        }

    }

    // 停止自动亮度调节
    public static void disableAutoBrightness(Context context) {
        // Writes the system-wide setting, so automatic mode stays off for the whole device, not
        // just this window.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

}
