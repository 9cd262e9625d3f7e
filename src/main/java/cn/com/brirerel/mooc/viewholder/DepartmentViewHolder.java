/*
 * Shows one department's name in a list row for DataModel type 127, and forwards taps on its
 * next-level control to a PositionClickListener together with the row position. The row itself is
 * registered with this holder as its click handler.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.missionutils.MemberDepartmentModel;

public class DepartmentViewHolder extends ClickableViewHolder {

    private CourseListAdapter dataHelper;
    private Context context;
    private TextView nextLevelView;
    private TextView nameView;
    private PositionClickListener listener;

    public DepartmentViewHolder(Context context, View itemView, CourseListAdapter dataHelper,
                                ItemClickListener itemClickListener, PositionClickListener listener) {
        super(itemView, itemClickListener);
        this.listener = listener;
        this.dataHelper = dataHelper;
        this.context = context;
        itemView.setOnClickListener(this);
        this.nextLevelView = itemView.findViewById(R.id.tv_department_next_level);
        this.nameView = itemView.findViewById(R.id.tv_department_name);
    }

    @Override
    public void bind(DataModel model, final int position) {
        if (model.type != 127) {
            return;
        }
        MemberDepartmentModel data = (MemberDepartmentModel) model.object;
        // A null model object or an empty department name clears the text, so no earlier name
        // remains in the row.
        if (data != null && !TextUtils.isEmpty(data.department_name)) {
            this.nameView.setText(data.department_name);
        } else {
            this.nameView.setText("");
        }
        // Set anew on each bind so the position captured by the click matches the row; a null
        // listener makes the tap do nothing.
        nextLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DepartmentViewHolder.this.listener != null) {
                    DepartmentViewHolder.this.listener.onClick(R.id.tv_department_next_level, position);
                }
            }
        });
    }

}
