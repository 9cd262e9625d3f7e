/*
 * Lets the user write a share's title and text and publish them with the toolbar's action button.
 * publish checks both fields, then hands them to SocialScreens.publish, which posts them and
 * closes this screen when the server accepts. The sending flag blocks a second post until that
 * request's done callback clears it.
 */
package cn.com.brirerel.mooc.bbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main.BaseActivity;

/**
 * Publishes a share (title and text) with app/share/doSubmitShare.do; a published share returns
 * RESULT_OK so the share list reloads.
 */
public class ShareCreateActivity extends BaseActivity {

    private EditText titleEdit, contentEdit;
    /**
     * True from the moment a post is sent until SocialScreens.publish runs the done callback on an
     * answer or an error; while true, further taps do nothing.
     */
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_create);
        RelativeLayout toolbar = SocialScreens.initToolbar(this, R.id.layout_share_create_toolbar, "发布分享");
        SocialScreens.toolbarAction(toolbar, "发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        titleEdit = (EditText) findViewById(R.id.et_share_title);
        contentEdit = (EditText) findViewById(R.id.et_share_content);
    }

    private void publish() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Both fields are trimmed first, so text of only spaces counts as empty and is stopped
        // here with a toast, before any request.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            SocialScreens.toast("请填写标题和内容");
            return;
        }
        if (sending) {
            return;
        }
        sending = true;
        // The trailing arguments are key/value pairs that become the title and content fields of
        // the JSON body, next to the token and businessId that publish adds.
        SocialScreens.publish(this, "app/share/doSubmitShare.do", "发布失败", new Runnable() {
            @Override
            public void run() {
                // Runs on every answer and on every error, so a rejected or failed post can be
                // sent again.
                sending = false;
            }
        }, "title", title, "content", content);
    }
}
