/*
 * Handles the pattern the library collected as new. The pattern is saved on the device first, and
 * its SHA-1 string is then sent with setPassword type 2, so login by pattern can later send the
 * same string. The callback reports the outcome only by toasts.
 */
package cn.com.brirerel.mooc.pattern.app;

import java.util.List;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.pattern.gesture.PatternUtils;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.UserApi;
import me.zhanghai.android.patternlock.PatternView;

/**
 * Draws a new gesture pattern twice (patternlock library), keeps its SHA-1 on the device and sets it
 * as the account's pattern password on the server (setPassword type 2), which login type 2 checks.
 */
public class SetPatternActivity extends me.zhanghai.android.patternlock.SetPatternActivity {

    @Override
    protected void onSetPattern(List<PatternView.Cell> pattern) {
        // The local copy is written before the request, whatever the server then answers.
        PatternUtils.savePattern(pattern, this);
        String key = me.zhanghai.android.patternlock.PatternUtils.patternToSha1String(pattern);
        // The SHA-1 string must be computed the same way as in ConfirmPatternActivity, or login
        // type 2 would send a different value than the one registered here.
        UserApi.setPassword(this, AppUtils.getToken(), key, AppUtils.getBaseSystemId(this), "2", "1", new LoadCallback() {
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                        HJApplication.getAppContext().getString(R.string.str_net_exception));
            }

            @Override
            public void onProgress(int progress) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                        HJApplication.getAppContext().getString(R.string.str_op_failed));
            }

            @Override
            public void onError(Exception e) {
                // Errors show the same network-failure toast as onStart.
                onStart();
            }

            @Override
            public void onSuccess(Object value) {
            }

            @Override
            public void onUpdate(Object value) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                        HJApplication.getAppContext().getString(R.string.str_op_success));
            }
        });
    }
}
