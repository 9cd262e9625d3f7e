/*
 * Binds a type 42 row that tells the user how many notifications are unread, building the text
 * from a template with SpannableBuilder.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.openlibrary.text.SpannableBuilder;

public class TaskRedPointViewHolder extends ClickableViewHolder {

    private Context context;
    private EmptyClickListener clickListener = new EmptyClickListener();
    private final TextView titleView;
    private PositionClickListener itemListener6;

    public TaskRedPointViewHolder(Context context, View itemView, ItemClickListener listener, PositionClickListener itemListener6) {

        super(itemView, listener);
        this.context = context;
        itemView.setOnClickListener(this);
        this.itemListener6 = itemListener6;
        titleView = (TextView) itemView.findViewById(R.id.tv_task_redpoint_title);

    }


    @Override
    public void bind(DataModel data, int position) {

        if (data.type != 42) return;

        // The object must be a non-null Integer. Unboxing null throws NullPointerException, and
        // any other type throws ClassCastException.
        int size = (Integer) data.object;

        String title = "您有{num}条通知未读";
        // The count is put into the template through SpannableBuilder.replace with the key num, so
        // a count of 3 yields the sentence with 3 in the placeholder's place.
        CharSequence taskTitle = SpannableBuilder.from(new SpannableStringBuilder(title)).replace("num", size).build();
        titleView.setText(taskTitle);

    }

    private class EmptyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }
}
