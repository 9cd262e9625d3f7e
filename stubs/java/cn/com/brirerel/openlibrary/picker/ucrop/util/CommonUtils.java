// Stand-in for the maker's openlibrary picker CommonUtils (not served): the same guard and dp conversion
// as ClickGuard.
package cn.com.brirerel.openlibrary.picker.ucrop.util;

import android.content.Context;

public class CommonUtils {

    public static boolean isFastClick() {
        return ClickGuard.isFastClick();
    }

    public static int dpToPx(Context context, float dp) {
        return ClickGuard.dpToPx(context, dp);
    }
}
