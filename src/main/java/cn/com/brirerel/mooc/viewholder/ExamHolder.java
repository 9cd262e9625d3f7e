/*
 * Binds an exam entry from a DataModel of type 313 into a row with a title and a question count;
 * any other type, or a null payload, leaves the row untouched.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.knowledge.CourseParkBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class ExamHolder extends ClickableViewHolder {
    private final TextView titleView;
    private final TextView countView;

    private final Context context;

    public ExamHolder(Context context, View itemView, ItemClickListener itemListener) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);

        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        countView = (TextView) itemView.findViewById(R.id.tv_num);

    }

    @Override
    public void bind(DataModel model, int pos) {
        if (model.type != 313) {
            return;
        }
        // The cast assumes that type 313 always carries a CourseParkBean.ExamList; any other
        // payload class throws ClassCastException.
        CourseParkBean.ExamList data = (CourseParkBean.ExamList) model.object;
        if(data == null){
            return;
        }
        if (!TextUtils.isEmpty(data.getExamName())) {
            titleView.setText(data.getExamName());
        }
        // The count is written even when it is zero, as a fixed prefix followed by getTotalNum().
        countView.setText("题目数量/"+data.getTotalNum());
    }
}
