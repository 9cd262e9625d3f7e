package cn.com.brirerel.mooc.audio.helper;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics for sizing views: init keeps the display metrics of the first screen, dpToPx
 * converts dp to pixels with the given context's density (the kept one when it has none).
 */
public class WindowHelper {

    private static DisplayMetrics metrics;

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : metrics;
        float density = dm != null ? dm.density : 1f;
        return (int) (dp * density + 0.5f);
    }
}
