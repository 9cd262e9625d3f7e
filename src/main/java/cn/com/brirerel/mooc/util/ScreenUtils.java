package cn.com.brirerel.mooc.util;

import android.content.Context;

/** Screen metrics. */
public class ScreenUtils {

    /** Pixels per dp. */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
