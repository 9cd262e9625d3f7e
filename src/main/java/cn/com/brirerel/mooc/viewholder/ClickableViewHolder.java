/*
 * Base for list-row holders that pass clicks and long clicks, with the holder's position, to an
 * optional ItemClickListener; subclasses register themselves on their views and fill rows in bind.
 */
package cn.com.brirerel.mooc.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private ItemClickListener itemListener;

    public abstract void bind(DataModel model, int position);

    public ClickableViewHolder(View itemView, ItemClickListener itemListener) {
        super(itemView);
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(View v) {
        if (this.itemListener != null) {
            this.itemListener.onItemClick(v, this.getPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // With a listener, the long click is consumed by returning true; without one, returning
        // false lets the view's default long-click handling run.
        if (this.itemListener != null) {
            this.itemListener.onItemLongClick(v, this.getPosition());
            return true;
        }
        return false;
    }

}
