/*
 * A row holding a "more" area. The row itself is clickable through the holder, and each bind
 * attaches the holder's inner listener to that area.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class LikeMoreHolder extends ClickableViewHolder {
    /**
     * The "more" area that receives the inner listener on every bind.
     */
    private RelativeLayout likeMoreLayout;
    private LikeMoreClickListener clickListener = new LikeMoreClickListener();
    private Context context;

    public LikeMoreHolder(Context context, View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        this.context = context;
        itemView.setOnClickListener(this);
        likeMoreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_like_more);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        // The same listener instance is set again on each rebind, replacing the previous one
        // instead of adding to it.
        likeMoreLayout.setOnClickListener(clickListener);
    }

    private class LikeMoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int i = v.getId();
        }
    }
}
