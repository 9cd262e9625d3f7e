/*
 * A view holder for a second kind of blank row. It draws nothing on bind and reacts only through
 * the row-level click set in the constructor.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;

import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class BlankHolderB extends ClickableViewHolder {
    private BlankHolderBClickListener clickListener = new BlankHolderBClickListener();
    private Context context;

    public BlankHolderB(Context context, View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        this.context = context;
        // Row taps go to the holder itself.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(DataModel dataModel, int position) {

    }

    private class BlankHolderBClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int i = v.getId();
        }
    }
}
