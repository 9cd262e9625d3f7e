/*
 * Binds nothing: the row's content comes only from its layout, and the holder just forwards taps
 * on the whole row to the ItemClickListener held by the ClickableViewHolder base.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;

import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class EmptyHolder3 extends ClickableViewHolder {
    private ClickListener clickListener = new ClickListener();
    private Context context;


    public EmptyHolder3(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);

    }

    /**
     * Every model and position is ignored, so rebinding a recycled row never changes it.
     */
    @Override
    public void bind(DataModel dataModel, int position) {
    }

    private class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                default:
                    break;
            }
        }
    }
}
