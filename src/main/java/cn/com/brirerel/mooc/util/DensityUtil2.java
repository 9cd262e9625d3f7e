package cn.com.brirerel.mooc.util;

import android.content.Context;

/** dp to px, as DensityUtil. */
public class DensityUtil2 {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }
}
