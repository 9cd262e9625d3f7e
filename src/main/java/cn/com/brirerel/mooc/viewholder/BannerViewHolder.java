/*
 * Holds a list row that shows no data, keeping its context and view and registering this holder as
 * the view's click listener.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;

import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * 不绑定数据的ViewHolder，保存条目的View
 *
 */
public class BannerViewHolder extends ClickableViewHolder {

    private Context context;
    private View itemView;

    public BannerViewHolder(Context context, View v, ItemClickListener listener) {
        super(v, listener);
        this.context = context;
        v.setOnClickListener(this);
        this.itemView = v;
    }

    /**
     * Reads neither model nor position, so the row keeps its inflated look.
     */
    @Override
    public void bind(DataModel model, int position) {

    }
}
