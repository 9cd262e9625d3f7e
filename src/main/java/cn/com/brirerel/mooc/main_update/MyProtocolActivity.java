/*
 * Displays a bundled HTML page from the app's assets in a WebView under a toolbar with a back
 * button. applyStatusBarPadding runs once from onCreate and sets up both the toolbar and the
 * WebView, and ProtocolWebClient keeps followed links inside the same view. onBackPressed walks
 * back through the page history before closing the screen.
 */
package cn.com.brirerel.mooc.main_update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main.BaseActivity;

/**
 * 我的界面-我的协议界面
 */
public class MyProtocolActivity extends BaseActivity {
    private Activity activity;
    private TextView title;
    private ImageView backButton;
    private WebView webView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_protocol);
        activity = this;

        applyStatusBarPadding();
    }

    /**
     * Wires the toolbar title and back button, then configures and loads the WebView; it must run
     * after setContentView because every view comes from findViewById.
     */
    private void applyStatusBarPadding() {
        title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText(getResources().getText(R.string.str_my_protocol));
        title.setVisibility(View.VISIBLE);

        backButton = (ImageView) findViewById(R.id.iv_toolbar_back);
        backButton.setImageResource(R.drawable.ic_return);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView)super.findViewById(R.id.webView);
        WebSettings webSetting = webView.getSettings();
        //允许js代码
        webSetting.setJavaScriptEnabled(true);
        //设置适应Html5的一些方法
        webSetting.setUseWideViewPort(true);
        // Together with the wide viewport, this zooms the page out to fit the screen width on
        // first load.
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSetting.setDisplayZoomControls(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //隐藏水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        //隐藏垂直滚动条
        webView.setVerticalScrollBarEnabled(false);
        //设置缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //设置 缓存模式
        //设置客户端
        webView.setWebViewClient( new ProtocolWebClient());

        webView.setWebChromeClient(new ProtocolChromeClient());
        // With LOAD_NO_CACHE set above, the page is read fresh each time instead of from the
        // WebView cache.
        webView.loadUrl("file:///android_asset/register.html");
        webView.requestFocus();
    }
    /**
     * 重写一些方法使点击返回是返回到webview的上一层而不是关闭
     */
    public void onBackPressed() {
        // The null check covers a back press that arrives before the WebView has been set up.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, MyProtocolActivity.class);
        return intent;
    }

    /**
     * Both overrides only delegate to the default client behaviour.
     */
    private class ProtocolChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class ProtocolWebClient extends WebViewClient {
        @Override
        //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //如果不需要其他对点击链接事件的处理返回true，否则返回false
            view.loadUrl(url);
            // Returning true after loading the URL itself makes this WebView, not an outside
            // browser, handle every clicked link.
            return true;
        }
    }
}
