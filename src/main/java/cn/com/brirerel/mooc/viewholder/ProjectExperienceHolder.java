/*
 * Binds one project-experience entry of type 156 into a time range, a name, a duty, a description
 * and an edit button. Taps on the edit button go to the PositionClickListener given at
 * construction, tagged with code 100 and the row position, so the owner can tell which entry was
 * chosen. Each text is rewritten on every bind, so a recycled row shows no stale values.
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
import cn.com.brirerel.mooc.teacher.ProjectExperience;
import cn.com.brirerel.mooc.util.TimeUtils;

public class ProjectExperienceHolder extends ClickableViewHolder {
    private ClickListener clickListener = new ClickListener();
    private Context context;

    private TextView timeText;
    private TextView nameText;
    private TextView dutyText;
    private TextView descText;
    private TextView editButton;

    private PositionClickListener itemListener4;

    public ProjectExperienceHolder(Context context, View itemView, ItemClickListener itemListener,
                                   PositionClickListener itemListener4) {
        super(itemView, itemListener);
        this.context = context;
        itemView.setOnClickListener(this);
        this.itemListener4 = itemListener4;

        timeText = (TextView) itemView.findViewById(R.id.tv_projectexperience_time);
        nameText = (TextView) itemView.findViewById(R.id.tv_projectname);
        dutyText = (TextView) itemView.findViewById(R.id.tv_responsibility);
        descText = (TextView) itemView.findViewById(R.id.tv_desc);
        editButton = (TextView) itemView.findViewById(R.id.tv_projectexperience_edit);
    }

    @Override
    public void bind(DataModel dataModel, final int position) {
        int dataType = dataModel.type;

        // Any other type code leaves the row as it was.
        if(dataType != 156){
            return;
        }

        // The object must be a ProjectExperience, or the cast throws ClassCastException.
        ProjectExperience pe = (ProjectExperience)dataModel.object;

        // The name, duty and description are each cleared when empty.
        if(!TextUtils.isEmpty(pe.PEname)){
            nameText.setText(pe.PEname);
        }else{
            nameText.setText("");
        }

        if(!TextUtils.isEmpty(pe.duty)){
            dutyText.setText(pe.duty);
        }else{
            dutyText.setText("");
        }

        if(!TextUtils.isEmpty(pe.mDesc)){
            descText.setText(pe.mDesc);
        }else{
            descText.setText("");
        }

        // The listener is replaced on each bind because it captures this bind's position. A
        // listener set only once would keep reporting whichever position the row was first bound
        // at.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tap does nothing.
                if(itemListener4 != null){
                    itemListener4.onClick(100, position);
                }
            }
        });

        // The range is built as begin, then a separator, then end. Both present gives "begin～end",
        // only begin gives "begin～", only end gives just "end", and neither gives an empty text.
        StringBuilder sb = new StringBuilder();
        try {
            if(!TextUtils.isEmpty(pe.begin_time)){
                sb.append(TimeUtils.formatYearMonth(Long.parseLong(pe.begin_time)));
                sb.append("～");
            }
            if(!TextUtils.isEmpty(pe.end_time)){
                sb.append(TimeUtils.formatYearMonth(Long.parseLong(pe.end_time)));
            }
        }catch (NumberFormatException e){
            // After a non-numeric time, whatever was appended before the failure is still shown. A
            // valid begin with a bad end shows "begin～", and a bad begin skips the end and shows
            // empty text.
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
