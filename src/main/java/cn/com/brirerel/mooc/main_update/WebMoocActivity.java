/*
 * Shows either a web page or an app-sharing panel, depending on whether a URL extra was given.
 * With a URL, the WebView is shown alone and the toolbar hidden; without one, the toolbar and a
 * grid of share targets appear instead. The share grid is built from the packages found installed,
 * and each tap forwards the chosen target key and a share bean to ShareUtils.startShare. The
 * activity also holds a handler that turns a payment result map into a success or failure dialog,
 * and it reports whether the payment SDK's permissions were granted.
 */
package cn.com.brirerel.mooc.main_update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.ShareBean;
import cn.com.brirerel.mooc.bean.TargetBean;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.pay.PayResult;
import cn.com.brirerel.mooc.share.BottomShareActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ShareUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebMoocActivity extends BaseActivity {

    private RelativeLayout toolbarLayout;

    private WebView webView;

    private TextView titleView;

    private String url;

    // 分享对象
    private ShareBean shareBean;

    // 分享对象list
    private List<TargetBean> shareTargets;

    // 分享GridView
    private GridView shareGrid;

    private Activity activity;

    private ShareTargetAdapter shareAdapter;

    /**
     * Anonymous Handler built on the UI thread. A message with what == 1 must carry a Map<String,
     * String> in obj, which PayResult parses before its status is read.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The dialog text appends PayResult's string form to the outcome prefix.
                        showDialog(WebMoocActivity.this, "支付成功: " + payResult);
                    } else {
                        showDialog(WebMoocActivity.this, "支付失败: " + payResult);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webmooc);
        activity = this;
        getIntentData();
        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_webmooc_toolbar);
        BaseActivity.setViewBgColor(toolbarLayout, BaseActivity.colorBlue);
        webView = (WebView) findViewById(R.id.wv_mooc);

        RelativeLayout shareRL = (RelativeLayout) findViewById(R.id.rl_app_share_content);
        // An empty or missing URL extra selects the share panel; a non-empty one shows only the
        // WebView, with the toolbar hidden as well.
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            shareRL.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            shareRL.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
        }

        titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);
        ImageView imgView = (ImageView) findViewById(R.id.iv_toolbar_back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgView.setImageResource(R.drawable.ic_return);
        // 更多
        ImageView moreView = (ImageView) findViewById(R.id.iv_toolbar_more);
        // The more icon is hidden below. Its listener still builds a fresh app share bean and
        // opens the bottom share sheet with a slide animation, or shows a toast when no activity
        // can handle the intent.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取分享对象
                ShareBean shareBean = ShareUtils.createAppShareBean(WebMoocActivity.this);
                Intent intent = BottomShareActivity.newInstance(WebMoocActivity.this, shareBean);
                if (AppUtils.canResolveIntent(WebMoocActivity.this, intent, false)) {
                    AppUtils.startActivitySafely(WebMoocActivity.this, intent);
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_cant_start_activity));
                }
            }
        });
        moreView.setImageResource(R.drawable.icon_share_app);
        moreView.setVisibility(View.GONE);
        // Fills shareTargets before the grid asks its adapter for a count, since
        // ShareTargetAdapter reads that list directly.
        applyStatusBarPadding();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and goes to the
        // network only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new MoocWebViewClient());
        webView.setWebChromeClient(new MoocChromeClient());
        // The user agent string is replaced outright with the single word chrome, not appended to
        // the default.
        webView.getSettings().setUserAgentString("chrome");
        webView.loadUrl(url);
        webView.requestFocus();
        // The toolbar title is set last and is the same app-share text whichever view is shown.
        titleView.setText(getResources().getString(R.string.str_app_share));
    }

    private void applyStatusBarPadding() {
        // 初始化ShareBean
        shareBean = ShareUtils.createAppShareBean(this);

        shareTargets = new ArrayList<>();
        // Targets are added in pairs, one pair per checked package: the first package adds weixin
        // and circle, the second adds qq and zone. The list therefore holds 0, 2 or 4 entries, in
        // that order.
        if (AppUtils.isAppInstalled(this, "com.tencent.mm")) {
            shareTargets.add(new TargetBean("weixin", R.drawable.icon_wechat_selector));
            shareTargets.add(new TargetBean("circle", R.drawable.icon_circlefriends_selector));
        }

        if (AppUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
            shareTargets.add(new TargetBean("qq", R.drawable.icon_qq_selector));
            shareTargets.add(new TargetBean("zone", R.drawable.icon_qqspace_selector));
        }

        shareGrid = (GridView) findViewById(R.id.gv_share);
        // A transparent selector removes the default highlight behind a tapped cell.
        shareGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        shareAdapter = new ShareTargetAdapter(this);
        shareGrid.setAdapter(shareAdapter);
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shareTargets directly, matching the adapter's order.
                TargetBean targetBean = shareTargets.get(position);

                // A target with an empty key is ignored; otherwise its key is passed unchanged to
                // startShare, and nothing happens while shareBean is null.
                if (TextUtils.isEmpty(targetBean.tv_share)) {
                    return;
                }

                if (targetBean.tv_share.equalsIgnoreCase("weixin")) {//微信好友
                    if (shareBean != null) {
                        ShareUtils.startShare(activity, "weixin", shareBean);
                    }
                } else if (targetBean.tv_share.equalsIgnoreCase("circle")) {//朋友圈
                    if (shareBean != null) {
                        ShareUtils.startShare(activity, "circle", shareBean);
                    }
                } else if (targetBean.tv_share.equalsIgnoreCase("zone")) {//QQ空间
                    if (shareBean != null) {
                        ShareUtils.startShare(activity, "zone", shareBean);
                    }
                } else if (targetBean.tv_share.equalsIgnoreCase("qq")) {//QQ好友
                    if (shareBean != null) {
                        ShareUtils.startShare(activity, "qq", shareBean);
                    }
                } else if (targetBean.tv_share.equalsIgnoreCase("sina")) {//新浪微博
                    if (shareBean != null) {
                        ShareUtils.startShare(activity, "sina", shareBean);
                    }
                } else if (targetBean.tv_share.equalsIgnoreCase("message")) {//短信分享
                    if (shareBean != null) {
                        ShareUtils.startShare(activity, "message", shareBean);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1002 is handled. An empty result array counts as failure, and
        // otherwise one denied entry is enough: for [GRANTED, DENIED] the loop stops at index 1
        // and the failure toast is shown.
        if (requestCode == 1002) {
            if (grantResults.length == 0) {
                showToast(this, "无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
            } else {
                boolean hasAllPermissionGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        hasAllPermissionGranted = false;
                        break;
                    }
                }
                if (hasAllPermissionGranted) {
                    showToast(this, "支付宝 SDK 所需的权限已经正常获取");
                } else {
                    showToast(this, "无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
                }
            }
        }
    }

    /**
     * Plain message dialog whose single button, having a null listener, just dismisses it.
     */
    private static void showDialog(Context ctx, String msg) {
        new AlertDialog.Builder(ctx)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Long-duration toast used for the permission results.
     */
    private static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the URL under WWW_URL, the key getIntentData reads; a null URL leads to the share
     * panel.
     */
    public static Intent newInstance(Context ctx, String url) {
        Intent intent = new Intent(ctx, WebMoocActivity.class);
        intent.putExtra("WWW_URL", url);
        return intent;
    }

    public void getIntentData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("WWW_URL");
    }

    @Override
    public void onBackPressed() {
        // Walks back through page history first, and finishes with the exit animation only once
        // the WebView cannot go back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            overridePendingTransition(0, R.anim.account_out_left);
        }
    }

    private class MoocWebViewClient extends WebViewClient {
        /**
         * Loads every clicked link in this WebView and returns true so no other app takes it over.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private class MoocChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            TextUtils.isEmpty(title);
        }
    }

    class ShareTargetAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public ShareTargetAdapter(Context ctx) {
            this.context = ctx;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            // Reads the activity's shareTargets, so that list must be assigned before the grid
            // first lays out.
            return shareTargets.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the TargetBean; callers read shareTargets
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when none is recycled and caches its views in a ViewHolder tag,
            // so scrolling reuses both.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_share, null);
                holder.label = (TextView) convertView.findViewById(R.id.tv_item_share);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_share);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TargetBean target = shareTargets.get(position);
            // The label comes from the target key and the icon from its resource ID.
            if (target.tv_share.equalsIgnoreCase("weixin")) {
                holder.label.setText(R.string.str_weixin_friends);
            } else if (target.tv_share.equalsIgnoreCase("circle")) {
                holder.label.setText(R.string.str_friends);
            } else if (target.tv_share.equalsIgnoreCase("qq")) {
                holder.label.setText(R.string.str_qq);
            } else if (target.tv_share.equalsIgnoreCase("zone")) {
                holder.label.setText(R.string.str_qq_space);
            } else if (target.tv_share.equalsIgnoreCase("sina")) {
                holder.label.setText(R.string.str_weibo);
            }
            holder.icon.setImageResource(target.resID);

            return convertView;
        }

        class ViewHolder {
            TextView label;
            ImageView icon;
        }
    }
}
