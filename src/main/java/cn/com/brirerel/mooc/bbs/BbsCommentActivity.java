/*
 * Collects a comment for one share and submits it. send checks the input and the sending flag,
 * then MoocApi.submitDiscuss reports back: success returns RESULT_OK and closes, while a server
 * message or network error clears the flag and shows a toast. finish is overridden so every close,
 * including cancel, leaves with the same slide-out animation.
 */
package cn.com.brirerel.mooc.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.api.MoocApi;
import cn.com.brirerel.mooc.bbs.bean.BbsShareBean;
import cn.com.brirerel.mooc.util.AppUtils;

/**
 * Bottom input for a comment on a share; a sent comment returns RESULT_OK to the share detail.
 */
public class BbsCommentActivity extends Activity {

    private BbsShareBean shareBean;
    private EditText contentEdit;
    /**
     * Set while a submit is in flight so repeated taps do not send twice; only the failure paths
     * clear it, since success closes the screen.
     */
    private boolean sending;

    public static Intent newInstance(Context context, BbsShareBean shareBean) {
        Intent intent = new Intent(context, BbsCommentActivity.class);
        intent.putExtra("share_detail_info", shareBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_comment);
        shareBean = (BbsShareBean) getIntent().getSerializableExtra("share_detail_info");
        contentEdit = (EditText) findViewById(R.id.et_comment_content);
        findViewById(R.id.tv_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        findViewById(R.id.tv_comment_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void send() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            SocialScreens.toast("请输入评论内容");
            return;
        }
        // Without a share there is nothing to comment on, so the tap does nothing.
        if (sending || shareBean == null) {
            return;
        }
        sending = true;
        MoocApi.submitDiscuss(this, shareBean.getShareId(), content, AppUtils.getToken(),
                AppUtils.getBusinessId(this), new TextCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        // The share detail gets RESULT_OK only here, so cancelling or going back
                        // leaves it unchanged.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onMessage(String message) {
                        sending = false;
                        SocialScreens.toast(message);
                    }

                    @Override
                    public void onError(Exception e) {
                        sending = false;
                        SocialScreens.toastNetError();
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation and a slide-out exit, applied to every way the screen closes.
        overridePendingTransition(0, R.anim.slide_out_to_top);
    }
}
