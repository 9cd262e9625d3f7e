/*
 * Holds a more row that binds no data, keeping its context and making this holder the view's click
 * listener.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;

import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * 不绑定数据的ViewHolder
 *
 */
public class MoreViewHolder extends ClickableViewHolder {

    private Context context;

    public MoreViewHolder(Context context, View v, ItemClickListener listener) {
        super(v, listener);
        this.context = context;
        v.setOnClickListener(this);
    }

    /**
     * Reads neither model nor position, so the row keeps its layout.
     */
    @Override
    public void bind(DataModel model, int position) {

    }
}
