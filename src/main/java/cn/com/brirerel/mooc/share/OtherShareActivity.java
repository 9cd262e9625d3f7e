/*
 * onCreate does all the work and finishes in the same call, so the activity never shows its own
 * screen. buildShareIntent makes an SMS compose intent for "message" and a plain-text send intent
 * otherwise. For a known type, targetPackage narrows that send intent to one app. RESULT_OK is set
 * only when the intent could be started.
 */
package cn.com.brirerel.mooc.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.ShareBean;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

/**
 * Hands a ShareBean to the chosen target ("weixin", "circle", "qq", "zone", "sina" or "message")
 * through the system share intent, then returns RESULT_OK to the caller.
 */
public class OtherShareActivity extends Activity {

    public static Intent newInstance(Context context, ShareBean shareBean, String shareType) {
        Intent intent = new Intent(context, OtherShareActivity.class);
        intent.putExtra("SHARE_BEAN", shareBean);
        intent.putExtra("SHARE_TYPE", shareType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareBean shareBean = (ShareBean) getIntent().getSerializableExtra("SHARE_BEAN");
        String shareType = getIntent().getStringExtra("SHARE_TYPE");
        if (shareBean != null) {
            // A missing type becomes the empty string, which matches no target, so the send intent
            // names no package.
            Intent intent = buildShareIntent(shareBean, shareType == null ? "" : shareType);
            if (AppUtils.canStartActivity(this, intent, false)) {
                startActivity(intent);
                setResult(RESULT_OK);
            } else {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_cant_start_activity));
            }
        }
        // Runs whether or not a share started. Without a bean, the activity finishes with no
        // result set.
        finish();
    }

    private static Intent buildShareIntent(ShareBean bean, String shareType) {
        // Title, description and URL on separate lines form the body of both intents.
        String text = bean.getModeTitle() + "\n" + bean.getModeDesc() + "\n" + bean.getModeUrl();
        if (shareType.equalsIgnoreCase("message")) {
            // smsto: with no number leaves the recipient open; the body goes in the sms_body
            // extra.
            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            sms.putExtra("sms_body", text);
            return sms;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, bean.getModeTitle());
        send.putExtra(Intent.EXTRA_TEXT, text);
        String target = targetPackage(shareType);
        if (!TextUtils.isEmpty(target)) {
            send.setPackage(target);
        }
        return send;
    }

    /**
     * Matching ignores case, so "QQ" and "qq" pick the same package. "circle" shares a package
     * with "weixin", and "zone" shares one with "qq". Any unknown type gives null.
     */
    private static String targetPackage(String shareType) {
        if (shareType.equalsIgnoreCase("weixin") || shareType.equalsIgnoreCase("circle")) {
            return "com.tencent.mm";
        } else if (shareType.equalsIgnoreCase("qq") || shareType.equalsIgnoreCase("zone")) {
            return "com.tencent.mobileqq";
        } else if (shareType.equalsIgnoreCase("sina")) {
            return "com.sina.weibo";
        }
        return null;
    }
}
