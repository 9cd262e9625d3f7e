/*
 * Runs the settings screen: onCreate lays out the toolbar and rows, and a single onClick
 * dispatches every row and toggle by view id, guarded against rapid repeat clicks. Two toggles
 * persist through CacheManager: the display flag is stored locally at once, and the rank-hide flag
 * is stored when UserApi.setRankHide reports an update. Checking for updates runs checkVersion,
 * then fetchVersionInfo, then the ActionCallback; the fetched version fields are held in this
 * activity and also cached, and the callback chooses between a forced update, an optional update
 * and a "newest" dialog. Logout goes through UserApi with a callback that clears stored login
 * info.
 */
package cn.com.brirerel.mooc.main_update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.message.FeedbackActivity;
import cn.com.brirerel.mooc.pattern.gesture.PatternUtils;
import cn.com.brirerel.mooc.pattern.gesture.PreferenceUtils;
import cn.com.brirerel.mooc.start.AppUpdateActivity;
import cn.com.brirerel.mooc.start.PasswordModiActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Constants;
import cn.com.brirerel.mooc.util.DialogUtils;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.UserApi;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.StringCallback;
import cn.com.brirerel.openlibrary.prefs.CacheManager;
import cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面-设置界面
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener{
    private Activity activity;
    private TextView versionText;
    private ToggleButton tofToggle, rankHideToggle;
    private RelativeLayout versionCheckLayout;

    /**
     * Filled by fetchVersionInfo and read by checkVersion's callback; versionCode stays 0 until a
     * response with data has been parsed, and the error path tests for that.
     */
    private int minVersionCode, versionCode, currentVersionCode;
    private String versionName, versionInfo, updateUrl, md5Code;

    /**
     * Kept in a field so the dialog's own button listener can dismiss it.
     */
    private Dialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        activity = this;

        applyStatusBarPadding();
    }

    /**
     * Sets up the toolbar, the version label, the row listeners and the starting state of both
     * toggles; every view is looked up here, so it must run after setContentView.
     */
    private void applyStatusBarPadding() {
        BaseActivity.setViewBgColor((RelativeLayout) findViewById(R.id.rl_course_collection_header), BaseActivity.colorBlue);

        TextView titleText = (TextView)findViewById(R.id.tv_toolbar_title);
        titleText.setText(R.string.str_my_setting);

        ImageView backImage = (ImageView) findViewById(R.id.iv_toolbar_back);
        backImage.setImageResource(R.drawable.icon_return_selector);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        versionText = (TextView)findViewById(R.id.tv_version);
        setVersionText();

        (findViewById(R.id.rl_feedback)).setOnClickListener(this);
        (findViewById(R.id.rl_app_share)).setOnClickListener(this);
        (findViewById(R.id.rl_password_modi)).setOnClickListener(this);
        (findViewById(R.id.rl_pattern_set)).setOnClickListener(this);
        versionCheckLayout = (RelativeLayout)findViewById(R.id.rl_version_check);
        versionCheckLayout.setOnClickListener(this);
        (findViewById(R.id.rl_my_protocol)).setOnClickListener(this);
        (findViewById(R.id.rl_information_protection)).setOnClickListener(this);
        (findViewById(R.id.rl_technology_support)).setOnClickListener(this);

        tofToggle = (ToggleButton)findViewById(R.id.tb_tof_show);
        // A stored value matching neither flag leaves the toggle in its layout default state.
        int tofShow = AppUtils.getTofShowFlag();
        if(tofShow == Constants.flagOff){
            tofToggle.setChecked(false);
        } else if(tofShow == Constants.flagOn){
            tofToggle.setChecked(true);
        }
        tofToggle.setOnClickListener(this);

        (findViewById(R.id.rl_login_out)).setOnClickListener(this);

        rankHideToggle = (ToggleButton)findViewById(R.id.tb_rank_hide);
        // Every CacheManager read and write on this screen goes through the application context
        // instance.
        CacheManager cm = CacheManager.getInstance(HJApplication.getAppContext());
        String result = cm.get("is_att_rank");
        // A cached "0" checks the toggle, matching the "0" that toggleRankHide sends for a checked
        // toggle; an empty, missing or any other value leaves it unchecked.
        if(!TextUtils.isEmpty(result) && result.equalsIgnoreCase("0")){
            rankHideToggle.setChecked(true);
        } else {
            rankHideToggle.setChecked(false);
        }
        rankHideToggle.setOnClickListener(this);
    }

    /**
     * 设置版本信息
     */
    private void setVersionText() {
        // Shows the installed version name after a fixed label.
        String versionName = AppUtils.getVersionName(activity);
        versionText.setText("版本："+versionName);
    }

    @Override
    public void onClick(View v) {
        // prevent duplicated clicks
        if (ClickGuard.isFastClick()){
            // A ToggleButton has already flipped its checked state before this listener runs, so
            // toggling back undoes an ignored fast click and keeps the toggle matching what was
            // saved.
            if (v instanceof ToggleButton) ((ToggleButton) v).toggle();
            return;
        }

        Intent intent;
        // Toggle clicks arrive here after the button has changed state, so the toggle handlers
        // read the new checked value.
        switch (v.getId()){
            case R.id.rl_password_modi: //密码修改
                intent = PasswordModiActivity.newInstance(activity);
                AppUtils.startActivity(activity, intent);
                break;
            case R.id.rl_version_check: //检测新版本
                checkVersion(versionCheckLayout);
                break;
            case R.id.rl_feedback: //意见与反馈
                intent = FeedbackActivity.newInstance(activity);
                AppUtils.startActivity(activity, intent);
                break;
            case R.id.rl_app_share:
                // Opens the web screen with an empty string argument.
                intent = WebMoocActivity.newInstance(activity, "");
                AppUtils.startActivity(activity, intent);
                break;
            case R.id.rl_login_out: { //退出当前用户
                String token = AppUtils.getToken();
                // The stored token is passed to the logout request.
                createAssetManager(token);
                break;
            }
            case R.id.tb_tof_show:
                toggleTofShow();
                break;
            case R.id.tb_rank_hide:
                toggleRankHide();
                break;
            case R.id.rl_pattern_set:   //打开手势验证
                // Sets the pattern visibility preference before opening pattern setup.
                PreferenceUtils.putBoolean2("pref_key_pattern_visible", true, activity);
                PatternUtils.openSetPattern(activity);
                break;
            case R.id.rl_my_protocol: //我的协议
                intent = MyProtocolActivity.newInstance(activity);
                AppUtils.startActivity(activity, intent);
                break;
            case R.id.rl_information_protection: //信息保护
                intent = InformationProtectionActivity.newInstance(activity);
                AppUtils.startActivity(activity, intent);
                break;
            case R.id.rl_technology_support: //技术支持
                intent = TechnologySupportActivity.newInstance(activity);
                AppUtils.startActivity(activity, intent);
                break;
            default:
                break;
        }
    }

    /*退出登录*/
    private void createAssetManager(String token) {
        // Only onUpdate finishes the screen; progress values 2 and 3 also clear the stored login
        // info but keep the screen open, and onSuccess and onError do nothing.
        LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
            }

            @Override
            public void onProgress(int process) {
                if(process ==2 || process ==3){
                    AppUtils.clearLoginInfo(activity);
                }
            }

            @Override
            public void onUpdate(Object result) {
                // Login info is cleared before the toast and finish, so the stored session is gone
                // by the time the screen closes.
                AppUtils.clearLoginInfo(activity);
                Toast.makeText(activity, R.string.str_logout_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Exception e) {

            }
        };
        UserApi.logout(activity, token, loadCallback);
    }

    /**
     * Sends "0" when the toggle is now checked and "1" when it is unchecked. The cache is written
     * only in onUpdate, while onStart and onError set the toggle back; for example, checking the
     * toggle sends "0", and if the call errors, setChecked(!"0".equals("0")) unchecks it again.
     */
    private void toggleRankHide(){
        String o = "";
        if(rankHideToggle.isChecked()){
            o = "0";
        } else {
            o = "1";
        }
        // A final copy lets the anonymous callback read the value that was sent.
        final String value = o;
        UserApi.setRankHide(activity, o, new LoadCallback(){

            @Override
            public void onStart() {
                try {
                    if (activity != null)
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                rankHideToggle.setChecked(!"0".equals(value));
            }

            @Override
            public void onUpdate(Object result) {
                try {
                    // Stores the same string that the screen reads back at startup under
                    // "is_att_rank".
                    CacheManager cacheManager = CacheManager.getInstance(HJApplication.getAppContext());cacheManager.put("is_att_rank",value);
                    Logger.logError("ming007"," "+value);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onProgress(int process){

            }

            @Override
            public void onError(Exception e){
                rankHideToggle.setChecked(!"0".equals(value));
            }

            @Override
            public void onSuccess(Object result){

            }
        });
    }

    /**
     * Stores flagOn when checked and flagOff when unchecked under KEY_TOF_SHOW, written as a
     * decimal string, with no server call.
     */
    private void toggleTofShow(){
        if(tofToggle.isChecked()){
            CacheManager cm = CacheManager.getInstance(HJApplication.getAppContext());
            cm.put(Constants.KEY_TOF_SHOW, "" + Constants.flagOn);
        } else {
            CacheManager cm = CacheManager.getInstance(HJApplication.getAppContext());
            cm.put(Constants.KEY_TOF_SHOW, "" + Constants.flagOff);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 205 is handled: if HjMainActivity.instance is null that activity is
        // started again, then this screen returns result 206 to its caller and closes.
        if(requestCode == 205){
            if(HjMainActivity.instance == null){
                Intent intent = HjMainActivity.newInstance(this);
                AppUtils.startActivity(this, intent);
            }
            setResult(206);
            finish();
        }
    }

    /**
     * 检测是否有新版本
     */
    private void checkVersion(final View cbButton){
        // The button stays disabled until onAction runs. onAction runs after a parsed response,
        // after a result other than 1, after a JSON error and after a network error once a version
        // code has been fetched; a network error before that re-enables the button itself.
        cbButton.setEnabled(false);
        // fetchVersionInfo fills the version fields before it calls onAction, so the comparison
        // below reads this response's values when one has parsed.
        fetchVersionInfo(new ActionCallback() {
            @Override
            public void onAction() {

                cbButton.setEnabled(true);
                // Reads the version text from the cache rather than the field, so a response
                // without version_info still shows the last cached text.
                CacheManager dataCache = CacheManager.getInstance(HJApplication.getAppContext());
                String info = dataCache.get("version_info");
                // Each "|" becomes a line break, so "a|b" shows as two lines; null or empty text
                // passes through unchanged.
                final String dialogContent = !TextUtils.isEmpty(info) ? info.replace("|", "\n") : info;
                currentVersionCode =  AppUtils.getVersionCode(activity);
                // For example, min 5, latest 7 and current 5 gives a forced update (last argument
                // true). Min 3, latest 7 and current 5 gives an optional update. Current 7 with
                // latest 7 shows the "newest" dialog, whatever the minimum.
                if(currentVersionCode < versionCode && minVersionCode >= currentVersionCode){
                    Intent intent = AppUpdateActivity.newInstance(activity, dialogContent, versionName, updateUrl, md5Code, versionCode, minVersionCode, currentVersionCode, true);
                    // If no activity can take the intent, a toast is shown instead of the update
                    // screen.
                    boolean canStart = AppUtils.canStartActivity(activity, intent, false);
                    if(canStart){
                        AppUtils.startActivity(activity, intent);
                    }else{
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                    }
                } else if(currentVersionCode < versionCode) {
                    Intent intent = AppUpdateActivity.newInstance(activity, dialogContent, versionName, updateUrl, md5Code, versionCode, minVersionCode, currentVersionCode,false);
                    boolean canStart = AppUtils.canStartActivity(activity, intent, false);
                    if(canStart){
                        AppUtils.startActivity(activity, intent);
                    }else{
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                    }
                } else {
                    String negativeStr = null;
                    String neutralStr = getString(R.string.str_sure);
                    String positiveStr = null;
                    // Shows the "newest" message with only a confirm button, which dismisses the
                    // dialog.
                    dialog = DialogUtils.showAlertDialog(activity, null, R.drawable.popup_icon_hint, getString(R.string.str_version_newest), negativeStr, neutralStr, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, false);
                }
            }
        });
    }
    /**
     * Requests the version record with appType=2 and tags the request with its own URL; the reply
     * body must be JSON.
     */
    private void fetchVersionInfo(final ActionCallback actionCallback) {
        String URL = AppUtils.getBaseUrl(HJApplication.getAppContext()) + "app/version/findVersion.do?appType=2";
        OkHttpUtils.get(URL).tag(URL).execute(new StringCallback() {
            public void handleVersionResponse(String s, Call call, Response response) {
                try {
                    JSONObject jso = new JSONObject(s);
                    // A missing result key counts as 1, the value that triggers parsing.
                    int result = jso.has("result") ? jso.getInt("result") : 1;
                    if (result == 1) {
                        if (jso.has("data")) {
                            JSONObject data = jso.getJSONObject("data");
                            try {
                                // Both codes arrive as strings and are parsed; a missing code key
                                // skips all the caching and text fields below.
                                minVersionCode = Integer.parseInt(data.getString("min_version_code"));
                                versionCode = Integer.parseInt(data.getString("version_code"));
                                /*缓存版本信息*/
                                CacheManager dataCache = CacheManager.getInstance(HJApplication.getAppContext());
                                dataCache.put("version_code", String.valueOf(versionCode));
                                CacheManager dataCache1 = CacheManager.getInstance(HJApplication.getAppContext());
                                dataCache1.put("min_version_code", String.valueOf(minVersionCode));
                                // Each text field has its own try, so a missing one keeps its
                                // earlier value in both the field and the cache while the others
                                // still load.
                                try {
                                    versionName = data.getString("version_name");
                                    CacheManager dataCache2 = CacheManager.getInstance(HJApplication.getAppContext());
                                    dataCache2.put("version_name", versionName);
                                }catch (JSONException e){   e.printStackTrace(); }
                                try {
                                    versionInfo = data.getString("version_info");
                                    CacheManager dataCache3 = CacheManager.getInstance(HJApplication.getAppContext());
                                    dataCache3.put("version_info", versionInfo);
                                }catch (JSONException e){   e.printStackTrace(); }
                                try {
                                    md5Code = data.getString("md5_check_code");
                                    CacheManager dataCache4 = CacheManager.getInstance(HJApplication.getAppContext());
                                    dataCache4.put("md5_check_code", md5Code);
                                }catch (JSONException e){   e.printStackTrace(); }
                                try {
                                    updateUrl = data.getString("update_url");
                                    CacheManager dataCache5 = CacheManager.getInstance(HJApplication.getAppContext());
                                    dataCache5.put("update_url", updateUrl);
                                }catch (JSONException e){   e.printStackTrace(); }
                            }catch (JSONException e){    e.printStackTrace();  }
                        }
                        // onAction runs whether or not data was present, and also for any other
                        // result value, so checkVersion compares against whatever fields are
                        // currently held.
                        actionCallback.onAction();
                    } else {
                        actionCallback.onAction();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    actionCallback.onAction();
                }
            }

            @Override
            public void onSuccess(Object s, Call call, Response response) {
                // The body is cast to String before parsing.
                handleVersionResponse((String) s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Shows the toast and then calls onAction once a version code has been fetched, so
                // checkVersion compares against the values held; before that it only re-enables
                // the button.
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_net_error));
                if (versionCode != 0) {
                    actionCallback.onAction();
                } else {
                    versionCheckLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Builds an explicit intent for this screen; the caller starts it.
     */
    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, MySettingActivity.class);
        return intent;
    }
}
