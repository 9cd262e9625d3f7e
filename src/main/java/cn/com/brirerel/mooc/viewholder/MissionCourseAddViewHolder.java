/*
 * Renders the row of DataModel type 121 that holds an add button and a fold toggle. Its fold icon
 * reflects the bCourseunfold flag read from the hosting MissionCreateActivity. Taps on the add
 * text or the fold icon are routed through one shared ClickHandler to the PositionClickListener.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.mission.MissionCreateActivity;

public class MissionCourseAddViewHolder extends ClickableViewHolder {

    private Context context;
    private TextView addButton;
    private ImageView unfoldButton;
    private PositionClickListener listener;
    /**
     * One instance serves both buttons and tells them apart by view id.
     */
    private MissionCourseAddViewHolder.ClickHandler clickHandler = new MissionCourseAddViewHolder.ClickHandler();

    public MissionCourseAddViewHolder(Context context, View itemView, ItemClickListener itemClickListener, PositionClickListener listener) {
        super(itemView, itemClickListener);
        this.context = context;
        itemView.setOnClickListener(this);
        this.listener = listener;
        this.addButton = itemView.findViewById(R.id.tv_mission_course_add);
        this.unfoldButton = itemView.findViewById(R.id.iv_mission_course_unfold);
        this.addButton.setOnClickListener(this.clickHandler);
        this.unfoldButton.setOnClickListener(this.clickHandler);
    }

    @Override
    public void bind(DataModel model, int position) {
        if (model.type != 121) {
            return;
        }
        // The cast requires the holder's context to be a MissionCreateActivity; any other context
        // throws ClassCastException.
        MissionCreateActivity activity = (MissionCreateActivity) context;
        if (activity.bCourseunfold) {
            unfoldButton.setImageResource(R.drawable.icon_mission_course_add_fold);
        } else {
            unfoldButton.setImageResource(R.drawable.icon_mission_course_add_unfold);
        }
    }

    /**
     * Reports the clicked button's id, always with position 0 rather than the bound position; the
     * call is skipped when no listener is set.
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_mission_course_add: {
                    if (MissionCourseAddViewHolder.this.listener != null) {
                        MissionCourseAddViewHolder.this.listener.onClick(R.id.tv_mission_course_add, 0);
                    }
                } break;
                case R.id.iv_mission_course_unfold: {
                    if (MissionCourseAddViewHolder.this.listener != null) {
                        MissionCourseAddViewHolder.this.listener.onClick(R.id.iv_mission_course_unfold, 0);
                    }
                } break;
            }
        }
    }
}
