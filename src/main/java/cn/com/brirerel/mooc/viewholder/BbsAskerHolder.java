/*
 * Fills one question row of a list from a BbsAskerBean: an optional picture, the question text, an
 * accepted-or-score badge and a poster/time line. The constructor looks up the four views once.
 * bind acts only when the model's type is 301, and then it sets all four views on each call, so a
 * recycled row keeps none of the previous question's values.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.view.RTextView;

public class BbsAskerHolder extends ClickableViewHolder {
    private Context context;
    private final ImageView pictureView;
    private final TextView titleText;
    private final RTextView stateText;
    private final TextView nameTimeText;

    public BbsAskerHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);

        pictureView = (ImageView)itemView.findViewById(R.id.iv_asker_pic);
        titleText = (TextView) itemView.findViewById(R.id.tv_asker_title);
        stateText = (RTextView) itemView.findViewById(R.id.rtv_asker_state);
        nameTimeText = (TextView) itemView.findViewById(R.id.tv_asker_name_time);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        int dataType = dataModel.type;

        // Any other type code leaves the row untouched. For 301 the object must be a BbsAskerBean,
        // or the cast below throws ClassCastException.
        if(dataType != 301){
            return;
        }

        BbsAskerBean bean = (BbsAskerBean) dataModel.object;

        /**图片*/
        if(!TextUtils.isEmpty(bean.getUrl())){
            pictureView.setVisibility(View.VISIBLE);
            ImageLoaderProvider.getLoader().displayUrl(pictureView, bean.getUrl());
        }else{
            // A fixed drawable replaces any image from an earlier row before the view is hidden,
            // so nothing stale sits in the gone view.
            ImageLoaderProvider.getLoader().displayResource(pictureView, R.drawable.showimage);
            pictureView.setVisibility(View.GONE);
        }

        /**标题*/
        if(!TextUtils.isEmpty(bean.getContent())){
            titleText.setText(bean.getContent());
        }else{
            titleText.setText("");
        }

        /**采纳状态*/
        if(bean.isAccept()){
            // Accepted questions show a fixed label. Text and border share one color so the
            // outlined badge looks uniform.
            stateText.setText("已采纳");
            stateText.setTextColor(Color.parseColor("#4BB9F3"));
            stateText.setBorderColor(Color.parseColor("#4BB9F3"));
        }else{
            // Otherwise the badge shows the score followed by a fixed suffix, in a second color.
            // For example, a score of 20 shows "20" and then the suffix.
            stateText.setText(bean.getScore() + "积分");
            stateText.setTextColor(Color.parseColor("#F5A623"));
            stateText.setBorderColor(Color.parseColor("#F5A623"));
        }

        /**发布者名字/发布时间*/
        if(!TextUtils.isEmpty(bean.getCreateTime()) && !TextUtils.isEmpty(bean.getUserName())){
            // The line is written only when both parts are present. The creation time must then be
            // a decimal long such as "1500000000000", because Long.parseLong throws
            // NumberFormatException on any other text.
            nameTimeText.setText(bean.getUserName() + "/" + TimeUtils.formatChatTime(Long.parseLong(bean.getCreateTime())));
        }else{
            nameTimeText.setText("");
        }
    }
}
