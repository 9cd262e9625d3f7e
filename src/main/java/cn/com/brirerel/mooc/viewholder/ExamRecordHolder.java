/*
 * Binds one exam attempt row from a DataModel of type 251 that carries an ExamRecordItem. The row
 * shows the score as a whole number, the time used as a formatted duration, the start time, and an
 * official or practice label. A null item still gets a score of 0, a duration of 0 and an empty
 * start time before binding stops.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.exam.model.ExamRecordItem;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;

/**
 * Row holder for the exam record list. The view fields are package-private.
 */
public class ExamRecordHolder extends ClickableViewHolder {
    private Context context;

    TextView scoreView;
    TextView timeView;
    TextView typeView;
    TextView startTimeView;
    View divider;

    private ViewClickListener clickListener = new ViewClickListener();

    public ExamRecordHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView, listener);

        this.context = context;

        itemView.setOnClickListener(this);

        scoreView = (TextView) itemView.findViewById(R.id.tv_recore);
        timeView = (TextView) itemView.findViewById(R.id.tv_exam_time);
        typeView = (TextView) itemView.findViewById(R.id.tv_exam_type);
        startTimeView = (TextView) itemView.findViewById(R.id.tv_exam_starttime);
        divider = itemView.findViewById(R.id.view_divider);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        if (dataModel.type != 251) {
            return;
        }

        ExamRecordItem item = (ExamRecordItem) dataModel.object;

        // The score is truncated, not rounded: "87.6" parses to 87.6f and shows 87分. A null item,
        // empty text or unparsable text shows 0分.
        int score = 0;
        try {
            if (item != null && !TextUtils.isEmpty(item.score)) {
                score = (int) Float.parseFloat(item.score);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        scoreView.setText(score + "分");

        // The time is treated as seconds and also truncated. For example, "125.9" becomes 125
        // before TimeUtils.formatDurationChinese formats it.
        int second = 0;
        try {
            if (item != null && !TextUtils.isEmpty(item.time)) {
                second = (int) Float.parseFloat(item.time);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String formatTime = TimeUtils.formatDurationChinese(second);
        timeView.setText("用时：" + formatTime);

        // A null item passes null, which leaves the start time view empty.
        startTimeView.setText(item != null ? item.startTime : null);

        // The return comes after the shared fields, so those fields are reset even when the item
        // is null.
        if (item == null) {
            return;
        }
        // type must be non-null. "1" gives the official label in blue and "0" the practice label
        // in light black. Any other value leaves the previous label and colour.
        if (item.type.equalsIgnoreCase("1")) {
            typeView.setText(R.string.str_examine_official);
            typeView.setTextColor(context.getResources().getColor(R.color.colorBlue));

        } else if (item.type.equalsIgnoreCase("0")) {
            typeView.setText(R.string.str_examine_emulated);
            typeView.setTextColor(context.getResources().getColor(R.color.colorLightBlack));
        }
    }

    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();

        }
    }
}
