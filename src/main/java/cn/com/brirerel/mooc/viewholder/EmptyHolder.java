/*
 * Shows a placeholder message row whose text comes from the DataModel's object as a String; the
 * data model's type is not checked.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

/**
 * 空内容提示
 */
public class EmptyHolder extends ClickableViewHolder {
    private Context context;

    private TextView emptyView;

    private ViewClickListener clickListener = new ViewClickListener();

    public EmptyHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView, listener);

        this.context = context;

        // Taps on the placeholder row go to this holder as the click listener.
        itemView.setOnClickListener(this);

        emptyView = (TextView) itemView.findViewById(R.id.tv_empty);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        // The object must be a String or null; any other type throws ClassCastException at this
        // cast.
        String emptyString = (String) dataModel.object;

        // Null or empty text keeps whatever the view already shows.
        if (!TextUtils.isEmpty(emptyString)) {
            emptyView.setText(emptyString);
        }
    }

    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();

        }
    }
}
