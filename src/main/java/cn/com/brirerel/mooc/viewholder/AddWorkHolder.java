/*
 * Backs a list row that carries no bound data. bind ignores every model and position, so the row
 * keeps its layout as drawn, and the holder is the row's click handler, so taps reach the
 * ItemClickListener given to the ClickableViewHolder base.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class AddWorkHolder extends ClickableViewHolder {
    private ClickListener clickListener = new ClickListener();
    private Context context;

    private TextView addButton;

    public AddWorkHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        // The holder, through its base class, receives taps anywhere on the row.
        itemView.setOnClickListener(this);

        addButton = (TextView) itemView.findViewById(R.id.tv_workexperience_add);
    }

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
