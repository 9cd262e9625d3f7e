/*
 * Runs a phone-and-password login screen that can also hand off to SMS login, registration,
 * password recovery and a gesture-pattern login. onCreate wires the inputs and prefills the phone
 * number and any stored password from the cache and the password store. It also swaps between two
 * logo layouts when the soft keyboard takes screen space. Text watchers and icon clicks post
 * messages to LoginHandler, which calls updateLoginButton and togglePasswordVisibility on the main
 * thread. hasRequiredInput and validateInputs copy the fields into the phone and password members
 * that loginWithPassword sends through UserApi.login, and its callbacks cache the credentials,
 * save the token and then open either the agreement web page or the main screen through
 * bootMainUI.
 */
package cn.com.brirerel.mooc.start;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.audio.helper.WindowHelper;
import cn.com.brirerel.mooc.bean.CloudPlatformBean;
import cn.com.brirerel.mooc.main_update.CategoryFragment;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.WebLocalActivity;
import cn.com.brirerel.mooc.passwordmanager.PasswordBean;
import cn.com.brirerel.mooc.passwordmanager.PasswordDao;
import cn.com.brirerel.mooc.pattern.gesture.PatternUtils;
import cn.com.brirerel.mooc.util.ActivityStack;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.UserApi;
import cn.com.brirerel.mooc.util.ValidateUtils;
import cn.com.brirerel.openlibrary.text.SpannableBuilder;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

import com.squareup.leakcanary.RefWatcher;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the nine clickable views registered in onCreate; onClick
 * dispatches on the view id.
 */
