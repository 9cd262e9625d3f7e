/*
 * Converts dp to pixels as dp times display density plus 0.5, truncated to int, so positive values
 * round to nearest: 10dp at density 2.75 gives 28.
 */
package cn.com.brirerel.mooc.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil {
    public static int dpToPx(Context context,float dpValue){
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
       return (int) (dpValue*displayMetrics.density+0.5f);
    }
}
