// Stand-in for the maker's openlibrary picker ClickGuard (not served): drops taps that come too soon
// after the last accepted one, and converts dp to px.
package cn.com.brirerel.openlibrary.picker.ucrop.util;

import android.content.Context;
import android.os.SystemClock;

public class ClickGuard {

    private static final long MIN_CLICK_INTERVAL_MS = 500;

    private static long lastClickTime;

    /** True when this tap follows the last accepted one within 500 ms. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
