/*
 * Binds one work-experience entry of type 153 into a time range, a name, a duty and an edit
 * button. Taps on the edit button go to the PositionClickListener given at construction, tagged
 * with code 100 and the row position. The name and duty are rewritten on every bind, and so is the
 * range, so a recycled row keeps none of them.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.teacher.WorkExperience;
import cn.com.brirerel.mooc.util.TimeUtils;

public class WorkExperienceHolder extends ClickableViewHolder {
    private ClickListener clickListener = new ClickListener();
    private Context context;

    private TextView timeText;
    private TextView nameText;
    private TextView dutyText;
    private TextView editButton;

    private PositionClickListener itemListener5;

    public WorkExperienceHolder(Context context, View itemView, ItemClickListener itemListener,
                                PositionClickListener itemListener5) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);
        this.itemListener5 = itemListener5;

        timeText = (TextView) itemView.findViewById(R.id.tv_workexperience_time);
        nameText = (TextView) itemView.findViewById(R.id.tv_companyname);
        dutyText = (TextView) itemView.findViewById(R.id.tv_ositi);
        editButton = (TextView) itemView.findViewById(R.id.tv_workexperience_edit);
    }

    @Override
    public void bind(DataModel dataModel, final int position) {
        int dataType = dataModel.type;

        // Other type codes leave the row unchanged.
        if(dataType != 153){
            return;
        }

        // The object must be a WorkExperience, or the cast throws ClassCastException.
        WorkExperience we = (WorkExperience)dataModel.object;

        // The name and the duty are cleared when empty.
        if(!TextUtils.isEmpty(we.WEname)){
            nameText.setText(we.WEname);
        }else{
            nameText.setText("");
        }

        if(!TextUtils.isEmpty(we.duty)){
            dutyText.setText(we.duty);
        }else{
            dutyText.setText("");
        }

        // The listener is replaced on every bind so that the captured position matches the row's
        // current data. With a null listener the tap is ignored.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener5 != null){
                    itemListener5.onClick(100, position);
                }
            }
        });

        // The range is built as begin, then a separator, then end. For example, begin alone gives
        // "begin～", and neither time gives an empty text.
        StringBuilder sb = new StringBuilder();
        try {
            if(!TextUtils.isEmpty(we.begin_time)){
                sb.append(TimeUtils.formatYearMonth(Long.parseLong(we.begin_time)));
                sb.append("～");
            }
            if(!TextUtils.isEmpty(we.end_time)){
                // An end time of exactly "0" shows a fixed label instead of a date, giving
                // "begin～" followed by that label. Any other end time must be a decimal long.
                sb.append("0".equals(we.end_time) ? "至今" : TimeUtils.formatYearMonth(Long.parseLong(we.end_time)));
            }
        }catch (NumberFormatException e){
            // After a parse failure, what was appended before it is kept. A bad begin shows empty
            // text, and a bad end after a valid begin shows "begin～".
            e.printStackTrace();
        }
        timeText.setText(sb.toString());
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
