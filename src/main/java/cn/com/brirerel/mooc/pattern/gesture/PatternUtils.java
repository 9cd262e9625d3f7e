/*
 * Helpers for a pattern lock: saving and clearing the pattern's SHA-1 string in default shared
 * preferences, launching the set and confirm screens, and reading their results by request code.
 */
package cn.com.brirerel.mooc.pattern.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.brirerel.mooc.pattern.app.ConfirmPatternActivity;
import cn.com.brirerel.mooc.pattern.app.SetPatternActivity;
import cn.com.brirerel.mooc.util.AppUtils;

import java.util.List;

import me.zhanghai.android.patternlock.PatternView;

/**
 * an util class to use of handling pattern password.
 *
 */
public class PatternUtils {

    /**
     * Only the SHA-1 string of the cell sequence is stored, not the cells themselves.
     */
    public static void savePattern(List<PatternView.Cell> pattern, Context context) {
        PreferenceUtils.putString2(
                "pref_key_pattern_sha1",
                me.zhanghai.android.patternlock.PatternUtils.patternToSha1String(pattern),
                context);
    }

    public static void clearPattern(Context context) {
        PreferenceUtils.remove2("pref_key_pattern_sha1", context);
    }

    public static void openSetPattern(Context context) {
        Intent intent = new Intent(context, SetPatternActivity.class);
        AppUtils.startActivity(context,intent);
    }

    /**
     * The telephone and SYS_ID extras go to the confirm screen, and its result comes back to the
     * caller's onActivityResult with requestCode.
     */
    public static void startConfirmPattern(Activity activity, int requestCode, String telephone, String sys_id) {
        Intent intent = new Intent(activity, ConfirmPatternActivity.class);
        intent.putExtra("telephone",telephone);
        intent.putExtra("SYS_ID",sys_id);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startConfirmPatternDefault(Activity activity, String telephone, String sys_id) {
        startConfirmPattern(activity, 1214, telephone, sys_id);
    }

    /**
     * Finishes the caller and returns true when a 1215 request did not end with RESULT_OK; any
     * other case returns false and leaves the activity running.
     */
    public static boolean handleSetPatternResult(Activity activity, int requestCode, int resultCode) {
        if (requestCode == 1215 && resultCode != Activity.RESULT_OK) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Example: 1214 with RESULT_CANCELED gives true, 1214 with RESULT_OK gives false, and any
     * other code gives false, so only confirmations started through startConfirmPatternDefault are
     * recognised.
     */
    public static boolean isConfirmFailed(Activity activity, int requestCode, int resultCode) {
        return requestCode == 1214 && resultCode != Activity.RESULT_OK;
    }
}
