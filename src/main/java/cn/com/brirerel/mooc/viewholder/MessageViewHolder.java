package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MessageBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.view.HtmlImageGetter;

/**
 * Binds a message row (model type 230): HTML body, formatted time, title and the unread dot. Rows
 * of any other type are left untouched.
 */
public class MessageViewHolder extends ClickableViewHolder {

    private TextView titleView;

    private TextView timeView;

    private TextView contentView;

    private ImageView redPoint;

    public MessageViewHolder(Context context, View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        itemView.setOnClickListener(this);
        this.titleView = itemView.findViewById(R.id.tv_message_title);
        this.timeView = itemView.findViewById(R.id.tv_message_time);
        this.contentView = itemView.findViewById(R.id.tv_message_content);
        this.redPoint = itemView.findViewById(R.id.redpoint_read);
    }

    @Override
    public void bind(DataModel model, int position) {
        if (model.type != 230) {
            return;
        }
        MessageBean data = (MessageBean) model.object;

        //文本
        if (!TextUtils.isEmpty(data.content)) {
            // Images inside the HTML are fetched by HtmlImageGetter into contentView, so a new
            // getter is made for each bind.
            HtmlImageGetter htmlImageGetter = new HtmlImageGetter(contentView, HJApplication.appContext);
            Spanned html = Html.fromHtml(data.content, htmlImageGetter, null);
            contentView.setText(html);
        } else {
            // An empty body clears the text, so a recycled row does not keep the previous message.
            contentView.setText("");
        }
        //消息时间
        if (!TextUtils.isEmpty(data.date)) {
            // Only NumberFormatException is caught; when it is thrown, timeView keeps whatever
            // text it already had.
            try {
                long date = TimeUtils.parseDateTimeFull(data.date);
                String date_str = TimeUtils.formatChatTime(date);
                timeView.setText(date_str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        //消息标题
        if (!TextUtils.isEmpty(data.title)) {
            try {
                titleView.setText(data.title);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        //已读
        if (TextUtils.isEmpty(data.state) || !data.state.equals("true")) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
    }

}
