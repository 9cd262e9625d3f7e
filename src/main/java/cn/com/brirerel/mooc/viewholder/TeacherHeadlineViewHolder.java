/*
 * Shows a section heading for model type 160, whose object is a String. An empty or null string
 * keeps the text the view already had, which on a reused holder may be an earlier heading. Clicks
 * on the row reach the ItemClickListener through ClickableViewHolder.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class TeacherHeadlineViewHolder extends ClickableViewHolder {
    private Context context;
    private TextView titleView;
    public TeacherHeadlineViewHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);

        this.context = context;

        itemView.setOnClickListener(this);
        titleView = (TextView) itemView.findViewById(R.id.tv_teacher_title);
    }
    private IdReadClickListener clickListener = new IdReadClickListener();

    @Override
    public void bind(DataModel model, int position) {
        // Types other than 160 fall through and change nothing.
        switch (model.type) {

            case 160:
                String name;
                name = (String) model.object;
                // The cast needs the object to be a String or null; null counts as empty.
                if (!TextUtils.isEmpty(name)) {
                    titleView.setText(name);
                }
                break;
        }
    }
    private class IdReadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }
}
