/*
 * Binds one row of the course approval history list from a DataModel of type 120 that carries a
 * CourseAssessHistoryBean. A row whose courseApproveHistory_id is non-empty shows the course title
 * and an approval status in a colour set by the approved code. A row without that id hides title
 * and status and shows the location view and a slash-formatted creation date instead. In both
 * layouts the choose image appears only when editmode is 3, and its picture follows the selected
 * flag. The constructor looks up every child view once, so each bind call only updates them.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseAssessHistoryBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;

/**
 * 课程审批记录条目
 * 120
 */
public class CourseAssessHolder extends ClickableViewHolder {
    /**
     * Used in bind to resolve the status colours from resources.
     */
    private Context context;

    private View locationView;
    private ImageView chooseImage;
    private TextView titleView;
    private TextView createTimeView;

    private TextView statusView;

    private ViewClickListener clickListener = new ViewClickListener();

    public CourseAssessHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView, listener);

        this.context = context;

        // Registers this holder as the click listener of the whole row, so a tap on the row
        // reaches the holder's onClick.
        itemView.setOnClickListener(this);

        locationView = itemView.findViewById(R.id.view_location);
        chooseImage = (ImageView) itemView.findViewById(R.id.iv_curriculum_assess_chouce);
        titleView = (TextView) itemView.findViewById(R.id.tv_curriculum_assess_title);
        createTimeView = (TextView) itemView.findViewById(R.id.tv_curriculum_assess_createtime);
        statusView = (TextView) itemView.findViewById(R.id.tv_curriculum_assess_status);
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        // Picks which of the two layouts below is used. It becomes true only when the bean carries
        // a non-empty approval history id.
        boolean isCourseID = false;

        int type = dataModel.type;
        // Other types are ignored, and the views keep whatever the previous bind left in them.
        if (type == 120) {
            // The cast assumes that type 120 always carries a CourseAssessHistoryBean. A null
            // object would throw at the field read on the next line.
            CourseAssessHistoryBean courseItemData = (CourseAssessHistoryBean) dataModel.object;
            if (!TextUtils.isEmpty(courseItemData.courseApproveHistory_id)) {
                isCourseID = true;
            }

            if (isCourseID) {

                locationView.setVisibility(View.GONE);

                // Only editmode 3 shows the checkbox. Mode 4 and every other value, for example 2,
                // hide it.
                if (courseItemData.editmode == 4) {
                    chooseImage.setVisibility(View.GONE);
                } else {
                    if (courseItemData.editmode == 3) {
                        chooseImage.setVisibility(View.VISIBLE);
                    } else {
                        chooseImage.setVisibility(View.GONE);
                    }
                }

                // The picture is set even while the box is hidden, so the check state is already
                // right whenever the box becomes visible.
                if (courseItemData.selected) {
                    chooseImage.setImageResource(R.drawable.icon_cache_chouce);
                } else {
                    chooseImage.setImageResource(R.drawable.icon_cache_uncheck);
                }

                titleView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(courseItemData.course_name)) {
                    titleView.setText(courseItemData.course_name);
                } else {
                    titleView.setText("课程名");
                }

                // INVISIBLE rather than GONE keeps the time view's space, so the row layout does
                // not shift between the two kinds of rows.
                createTimeView.setVisibility(View.INVISIBLE);

                statusView.setVisibility(View.VISIBLE);
                // approved must be non-null here. Code 4 means passed, 5 rejected, 0 passed
                // without approval, 1 and 2 pending, and 3 in progress. For example, "3" shows 审批中
                // in black.
                if (courseItemData.approved.equalsIgnoreCase("4")) {
                    statusView.setText(R.string.str_pass);
                    statusView.setTextColor(context.getResources().getColor(R.color.colorAssessActionPass));
                } else if (courseItemData.approved.equalsIgnoreCase("5")) {
                    statusView.setText(R.string.str_inject);
                    statusView.setTextColor(context.getResources().getColor(R.color.colorAssessActionInject));
                } else if (courseItemData.approved.equalsIgnoreCase("0")) {
                    statusView.setText("免审批通过");
                    statusView.setTextColor(context.getResources().getColor(R.color.colorAssessActionPass));
                } else if (courseItemData.approved.equalsIgnoreCase("1")) {
                    statusView.setText("待审批");
                    statusView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                } else if (courseItemData.approved.equalsIgnoreCase("2")) {
                    statusView.setText("待审批");
                    statusView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                } else if (courseItemData.approved.equalsIgnoreCase("3")) {
                    statusView.setText("审批中");
                    statusView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                } else {
                    // For an unknown code the view is only hidden, and its text and colour stay
                    // from the previous bind.
                    statusView.setVisibility(View.INVISIBLE);
                }
            } else {

                // Rows without a history id show the location view and the date instead of the
                // title and status.
                locationView.setVisibility(View.VISIBLE);

                if (courseItemData.editmode == 4) {
                    chooseImage.setVisibility(View.GONE);
                } else {
                    if (courseItemData.editmode == 3) {
                        chooseImage.setVisibility(View.VISIBLE);
                    } else {
                        chooseImage.setVisibility(View.GONE);
                    }
                }

                if (courseItemData.selected) {
                    chooseImage.setImageResource(R.drawable.icon_cache_chouce);
                } else {
                    chooseImage.setImageResource(R.drawable.icon_cache_uncheck);
                }

                titleView.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.INVISIBLE);

                createTimeView.setVisibility(View.VISIBLE);

                // create_time should hold a decimal long. Long.parseLong throws
                // NumberFormatException on empty or non-numeric text, and the time is left blank.
                String createTimeStamp = courseItemData.create_time;
                try {
                    // A null create_time also makes Long.parseLong throw NumberFormatException, so
                    // it ends in the same blank text.
                    String time = TimeUtils.formatDateSlash(Long.parseLong(createTimeStamp));
                    createTimeView.setText(time);
                } catch (NumberFormatException e) {
                    createTimeView.setText("");
                }
            }
        }
    }

    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();

        }
    }
}
