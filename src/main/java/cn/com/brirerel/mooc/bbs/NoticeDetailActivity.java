/*
 * Shows one notice and marks it read on the server. onCreate reads the notice, bindMessage fills
 * the title, time and body views while skipping empty fields, and markRead runs only when state is
 * not "true"; once the server accepts it the local copy is also set to "true".
 */
package cn.com.brirerel.mooc.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.api.MoocApi;
import cn.com.brirerel.mooc.bean.MessageBean;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.view.HtmlImageGetter;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * One system notice ("MESSAGE_BEAN"): title, time and HTML body. An unread notice is marked read
 * on the server (state "true", the value the notice list reads as read).
 */
@Route(path = "/ui/notice_detail")
public class NoticeDetailActivity extends BaseActivity {

    private MessageBean message;

    public static Intent newInstance(Context context, MessageBean messageBean) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("MESSAGE_BEAN", messageBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        SocialScreens.initToolbar(this, R.id.layout_notice_toolbar, "通知详情");

        message = (MessageBean) getIntent().getSerializableExtra("MESSAGE_BEAN");
        // Without a notice the screen stays empty and nothing is marked read.
        if (message == null) {
            return;
        }
        bindMessage();
        // A notice already in state "true" is not sent again, so reopening it costs no request.
        if (!"true".equals(message.state)) {
            markRead();
        }
    }

    private void bindMessage() {
        TextView titleView = (TextView) findViewById(R.id.tv_notice_title);
        TextView timeView = (TextView) findViewById(R.id.tv_notice_time);
        TextView contentView = (TextView) findViewById(R.id.tv_notice_content);
        if (!TextUtils.isEmpty(message.title)) {
            titleView.setText(message.title);
        }
        if (!TextUtils.isEmpty(message.date)) {
            try {
                // date is parsed as a full date-time string; when parsing throws
                // NumberFormatException the raw text is shown instead.
                timeView.setText(TimeUtils.formatChatTime(TimeUtils.parseDateTimeFull(message.date)));
            } catch (NumberFormatException e) {
                timeView.setText(message.date);
            }
        }
        if (!TextUtils.isEmpty(message.content)) {
            // The body is rendered as HTML, with HtmlImageGetter supplying inline images for the
            // view and no tag handler.
            contentView.setText(Html.fromHtml(message.content, new HtmlImageGetter(contentView, HJApplication.appContext), null));
        }
    }

    private void markRead() {
        MoocApi.setMessageState(this, AppUtils.getToken(), message.message_id, "true", new SocialScreens.UpdateCallback() {
            @Override
            public void onUpdate(Object value) {
                // Keeps the in-memory bean in step with the server once the update succeeds.
                message.state = "true";
            }
        });
    }
}
