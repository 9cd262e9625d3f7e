/*
 * Shows the privacy policy page in a WebView, loaded from the server URL joined with the policy
 * path. The toolbar's back icon closes the screen. The back key first steps back through pages
 * visited inside the WebView, and closes the activity only when that history is empty.
 */
package cn.com.brirerel.mooc.main_update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Constants;

/**
 * 我的界面-信息保护: the platform's privacy policy page (Constants.privacyPolicyPath) in a WebView.
 */
public class InformationProtectionActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_protocol);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_me_information_protection);
        ImageView backButton = (ImageView) findViewById(R.id.iv_toolbar_back);
        backButton.setImageResource(R.drawable.ic_return);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app. That is what gives onBackPressed a page history to walk.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppUtils.getServerUrl(this) + Constants.privacyPolicyPath);
    }

    @Override
    public void onBackPressed() {
        // Without this check the back key would leave the policy screen even after the user had
        // followed links deeper into it.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public static Intent newInstance(Context context) {
        return new Intent(context, InformationProtectionActivity.class);
    }
}
