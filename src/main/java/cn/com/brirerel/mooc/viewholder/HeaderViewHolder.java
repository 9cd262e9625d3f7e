/*
 * Shows the header above the comment list for type-222 models, whose object is the rating count.
 * For example, 12 becomes 评价详情（12个人评价）.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class HeaderViewHolder extends ClickableViewHolder {
    private TextView headerText;

    public HeaderViewHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        itemView.setOnClickListener(this);
        headerText = (TextView) itemView.findViewById(R.id.tv_comment_header);
    }

    @Override
    public void bind(DataModel model, int position) {
        if (model.type != 222) {
            return;
        }

        // The cast unboxes the object, so it must be a non-null Integer.
        int num = (int) model.object;
        headerText.setText("评价详情（" + num + "个人评价）");
    }
}
