/*
 * Shows one selected course (DataModel type 124) in a mission course list, with a delete icon
 * whose taps are reported to a PositionClickListener with the row position.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

public class MissionCourseViewHolder extends ClickableViewHolder {

    private Context context;
    private ImageView deleteButton;
    private PositionClickListener listener;
    private TextView nameView;

    public MissionCourseViewHolder(Context context, View itemView, ItemClickListener itemClickListener, PositionClickListener listener) {
        super(itemView, itemClickListener);
        this.context = context;
        itemView.setOnClickListener(this);
        this.listener = listener;
        this.nameView = itemView.findViewById(R.id.tv_mission_course_name);
        this.deleteButton = itemView.findViewById(R.id.iv_mission_course_delete);
    }

    @Override
    public void bind(DataModel model, final int position) {
        // Other row types return before any view is touched.
        if (model.type != 124) {
            return;
        }
        CourseBean data = (CourseBean) model.object;

        // Re-registered on every bind so a delete tap reports the position this row is currently
        // bound to; nothing happens without a listener.
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MissionCourseViewHolder.this.listener != null) {
                    MissionCourseViewHolder.this.listener.onClick(R.id.iv_mission_course_delete, position);
                }
            }
        });

        // A null CourseBean or an empty course name clears the label instead of keeping an earlier
        // one.
        if (data != null && !TextUtils.isEmpty(data.courseName)) {
            this.nameView.setText(data.courseName);
        } else {
            this.nameView.setText("");
        }
    }

}
