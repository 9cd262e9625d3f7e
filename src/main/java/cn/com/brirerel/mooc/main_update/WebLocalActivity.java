/*
 * Shows a bundled HTML page in a WebView, chosen by a type extra. For the agreement type it adds a
 * confirm button that submits the user's consent. onCreate reads the extras, configures the
 * WebView and picks the asset page from the type, overriding any URL extra for the three known
 * types. Confirming calls UserApi.submitAgreement with the key from the intent; on a reply the key
 * is saved as login info and bootMainUI opens the main screen. Back navigation first walks the
 * WebView history, then closes with an exit animation.
 */
package cn.com.brirerel.mooc.main_update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.UserApi;

public class WebLocalActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    private TextView titleView;

    private String url;

    private String wwwType;

    // 确认按钮
    private TextView confirmView;

    private String valueKey;

    private Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_weblocal);
        // Must run before the type checks below, since they call equalsIgnoreCase on wwwType; the
        // WWW_TYPE extra is therefore expected to be present.
        getIntentData();
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.layout_weblocal_toolbar);
        BaseActivity.setViewBgColor(headerLayout, BaseActivity.colorBlue);
        webView = (WebView) findViewById(R.id.wv_local);

        titleView = (TextView) headerLayout.findViewById(R.id.tv_toolbar_title);
        confirmView = (TextView) headerLayout.findViewById(R.id.tv_confirm);
        ImageView imgView = (ImageView) findViewById(R.id.iv_toolbar_back);
        // The back icon is optional in the layout. When present, it closes the screen with the
        // exit animation instead of stepping back through page history.
        if (imgView != null) {
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyStatusBarPadding();
                }
            });
            imgView.setImageResource(R.drawable.ic_return);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示
        // LOAD_NO_CACHE makes every load fetch the page afresh rather than reading it from the
        // WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webView.setWebViewClient(new LocalWebViewClient());
        webView.setWebChromeClient(new LocalChromeClient());
        // For the three known types the asset path replaces the URL extra; any other type loads
        // the URL that came in the intent. WWW_RIGISTER and WWW_APPLY load the same page, but only
        // WWW_APPLY shows the fixed title and the confirm button, and only then is this activity
        // registered as its click listener.
        if (wwwType.equalsIgnoreCase("WWW_RIGISTER")) {
            url = "file:///android_asset/register.html";
        } else if (wwwType.equalsIgnoreCase("WWW_HELP")) {
            url = "file:///android_asset/help.html";
        } else if (wwwType.equalsIgnoreCase("WWW_APPLY")) {
            url = "file:///android_asset/register.html";
            titleView.setText("使用协议");
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("同意");
            confirmView.setVisibility(View.VISIBLE);
            confirmView.setOnClickListener(this);
        }
        webView.loadUrl(url);
        webView.requestFocus();
    }

    /**
     * Finishes with no enter animation and the account_out_left exit animation; shared by the
     * toolbar back icon and onBackPressed.
     */
    private void applyStatusBarPadding() {
        finish();
        overridePendingTransition(0, R.anim.account_out_left);
    }

    /**
     * Packs the type, URL and key under the names getIntentData reads back; the value is what
     * confirmAgreement submits and then saves.
     */
    public static Intent newInstance(Context ctx, String type, String url, String value) {
        Intent intent = new Intent(ctx, WebLocalActivity.class);
        intent.putExtra("WWW_TYPE", type);
        intent.putExtra("URL", url);
        intent.putExtra("value_key", value);
        return intent;
    }

    public void getIntentData() {
        Intent intent = getIntent();
        wwwType = intent.getStringExtra("WWW_TYPE");
        url = intent.getStringExtra("URL");
        valueKey = intent.getStringExtra("value_key");
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled, and it is wired up only for the WWW_APPLY type.
        switch (v.getId()) {
            case R.id.tv_confirm: {
                confirmAgreement();
            }
            break;
        }
    }

    // 提交协议确认信息
    private void confirmAgreement() {
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onStart() {
                try {
                    if (activity != null) {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onUpdate(Object object) {
                try {
                    // With an empty key nothing is saved and the network-error toast is shown
                    // instead; otherwise the key is stored as login info before bootMainUI checks
                    // for it.
                    if (!TextUtils.isEmpty(valueKey)) {
                        AppUtils.saveLoginInfo(HJApplication.getAppContext(), valueKey);
                        bootMainUI(activity);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(Exception ex) {
                try {
                    if (activity != null) {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The confirmation is sent with the key from the intent. onUpdate acts on the reply, and
        // onStart (offline or empty reply) and onError show the network-error toast; success and
        // progress do nothing.
        UserApi.submitAgreement(activity, valueKey, "1", callback);
    }

    // 启动学习平台
    public static void bootMainUI(Activity activity) {
        // Does nothing unless the saved login info is non-empty. When the main-activity intent
        // resolves, it is started and the calling activity finished, so back does not return to
        // it; otherwise a toast says it cannot start.
        if (!TextUtils.isEmpty(AppUtils.getLoginInfo())) {
            Intent intent = HjMainActivity.newInstance(activity);
            if (AppUtils.canResolveIntent(activity, intent, false)) {
                AppUtils.startActivitySafely(activity, intent);
                activity.finish();
            } else {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.str_cant_start_activity));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history while there is any, and leaves the screen only once the
        // WebView is at its first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            applyStatusBarPadding();
        }
    }

    /**
     * Returning true after loadUrl keeps every link inside this WebView instead of handing it to
     * another app.
     */
    private class LocalWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private class LocalChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A non-empty page title replaces the toolbar text. For WWW_APPLY the fixed agreement
            // title is set right after, so the page title never shows for that type.
            if (!TextUtils.isEmpty(title))
                titleView.setText(title);
            if (wwwType.equalsIgnoreCase("WWW_APPLY")) {
                titleView.setText("使用协议");
            }
        }
    }

}
