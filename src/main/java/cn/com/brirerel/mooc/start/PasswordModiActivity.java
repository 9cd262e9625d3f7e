/*
 * onClick serves both the back arrow and the submit button and tells them apart by view id. For
 * submit, it trims the three fields and picks the message id of the first rule that fails. Only
 * when no rule fails does it call UserApi.changePassword with the stored token. The callback saves
 * a non-empty returned string as the new token before finishing, and shows separate texts for
 * network trouble, a refused change and an error.
 */
package cn.com.brirerel.mooc.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.UserApi;

/**
 * Change password (servlet/app/changePassword): the old password, the new one twice. The server
 * answers with a new token, which replaces the stored one.
 */
public class PasswordModiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read on each submit: current password, new password and the new password repeated.
     */
    private EditText oldEdit, newEdit, confirmEdit;

    public static Intent newInstance(Context context) {
        return new Intent(context, PasswordModiActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_modi);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_me_password_modi);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(this);
        oldEdit = (EditText) findViewById(R.id.et_old_password);
        newEdit = (EditText) findViewById(R.id.et_new_password);
        confirmEdit = (EditText) findViewById(R.id.et_confirm_password);
        findViewById(R.id.btn_password_modi).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_toolbar_back) {
            finish();
            return;
        }
        String oldPassword = oldEdit.getText().toString().trim();
        String newPassword = newEdit.getText().toString().trim();
        String confirm = confirmEdit.getText().toString().trim();
        // The form's rules: every field filled, a new password of 6 or more characters that
        // differs from the old one and is typed the same twice.
        int error = 0;
        // Checks run in order and the first match wins. With old "abc123", new "abc" and confirm
        // "abd", the short-password message shows, not the mismatch one. Zero means no rule
        // failed, because resource ids are never zero.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirm)) {
            error = R.string.str_me_password_empty;
        } else if (newPassword.length() < 6) {
            error = R.string.str_me_password_short;
        } else if (!newPassword.equals(confirm)) {
            error = R.string.str_me_password_mismatch;
        } else if (newPassword.equals(oldPassword)) {
            error = R.string.str_me_password_same;
        }
        if (error != 0) {
            ToastUtil.getInstance().showToast(this, getString(error));
            return;
        }
        // The passwords are sent trimmed, exactly as they were checked, so leading or trailing
        // spaces the user typed are dropped.
        UserApi.changePassword(this, AppUtils.getToken(), oldPassword, newPassword, "1", new LoadCallback() {
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
            }

            @Override
            public void onUpdate(Object value) {
                // A null or empty answer keeps the old token, but the change is still reported as
                // done.
                if (!TextUtils.isEmpty((String) value)) {
                    AppUtils.saveToken(HJApplication.getAppContext(), (String) value);
                }
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_me_password_changed));
                finish();
            }

            // Every failure code from the server gets the same modify-failed message; the code
            // itself is not inspected.
            @Override
            public void onProgress(int progress) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_me_password_modi_failed));
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_error));
            }

            @Override
            public void onSuccess(Object value) {
            }
        });
    }
}
