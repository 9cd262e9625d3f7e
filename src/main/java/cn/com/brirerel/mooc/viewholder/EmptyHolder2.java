/*
 * Row holder with no content: bind does nothing, and the constructor only stores the context and
 * registers the holder as the row's click listener.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;

import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class EmptyHolder2 extends ClickableViewHolder {
    private Context context;

    public EmptyHolder2(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(DataModel model, int pos) {
    }

}
