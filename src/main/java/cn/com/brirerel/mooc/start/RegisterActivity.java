/*
 * The type extra selects the title, the code kind and the flow: "reg", "login", or anything else,
 * which gets the reset title and code type 3. sendCode and confirm both start with phone(), which
 * shows a message and returns null for an invalid number. confirm chains requests through Step
 * callbacks: confirmVerifyCode first, then, for "forget" only, setPassword with the returned
 * token, then loggedIn. loggedIn stores the account and opens the main screen or the agreement
 * page. Each Step supplies its own failure text, while network trouble shows one shared text.
 */
package cn.com.brirerel.mooc.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main_update.WebLocalActivity;
import cn.com.brirerel.mooc.util.ActivityStack;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.UserApi;
import cn.com.brirerel.mooc.util.ValidateUtils;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

/**
 * The login screen's links: register ("reg"), log in by SMS code ("login") and reset the password
 * ("forget"). The server texts a code (sendCode), confirmCode checks it and answers like a login; a
 * reset then sets the new password (setPassword). Then it goes on as a password login does.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Decides the title, whether the password field shows, the code type and which branch runs
     * after confirmation.
     */
    private String type;
    /**
     * Passed unchanged to every request.
     */
    private String systemId;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;

    public static Intent newInstance(Context context, String type, String systemId) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("SYS_ID", systemId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AppUtils.initActivity(this);
        type = getIntent().getStringExtra("TYPE");
        systemId = getIntent().getStringExtra("SYS_ID");

        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText("reg".equals(type) ? R.string.str_register
                : "login".equals(type) ? R.string.str_sms_login : R.string.str_password_reset);
        phoneInput = (EditText) findViewById(R.id.et_phone_input);
        codeInput = (EditText) findViewById(R.id.et_code_input);
        passwordInput = (EditText) findViewById(R.id.et_password_input);
        // SMS login needs no password, so its field is hidden and confirm reads no password for
        // it.
        passwordInput.setVisibility("login".equals(type) ? View.GONE : View.VISIBLE);
        // Prefills the phone that an earlier loggedIn stored under the same "telephone" key.
        String phone = CacheManager.get(HJApplication.getAppContext()).getString("telephone");
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
        findViewById(R.id.iv_toolbar_back).setOnClickListener(this);
        findViewById(R.id.tv_send_code).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_toolbar_back) {
            finish();
        } else if (id == R.id.tv_send_code) {
            sendCode();
        } else if (id == R.id.btn_confirm) {
            confirm();
        }
    }

    /** Code type sent with sendCode and confirmCode: 1 register, 2 SMS login, 3 password reset. */
    private String codeType() {
        // Any type other than "reg" or "login", including null, maps to "3".
        return "reg".equals(type) ? "1" : "login".equals(type) ? "2" : "3";
    }

    private String phone() {
        String phone = phoneInput.getText().toString().trim();
        // Returns null after showing its message, so callers only need a null check.
        if (!ValidateUtils.isValidPhone(phone)) {
            toast(getString(R.string.str_phone_input_error));
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        UserApi.sendVerifyCode(this, phone, systemId, codeType(), "1", new Step(R.string.str_code_send_failed) {
            @Override
            public void onUpdate(Object value) {
                toast(getString(R.string.str_code_sent));
            }
        });
    }

    private void confirm() {
        final String phone = phone();
        final String code = codeInput.getText().toString().trim();
        // Null for SMS login, which skips the password rule below and makes loggedIn store no
        // password. Unlike phone and code, the password is not trimmed.
        final String password = "login".equals(type) ? null : passwordInput.getText().toString();
        // This check runs after all fields are read, so an invalid phone is reported before an
        // empty code.
        if (phone == null) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast(getString(R.string.str_code_input_error));
            return;
        }
        if (password != null && !ValidateUtils.isValidPassword(password)) {
            toast(getString(R.string.str_set_password_prompt));
            return;
        }
        // Only registration sends the password with the code; a reset sends it later through
        // setPassword.
        UserApi.confirmVerifyCode(this, phone, "reg".equals(type) ? password : null, code, codeType(), systemId, "1",
                new Step(R.string.str_code_error) {
                    @Override
                    public void onUpdate(Object value) {
                        final JSONObject json = (JSONObject) value;
                        // For registration and SMS login, the confirm answer already holds the
                        // token and user, so the account is stored at once.
                        if (!"forget".equals(type)) {
                            loggedIn(json, phone, password);
                            return;
                        }
                        // The reset sets the new password with the token from the confirm answer.
                        // loggedIn then reuses that same answer, because setPassword's own result
                        // is ignored.
                        UserApi.setPassword(RegisterActivity.this, json.optString("token"), password, systemId, "1", "1",
                                new Step(R.string.str_op_failed) {
                                    @Override
                                    public void onUpdate(Object value) {
                                        loggedIn(json, phone, password);
                                    }
                                });
                    }
                });
    }

    /** As after a password login: the account is remembered, then the agreement page or the main screen. */
    private void loggedIn(JSONObject json, String phone, String password) {
        CacheManager cache = CacheManager.get(HJApplication.getAppContext());
        cache.put("telephone", phone);
        // Stored only when a password was entered, so an SMS login leaves any earlier stored
        // password in place.
        if (!TextUtils.isEmpty(password)) {
            cache.put("passowrd", AppUtils.encrypt(password));
            AppUtils.saveAccount(this, phone, AppUtils.encrypt(password));
        }
        String token = json.optString("token");
        JSONObject user = json.optJSONObject("user");
        // Only a user whose is_agreement is "1" gets the token saved and the main screen.
        // Otherwise the agreement page receives the token, and it is not saved here.
        if (user != null && "1".equals(user.optString("is_agreement"))) {
            AppUtils.saveToken(HJApplication.getAppContext(), token);
            PasswordLoginActivity.bootMainUI(this);
        } else {
            AppUtils.startActivity(this, WebLocalActivity.newInstance(this, "WWW_APPLY", "", token));
        }
    }

    private void toast(String text) {
        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /** A request's answer: a failure code shows the given text, no network the network text. */
    private abstract class Step implements LoadCallback {
        /**
         * String resource shown by onProgress for this step.
         */
        private final int failText;

        Step(int failText) {
            this.failText = failText;
        }

        @Override
        public void onStart() {
            toast(getString(R.string.str_net_exception));
        }

        @Override
        public void onProgress(int progress) {
            toast(getString(failText));
        }

        @Override
        public void onError(Exception e) {
            // An exception gets the same network text as onStart.
            onStart();
        }

        @Override
        public void onSuccess(Object value) {
        }
    }
}
