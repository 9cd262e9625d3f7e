/*
 * Confirms a drawn gesture pattern, then logs in with it. isPatternCorrect turns the pattern into
 * its SHA-1 string, keeps it in patternKey and checks it against the locally saved one.
 * onConfirmed sends that string to UserApi.login, and the inherited confirmation runs only from
 * the login callback once the returned data is stored.
 */
package cn.com.brirerel.mooc.pattern.app;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.pattern.gesture.PreferenceUtils;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.UserApi;
import cn.com.brirerel.openlibrary.prefs.CacheManager;
import me.zhanghai.android.patternlock.PatternView;

/**
 * Gesture-pattern login for the extras "telephone" and "SYS_ID": the drawn pattern must match the one
 * kept on this device (if any), then logs in with login type 2; on success the token and the
 * agreement flag are stored and the result is RESULT_OK (PasswordLoginActivity goes on from there).
 */
public class ConfirmPatternActivity extends me.zhanghai.android.patternlock.ConfirmPatternActivity {

    /**
     * Written by isPatternCorrect and read by onConfirmed, so it holds the pattern that passed the
     * local check; null before any pattern was checked.
     */
    private String patternKey;

    @Override
    protected boolean isStealthModeEnabled() {
        // Stealth hides the drawn path; the preference defaults to visible, so stealth is off
        // unless the user turned visibility off.
        return !PreferenceUtils.getBoolean2("pref_key_pattern_visible", true, this);
    }

    @Override
    protected boolean isPatternCorrect(List<PatternView.Cell> pattern) {
        patternKey = me.zhanghai.android.patternlock.PatternUtils.patternToSha1String(pattern);
        String saved = PreferenceUtils.getPreferences(this).getString("pref_key_pattern_sha1", null);
        // With no SHA-1 saved on this device any pattern passes here, and only the server's login
        // check can reject it.
        return saved == null || saved.equals(patternKey);
    }

    @Override
    protected void onConfirmed() {
        final String phone = getIntent().getStringExtra("telephone");
        // The pattern's SHA-1 string goes as the password with login type 2, the same string
        // SetPatternActivity registers with setPassword type 2.
        UserApi.login(this, phone, patternKey, "2", getIntent().getStringExtra("SYS_ID"), "0", "1", new LoadCallback() {
            @Override
            public void onStart() {
                // onError reuses this network-failure toast.
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                        HJApplication.getAppContext().getString(R.string.str_net_exception));
            }

            @Override
            public void onProgress(int progress) {
                // Treats the answer as a rejected pattern: wrong-pattern toast, the view shown as
                // Wrong, clearing scheduled and the library's wrong-pattern handling called.
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                        HJApplication.getAppContext().getString(R.string.str_pattern_wrong));
                mPatternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                postClearPatternRunnable();
                onWrongPattern();
            }

            @Override
            public void onError(Exception e) {
                onStart();
            }

            @Override
            public void onSuccess(Object value) {
            }

            @Override
            public void onUpdate(Object value) {
                JSONObject json = (JSONObject) value;
                AppUtils.saveToken(HJApplication.getAppContext(), json.optString("token"));
                JSONObject user = json.optJSONObject("user");
                CacheManager cache = CacheManager.get(HJApplication.getAppContext());
                // Without a user object the agreement flag is stored as an empty string rather
                // than left stale.
                cache.put("is_agreement", user == null ? "" : user.optString("is_agreement"));
                if (!TextUtils.isEmpty(phone)) {
                    cache.put("telephone", phone);
                }
                // Calling the inherited onConfirmed last means the token and flags are already
                // cached when the confirmed result reaches the caller.
                ConfirmPatternActivity.super.onConfirmed();
            }
        });
    }
}
