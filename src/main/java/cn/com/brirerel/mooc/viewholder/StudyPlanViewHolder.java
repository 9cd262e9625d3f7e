/*
 * Fills a study plan row (DataModel type 253) from a StudyPlan: name, a fixed course icon, the
 * plan's date range, a remaining-days count and a finished or in-progress icon. Dates and progress
 * arrive as strings and are parsed in bind. Each parse is guarded, so bad input blanks or zeroes
 * only its own part of the row.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.StudyPlan;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.openlibrary.text.SpannableBuilder;

public class StudyPlanViewHolder extends ClickableViewHolder {

    @Override
    public void bind(DataModel model, int position) {
        if (model.type != 253) {
            return;
        }
        final StudyPlan data = (StudyPlan) model.object;

        if (data != null && !TextUtils.isEmpty(data.name)) {
            this.nameView.setText(data.name);
        } else {
            this.nameView.setText("");
        }
        typeIcon.setImageResource(R.drawable.icon_mission_course);
        // A null plan blanks the date and remaining-days text and shows the in-progress icon, then
        // returns before any parsing.
        if (data == null) {
            dateView.setText("");
            validView.setText("");
            progressIcon.setImageResource(R.drawable.icon_mission_progressing);
            return;
        }

        // plan_startTime and plan_endTime are millisecond strings. Long.parseLong throws
        // NumberFormatException on null or bad input, and then the date text is cleared.
        SpannableStringBuilder ssb_date = new SpannableStringBuilder("{start}--{end}");
        try {
            CharSequence charSequence = SpannableBuilder.from(ssb_date)
                    .put("start", TimeUtils.formatDateSlash(Long.parseLong(data.plan_startTime)))
                    .put("end", TimeUtils.formatDateSlash(Long.parseLong(data.plan_endTime)))
                    .build();
            dateView.setText(charSequence);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            dateView.setText("");
        }
        SpannableStringBuilder ssb_day = new SpannableStringBuilder("剩余：{day}天");
        // Both bounds start at the current time, so an unparsable plan_endTime yields a remaining
        // count of 0.
        long fromTime = 0;
        fromTime = System.currentTimeMillis();
        long toTime = 0;
        toTime = System.currentTimeMillis();
        long now = System.currentTimeMillis();
        try {
            // The end stamp is moved on by one day, 86,400,000 ms, before the distance to now is
            // taken.
            toTime = Long.parseLong(data.plan_endTime) + 24 * 3600 * 1000;
            fromTime = Long.parseLong(data.plan_startTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long time = Math.abs(toTime - now);
        double seconds = Math.ceil(time / 1000);
        double minutes = Math.ceil(time / 60 / 1000f);
        double hours = Math.ceil(time / 60 / 60 / 1000f);
        // Integer division by 24, 60 and 60 truncates before the float division by 1000 and ceil.
        // An end 36 hours away, 129,600,000 ms, gives 1,500, then 1.5, shown as 2. Math.abs above
        // makes a past end count the same way.
        double days = Math.ceil(time / 24 / 60 / 60 / 1000f);
        int iday = (int) days;

        CharSequence csday = SpannableBuilder.from(ssb_day)
                .put("day", iday)
                .build();
        validView.setText(csday);
        // completed_progress is treated as a fraction parsed as a float; an empty or unparsable
        // value leaves it 0, which shows the in-progress icon.
        float complateprogress = 0f;
        try {
            if (!TextUtils.isEmpty(data.completed_progress)) {
                complateprogress = Float.parseFloat(data.completed_progress);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Adding 0.005 before scaling by 100 and truncating lets values just under 1 count as
        // done. 0.995 gives 100 and the finished icon, while 0.99 gives 99.5, truncated to 99.
        int ip=(int) ((float) (complateprogress+0.005)*100f);
        if (ip >= 100) {
            progressIcon.setImageResource(R.drawable.icon_mission_finished);
        } else {
            progressIcon.setImageResource(R.drawable.icon_mission_progressing);
        }
    }

    RecyclerView.Adapter adapter;
    private ImageView typeIcon, progressIcon;
    private TextView nameView;
    private TextView dateView;
    private TextView validView;
    private Context context;

    public StudyPlanViewHolder(Context context, RecyclerView.Adapter adapter, View itemView, ItemClickListener itemClickListener, boolean isLoginUser) {
        super(itemView, itemClickListener);
        this.adapter = adapter;
        this.context = context;
        itemView.setOnClickListener(this);
        this.typeIcon = itemView.findViewById(R.id.tv_mission_type);
        this.progressIcon = itemView.findViewById(R.id.iv_mission_progress);
        this.nameView = itemView.findViewById(R.id.tv_mission_name);
        this.dateView = itemView.findViewById(R.id.tv_mission_datetime);
        this.validView = itemView.findViewById(R.id.tv_mission_validtime);
    }
}