public class PasswordLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    private RelativeLayout logoTextLayout;
    private RelativeLayout logoMixLayout;
    private EditText phoneInput;
    private ImageView phoneClearIcon;
    private EditText passwordInput;
    private ImageView passwordHideIcon;
    private ImageView passwordShowIcon;
    private ImageView passwordClearIcon;
    private Button loginButton;
    private TextView smsLoginText;
    private TextView patternLoginText;
    private TextView forgetText;
    private TextView registerText;
    private Context context;

    // for switch cloud logic
    private String systemId;
    /**
     * Extra name shared by newInstance, which writes it, and onCreate, which reads it; both must
     * use this same constant for the systemId to arrive.
     */
    private static final String extraKey = "";

    private TextView titleText;
    private TextView titleText2;

    /**
     * Message codes handled by LoginHandler: MSG_FINISH dismisses the progress dialog, MSG_UPDATE
     * reapplies password visibility, and MSG_UPDATE_LOGIN_BTN recomputes whether the login button
     * is enabled.
     */
    public static final int MSG_FINISH =101;
    public static final int MSG_UPDATE =102;
    public static final int MSG_UPDATE_LOGIN_BTN =103;
    /**
     * True means the password is masked; onClick and onResume set it before posting MSG_UPDATE,
     * and togglePasswordVisibility only reads it.
     */
    private boolean passwordHidden = true;
    private ProgressDialog progressDialog = null;
    /**
     * Built with the activity on the main thread, so its messages run on the main looper; it holds
     * the activity only through a weak reference.
     */
    private LoginHandler handler = new LoginHandler(this);

    /**
     * Copies of the inputs taken by hasRequiredInput or validateInputs, or by the prefill in
     * onCreate; the login methods and their callbacks send and store these copies rather than
     * reading the fields again.
     */
    private String password;
    private String phone;

    /**
     * Runs for each MSG_UPDATE_LOGIN_BTN posted by either text watcher. hasRequiredInput also
     * refreshes the members, so typing "13" with an empty password leaves phone = "13" and
     * disables the button.
     */
    private void updateLoginButton() {
        // for change the button enable
        boolean allInputNotEmpty = hasRequiredInput();
        if(allInputNotEmpty){
            loginButton.setEnabled(true);
        }else{
            loginButton.setEnabled(false);
        }
    }

    /**
     * Applies passwordHidden to the field. True installs the masking transformation and shows the
     * show icon, false reveals the text and shows the hide icon, and the choice is also written to
     * the cache under HIDE.
     */
    private void togglePasswordVisibility() {
        // for password hide or not
        int index = passwordInput.getSelectionStart();
        if(passwordHidden){
            passwordHideIcon.setVisibility(View.GONE);
            passwordShowIcon.setVisibility(View.VISIBLE);
            passwordInput
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            CacheManager.get(HJApplication
                    .getAppContext()).put("HIDE",
                    "true");
        }else{
            passwordInput
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            passwordHideIcon.setVisibility(View.VISIBLE);
            passwordShowIcon.setVisibility(View.GONE);
            CacheManager.get(HJApplication
                    .getAppContext()).put("HIDE",
                    "false");
        }
        passwordInput.setSelection(index);
        // Keeps the register link hidden after every toggle, as onCreate leaves it.
        registerText.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.init(this);
        setContentView(R.layout.activity_reg_login_main);
        // Resizing the window for the keyboard shrinks the visible frame, and the global layout
        // listener at the end of onCreate measures that to choose a logo layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootLayout = (LinearLayout)findViewById(R.id.rl_root);
        this.logoTextLayout= (RelativeLayout) findViewById(R.id.rl_logo_text);
        this.logoMixLayout=(RelativeLayout)findViewById(R.id.rl_logo_mix);
        this.context =  this;
        // Closes every activity tracked by ActivityStack and then registers this one, so this
        // screen starts as the only tracked activity; onBackPressed depends on that count.
        ActivityStack.getInstance().finishAll();
        ActivityStack.getInstance().addActivity(this);

        titleText = (TextView) findViewById(R.id.tv_login_title);
        titleText2 = (TextView)findViewById(R.id.tv_login_title2);
        // A name in the temporary choice under Course_Choose_Temp takes priority over the saved
        // Course_Choose. When neither bean has a name, the title falls back to an empty name.
        CloudPlatformBean cloudPlatformBean = (CloudPlatformBean) CacheManager.get(HJApplication
                .getAppContext()).getObject("Course_Choose");
        CloudPlatformBean tempCloudPlatformBean = (CloudPlatformBean) CacheManager.get(HJApplication
                .getAppContext()).getObject("Course_Choose_Temp");
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        CharSequence system;
        // update the cloud name
        if((tempCloudPlatformBean != null) && (!TextUtils.isEmpty(tempCloudPlatformBean.cloudPlatformName))){
            system = SpannableBuilder.with(builder)
                    .append("system",tempCloudPlatformBean.cloudPlatformName)
                    .build();
        }else if ((cloudPlatformBean != null) && (!TextUtils.isEmpty(cloudPlatformBean.cloudPlatformName))) {
            system = SpannableBuilder.with(builder)
                    .append("system",cloudPlatformBean.cloudPlatformName)
                    .build();
        }else{
            system = SpannableBuilder.with(builder)
                    .append("system","")
                    .build();
        }

        // The titles are only overwritten when the built text is non-empty; otherwise they keep
        // the text from the layout.
        if(!TextUtils.isEmpty(system)){
            titleText.setText(system);
            titleText2.setText(system);
        }

        // phone input msg
        phoneInput = (EditText) findViewById(R.id.et_phone_input);
        // Limits the phone field to a numeric keyboard.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // password input msg
        passwordInput = (EditText) findViewById(R.id.et_password_input);

        // Shows the phone clear icon only while the field is focused and holds non-blank text;
        // losing focus always hides it.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    String currentText = phoneInput.getText().toString().trim();
                    if(TextUtils.isEmpty(currentText)){
                        phoneClearIcon.setVisibility(View.GONE);
                    }else{
                        phoneClearIcon.setVisibility(View.VISIBLE);
                    }
                }else{
                    phoneClearIcon.setVisibility(View.GONE);
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Any content, spaces included, shows the icon here, while the focus listener
                // trims first. An empty field makes the icon INVISIBLE here but GONE elsewhere.
                if (s.length()>0){
                    phoneClearIcon.setVisibility(View.VISIBLE);
                }else {
                    phoneClearIcon.setVisibility(View.INVISIBLE);
                }
                // The button state is recomputed through the handler, so it runs on a later
                // main-loop pass after this edit, not inside the watcher.
                handler.obtainMessage(MSG_UPDATE_LOGIN_BTN).sendToTarget();
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same focus rule as the phone field: the clear icon is visible only while focused
                // with non-blank text.
                if(hasFocus){
                    String currentText = passwordInput.getText().toString().trim();
                    if(TextUtils.isEmpty(currentText)){
                        passwordClearIcon.setVisibility(View.GONE);
                    }else{
                        passwordClearIcon.setVisibility(View.VISIBLE);
                    }
                }else{
                    passwordClearIcon.setVisibility(View.GONE);
                }
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Any password content shows the clear icon and an empty field hides it; the login
                // button is then re-evaluated through the handler.
                if (s.length()>0){
                    passwordClearIcon.setVisibility(View.VISIBLE);
                }else {
                    passwordClearIcon.setVisibility(View.GONE);
                }
                handler.obtainMessage(MSG_UPDATE_LOGIN_BTN).sendToTarget();
            }
        });

        // Both eye icons start hidden. The MSG_UPDATE posted from onResume then makes exactly one
        // of them visible.
        passwordHideIcon = (ImageView) findViewById(R.id.iv_reg_password_hide);
        passwordHideIcon.setVisibility(View.GONE);
        passwordShowIcon = (ImageView) findViewById(R.id.iv_reg_password_show);
        passwordShowIcon.setVisibility(View.GONE);
        passwordHideIcon.setOnClickListener(this);
        passwordShowIcon.setOnClickListener(this);

        // register the clear icon
        phoneClearIcon = (ImageView) findViewById(R.id.iv_reg_phone_clear);
        // Clear icons start hidden until the watchers or focus listeners find text in their field.
        phoneClearIcon.setVisibility(View.GONE);
        phoneClearIcon.setOnClickListener(this);

        passwordClearIcon = (ImageView) findViewById(R.id.iv_reg_password_clear);
        passwordClearIcon.setVisibility(View.GONE);
        passwordClearIcon.setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        // register button
        registerText = (TextView) findViewById(R.id.tv_reg_register);
        registerText.setOnClickListener(this);
        // The register link stays hidden here and after every visibility toggle, though it keeps
        // its click handler.
        registerText.setVisibility(View.GONE);

        smsLoginText = (TextView) findViewById(R.id.tv_sms_login);
        smsLoginText.setOnClickListener(this);

        // forget button
        forgetText = (TextView) findViewById(R.id.tv_passowrd_forget);
        forgetText.setOnClickListener(this);

        patternLoginText = (TextView) findViewById(R.id.tv_pattern_login);
        patternLoginText.setOnClickListener(this);

        // Reads the platform id supplied through newInstance. A missing or empty extra becomes an
        // empty string, and AppUtils.initSystemId is called with this activity.
        systemId = getIntent().getStringExtra(extraKey);

        if(TextUtils.isEmpty(systemId)){
            systemId = "";
            AppUtils.initSystemId(this.context);
        }

        // Prefill: the cached telephone number looks up a saved password for this systemId and
        // number, and a non-empty stored value is decrypted into both the password field and
        // member. Any exception is printed and ends the prefill where it stopped.
        try{
            String phone = CacheManager
                    .get(HJApplication.getAppContext()).getString("telephone");

            if(!TextUtils.isEmpty(phone)){
                PasswordBean passwordBean = PasswordDao.queryPassword(HJApplication.getAppContext(),systemId,phone);
                if(passwordBean != null && !TextUtils.isEmpty(passwordBean.password)){
                    this.password = AppUtils.decrypt(passwordBean.password);
                    passwordInput.setText(this.password);
                }
                // The phone is taken even without a saved password, and setting the field text
                // fires its watcher, which re-evaluates the login button.
                this.phone = phone;
                phoneInput.setText(phone);
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        // Screen height is measured once here and captured by the listener below.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int screenHeight = displayMetrics.heightPixels;
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(rect);
                // rect.bottom is the lowest visible pixel of the window. On a 1920-pixel screen
                // with the keyboard pushing the bottom up to 1100, the difference is 820, above
                // 150, so the text logo shows; without the keyboard the difference is small and
                // the mixed logo shows.
                int heightDifference = screenHeight - rect.bottom;
                if (heightDifference > 150) {
                    logoTextLayout.setVisibility(View.VISIBLE);
                    logoMixLayout.setVisibility(View.GONE);
                } else {
                    logoTextLayout.setVisibility(View.GONE);
                    logoMixLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // see the click listener
        switch (v.getId()) {
            case R.id.btn_login:
                // validateInputs checks the formats and refreshes phone and password, which
                // loginWithPassword then sends.
                if(!validateInputs()){
                    return;
                }
                loginWithPassword();
                break;
            case R.id.iv_reg_password_hide:
                // The flag is set before MSG_UPDATE is posted so togglePasswordVisibility applies
                // the new state. The hide icon masks the text and the show icon reveals it, and
                // focus returns to the field.
                passwordHidden = true;
                passwordInput.requestFocus();
                handler.obtainMessage(MSG_UPDATE).sendToTarget();
                break;
            case R.id.iv_reg_password_show:
                passwordHidden = false;
                passwordInput.requestFocus();
                handler.obtainMessage(MSG_UPDATE).sendToTarget();
                break;
            case R.id.iv_reg_phone_clear:
                // Clearing with setText fires the text watcher, which hides the clear icon and
                // disables the login button.
                phoneInput.setText("");
                phoneInput.requestFocus();
                break;
            case R.id.iv_reg_password_clear:
                passwordInput.setText("");
                passwordInput.requestFocus();
                break;
            case R.id.tv_reg_register:
                // Register, SMS login and password recovery all open RegisterActivity with a mode
                // string and the current systemId, and show a toast when the intent cannot be
                // started.
                Intent intent = RegisterActivity.newInstance(PasswordLoginActivity.this, "reg",this.systemId);
                if(AppUtils.canStartActivity(this, intent, false)){
                    AppUtils.startActivity(this.context, intent);
                }else{
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), this.context.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.tv_sms_login:
                intent = RegisterActivity.newInstance(PasswordLoginActivity
                        .this,"login",this.systemId);
                if(AppUtils.canStartActivity(this, intent, false)){
                    AppUtils.startActivity(this.context, intent);
                }else{
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), this.context.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.tv_pattern_login:
                // Pattern login needs a valid phone number first; an invalid one shows the phone
                // error and sends no request.
                String phoneText = "";
                phoneText += phoneInput.getText().toString().trim();
                if(!ValidateUtils.isValidPhone(phoneText)){
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            getString(R.string.str_phone_input_error));
                    return;
                }
                submitPhoneLogin();
                break;
            case R.id.tv_passowrd_forget:
                intent = RegisterActivity.newInstance(PasswordLoginActivity
                        .this, "forget",this.systemId);
                if(AppUtils.canStartActivity(this, intent, false)){
                    AppUtils.startActivity(this.context, intent);
                }else{
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), this.context.getString(R.string.str_cant_start_activity));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks UserApi.login about the typed phone, passing fixed strings in the other argument slots;
     * the progress code drives the result. Code 5 opens pattern confirmation for this number and
     * systemId, 4 reports an unregistered phone, and 7 or any other code reports that no pattern
     * is set. onActivityResult later checks returned results with PatternUtils.isConfirmFailed.
     */
    private void submitPhoneLogin(){

        String phoneText = "";
        phoneText += phoneInput.getText().toString().trim();
        // A final copy is needed so the anonymous callback can use the number in onProgress.
        final String phoneNumber = phoneText;
        if(!ValidateUtils.isValidPhone(phoneNumber)){
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                    getString(R.string.str_phone_input_error));
            return;
        }
        LoadCallback loadCallback = new LoadCallback() {

            @Override
            public void onStart() {
                try{
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), PasswordLoginActivity.this.context.getResources().getString(R.string.str_net_exception));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpdate(Object result) {
                try{
                    JSONObject json = (JSONObject)result;
                    // Only the token is kept from this reply; a result that is not a JSONObject,
                    // or a JSON error, is caught and printed.
                    if(json.has("token")){
                        String token = json.getString("token");
                        AppUtils.saveToken(HJApplication.getAppContext(), token);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onProgress(int progress) {
                // see the pattern flag for login the ui
                if(progress == 5){
                    if(!TextUtils.isEmpty(phoneNumber)){
                        PatternUtils.startConfirmPatternDefault(PasswordLoginActivity.this,phoneNumber,systemId);
                    }
                }else if(progress == 7){
                    try{
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_no_pattern));
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }
                }else if(progress == 4){
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_phone_not_exist_reg));
                }else{
                    try{
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_no_pattern));
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                try{
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), PasswordLoginActivity.this.context.getResources().getString(R.string.str_net_exception));
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
        };

        UserApi.login(this.context,phoneNumber, "0",
                "2",this.systemId,"0","1",loadCallback);
    }

    /**
     * Sends the phone and password members through UserApi.login. isSwap becomes "1" only when the
     * base platform id from AppUtils differs from this screen's systemId; the comparison ignores
     * case, so "abc" against "ABC" stays "0".
     */
    private void loginWithPassword(){
        // login with password
        String systemIdTemp = AppUtils.getBaseSystemId(context);
        String isSwap = "0";
        Logger.logError("ming007", "PasswordLoginActivity.java  newDoLogin baseSysId = "+systemIdTemp);
        if(!systemIdTemp.equalsIgnoreCase(this.systemId)){
            isSwap = "1";
            Logger.logError("ming007", "PasswordLoginActivity.java  newDoLogin isSwap = "+isSwap);
        }

        LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication
                        .getAppContext(), PasswordLoginActivity
                        .this.context.getResources().getString(R.string.str_net_exception));
            }

            @Override
            public void onUpdate(Object result) {
                CategoryFragment.needRefresh = true;

                // The account is saved with the encrypted password before the reply is inspected.
                // The encrypted password is then cached under passowrd and the phone under
                // telephone, the key onCreate reads to prefill the number on the next visit.
                AppUtils.saveAccount(context, phone, AppUtils.encrypt(password));

                if(!TextUtils.isEmpty(password)){
                    CacheManager
                            .get(HJApplication.getAppContext()).put("passowrd",
                            AppUtils.encrypt(PasswordLoginActivity.this.password));
                }

                if(!TextUtils.isEmpty(phone)){
                    CacheManager
                            .get(HJApplication.getAppContext()).put("telephone",
                            PasswordLoginActivity.this.phone);
                }

                // MSG_FINISH is posted before the reply is parsed, so the dialog is dismissed
                // whichever branch follows.
                handler.obtainMessage(MSG_FINISH)
                        .sendToTarget();

                // A user object whose is_agreement equals "1" saves the token and, if a platform
                // base URL is cached, boots the main screen. Any other is_agreement value, a
                // missing user or is_agreement field, or a parse error opens the agreement page
                // instead.
                JSONObject json = (JSONObject)result;

                try{
                    if(json.has("user")){
                        JSONObject userJson = json.getJSONObject("user");

                        if(userJson.has("is_agreement")){
                            String isAgreement = userJson.getString("is_agreement");
                            if(TextUtils.isEmpty(isAgreement) | (!isAgreement.equalsIgnoreCase("1"))){
                                openAgreementPage(json);
                                return;
                            }

                            if(json.has("token")){
                                String token = json.getString("token");
                                AppUtils.saveToken(HJApplication.getAppContext(), token);
                            }

                            CloudPlatformBean cloudPlatformBean = (CloudPlatformBean) CacheManager.get(
                                    HJApplication.getAppContext()).getObject("Course_Choose");

                            // The main screen opens only when the saved platform choice has a base
                            // URL; otherwise the user only gets a toast and stays on this screen.
                            if((cloudPlatformBean != null) && (!TextUtils.isEmpty(cloudPlatformBean.cloudPlatformBaseUrl))){
                                bootMainUI(PasswordLoginActivity.this);
                            }else{
                                ToastUtil.getInstance().showToast(HJApplication
                                                .getAppContext(), "");
                            }
                            return;
                        }
                    }
                    openAgreementPage(json);
                }catch(Exception e){
                    e.printStackTrace();
                    try{
                        openAgreementPage(json);
                    }catch(JSONException exe){
                        exe.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onProgress(int progress) {

                // Every progress code dismisses the dialog. Codes 2 to 5 each show their own error
                // message, and any other code shows nothing.
                handler.obtainMessage(MSG_FINISH).sendToTarget();

                if(2 == progress){
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_loginuser_error_2));
                }
                if(3 == progress){
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_loginuser_error_3));
                }
                if(4 == progress){
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_loginuser_error_4));
                }
                if(5 == progress){
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_loginuser_error_5));
                }
            }

            @Override
            public void onError(Exception e) {

                // A failed request dismisses the dialog and reports an account error.
                handler.obtainMessage(MSG_FINISH).sendToTarget();

                ToastUtil.getInstance().showToast(HJApplication
                        .getAppContext(), PasswordLoginActivity.this.getString(R.string.str_account_error));
            }
        };

        UserApi.login(this.context, this.phone, this.password, "1", this.systemId,isSwap,"1",
                loadCallback);
    }

    /**
     * Opens the WWW_APPLY local web page with the reply's token, passing an empty string in the
     * other slot. Without a token it does nothing, and it only starts the intent when
     * AppUtils.canStartActivity allows it.
     */
    private void openAgreementPage(JSONObject result)throws JSONException {
        if(result.has("token")){
            String token = result.getString("token");
            Intent intent = WebLocalActivity
                    .newInstance(PasswordLoginActivity.this, "WWW_APPLY","",token);
            if(AppUtils.canStartActivity(this.context, intent, false)){
                AppUtils.startActivity(this.context, intent);
            }
        }
    }

    /**
     * Logs in through HttpUtil.loginUser with the current phone and password members. On success
     * it caches the encrypted password and the phone and calls bootMainUI, and any progress code
     * is reported as an account error.
     */
    public void doLogin(){
        HttpUtil.loginUser(HJApplication.getAppContext(), this.phone, this.password, "1", new LoadCallback() {

            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication
                        .getAppContext(), PasswordLoginActivity
                        .this.context.getResources().getString(R.string.str_net_exception));
            }

            @Override
            public void onUpdate(Object result) {

                if(!TextUtils.isEmpty(PasswordLoginActivity.this.password)){
                    CacheManager
                            .get(HJApplication.getAppContext()).put("passowrd",
                            AppUtils.encrypt(PasswordLoginActivity.this.password));
                }

                if(!TextUtils.isEmpty(PasswordLoginActivity.this.phone)){
                    CacheManager
                            .get(HJApplication.getAppContext()).put("telephone",
                            PasswordLoginActivity.this.phone);
                }

                handler.obtainMessage(MSG_FINISH).sendToTarget();
                bootMainUI(PasswordLoginActivity.this);
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onProgress(int progress) {

                handler.obtainMessage(MSG_FINISH).sendToTarget();

                ToastUtil.getInstance().showToast(PasswordLoginActivity
                        .this, PasswordLoginActivity.this.getString(R.string.str_account_error));
            }

            @Override
            public void onError(Exception e) {

                // A network failure dismisses the dialog and shows the network toast.
                e.printStackTrace();

                handler.obtainMessage(MSG_FINISH).sendToTarget();

                ToastUtil.getInstance().showToast(HJApplication
                        .getAppContext(), PasswordLoginActivity.this.context.getResources().getString(R.string.str_net_exception));
            }
        });
    }

    /**
     * Runs for every returned result. Unless PatternUtils.isConfirmFailed reports a failure, a
     * cached is_agreement other than "1" sends the user to the agreement page; otherwise
     * bootMainUI opens the main screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // see the pattern confirm flag
        if(PatternUtils.isConfirmFailed(this,requestCode,resultCode)){
            Logger.logError("","");
        }else{
            String isAgreement = CacheManager
                    .get(HJApplication.getAppContext()).getString("is_agreement");
            if(TextUtils.isEmpty(isAgreement) || (!isAgreement.equalsIgnoreCase("1"))){
                // The token is read before it is cleared, so the web page still receives it while
                // the stored token becomes empty.
                String webSite = AppUtils.getToken();
                AppUtils.saveToken(this.context, "");
                Intent intent = WebLocalActivity
                        .newInstance(this.context, "WWW_APPLY","",webSite);
                if(AppUtils.canStartActivity(this.context, intent, false)){
                    AppUtils.startActivity(this.context, intent);
                }
                return;
            }

            bootMainUI(PasswordLoginActivity.this);
        }
    }

    /**
     * Starts HjMainActivity and finishes the caller only when a saved token exists; with an empty
     * token it does nothing. When the intent cannot be started it shows a toast and leaves the
     * caller open.
     */
    public static void bootMainUI(Activity context) {
        String url = AppUtils.getToken();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = HjMainActivity.newInstance(context);
            if (AppUtils.canStartActivity(context, intent, false)){
                AppUtils.startActivity(context, intent);
                context.finish();
            }else{
                ToastUtil.getInstance().showToast(context, context.getString(R.string.str_cant_start_activity));
            }
        }
    }

    /**
     * Checks only for emptiness. The phone is trimmed but the password is not, so a password of
     * three spaces counts as input, and the password member is left unchanged when the phone is
     * empty.
     */
    private boolean hasRequiredInput(){
        String phoneText = "";
        phoneText += phoneInput.getText().toString().trim();
        this.phone = phoneText;
        if(TextUtils.isEmpty(this.phone)){
            return false;
        }
        this.password = passwordInput.getText().toString();
        return !TextUtils.isEmpty(this.password);
    }

    /**
     * The format rules come from ValidateUtils. The first failure shows its toast and returns
     * false, so a bad phone hides any password problem.
     */
    private boolean validateInputs(){
        String phoneText = "";
        phoneText += phoneInput.getText().toString().trim();
        this.phone = phoneText;
        if(!ValidateUtils.isValidPhone(this.phone)){
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                    getString(R.string.str_phone_input_error));
            return false;
        }
        this.password = passwordInput.getText().toString();
        if(!ValidateUtils.isValidPassword(this.password)){
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                    getString(R.string.str_set_password_prompt));
            return false;
        }
        return true;
    }

    /**
     * A static nested class that holds only a weak reference, so queued messages do not keep the
     * activity alive; messages that arrive after the activity is collected are dropped.
     */
    private static class LoginHandler extends Handler{

        private final WeakReference<PasswordLoginActivity>
                activityRef;

        private LoginHandler(PasswordLoginActivity clazz) {
            activityRef = new WeakReference<PasswordLoginActivity>(clazz);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PasswordLoginActivity activity = activityRef.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case MSG_FINISH:
                    activity.dismissProgress();
                    break;
                case MSG_UPDATE:
                    activity.togglePasswordVisibility();
                    break;
                case MSG_UPDATE_LOGIN_BTN:
                    activity.updateLoginButton();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so MSG_FINISH may arrive any number of
     * times.
     */
    private void  dismissProgress(){
        if (progressDialog!= null
                && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity leaves ActivityStack, and it is handed to LeakCanary's watcher when
        // HJApplication supplies one.
        ActivityStack.getInstance().removeActivity(this);
        RefWatcher l = HJApplication.getRefWatcher(context);
        if (l!=null)
            l.watch(this);
    }

    @Override
    public void onBackPressed(){
        // When this is the only tracked activity, back ends the whole process with System.exit(0)
        // instead of finishing. onCreate's finishAll makes that the usual case.
        if(ActivityStack.getInstance().getActivityCount() == 1){
            System.exit(0);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String isHide="";
        if(TextUtils.isEmpty(isHide)){
            this.passwordHidden = true;
        }else{
            if("true".equalsIgnoreCase(isHide)){
                this.passwordHidden = true;
            }else if("false".equalsIgnoreCase(isHide)){
                this.passwordHidden = false;
            }else{
                this.passwordHidden = true;
            }
        }
        // Posting MSG_UPDATE applies passwordHidden each time the screen returns to the
        // foreground, which also shows the matching eye icon.
        handler.obtainMessage(MSG_UPDATE).sendToTarget();
    }

    /**
     * @param context Context 上下文
     */
    public static Intent newInstance(Context context, String systemId) {
        // An empty systemId adds no extra, which onCreate treats as empty and answers by calling
        // AppUtils.initSystemId.
        Intent intent = new Intent(context, PasswordLoginActivity.class);
        if(!TextUtils.isEmpty(systemId)){
            intent.putExtra(extraKey, systemId);
        }
        return intent;
    }
}
