/*
 * Binds a study-log row of type 318, showing a user name and a course time from a StudyLogBean. A
 * divider's visibility is fixed for each holder by the showDivider flag passed at construction.
 * The holder itself, through its base class, handles both taps and long presses on the row.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.StudyLogBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class StudyLogHolder extends ClickableViewHolder {
    private boolean showDivider = true;
    RecyclerView.Adapter adapter;
    private Context context;
    private final TextView nameText;
    private final TextView hourText;
    private final View divider;

    public StudyLogHolder(Context context, RecyclerView.Adapter adapter, View itemView,
                          ItemClickListener itemListener, boolean showDivider) {
        super(itemView, itemListener);
        this.adapter = adapter;
        this.context = context;
        itemView.setOnClickListener(this);
        // Long press is wired as well, so the base class must act as a long-click handler as well
        // as a click handler.
        itemView.setOnLongClickListener(this);
        this.showDivider = showDivider;

        nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
        hourText = (TextView) itemView.findViewById(R.id.tv_class_hour);
        divider = itemView.findViewById(R.id.item_course_div);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        // Any other type code leaves the row untouched.
        if(dataModel.type == 318){
            StudyLogBean bean = (StudyLogBean) dataModel.object;
            nameText.setText(bean.getUser_name());
            hourText.setText(bean.getCourse_time());
            // Visibility is set in both branches because a recycled view may carry the other
            // state.
            if(!showDivider){
                divider.setVisibility(View.GONE);
            }else{
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
