/*
 * Fills the header of a course detail page from a CourseBean in a DataModel of type 60: the title,
 * a class-hours or study-time line, a validity period and an HTML course summary. The study line
 * depends on course_ifBuy. For any value other than "1" it shows class hours parsed from
 * course_totalClassNum. For "1" it shows coursetime, or a time computed by
 * AppUtils.formatCourseTime, and hides the line when the total class count is empty or "0".
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.NumberUtils;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.view.HtmlImageGetter;

/**
 * 课程详情头部信息
 * 60
 */
public class CourseDetailHolder extends ClickableViewHolder {

    /**
     * Passed to AppUtils.formatCourseTime and to HtmlImageGetter during bind.
     */
    private Context context;

    private TextView titleView;
    private TextView studyTimeView;//学习时长
    private TextView validTimeView;//有效期

    private final TextView summaryView;//课程介绍


    public CourseDetailHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView, listener);

        this.context = context;

        itemView.setOnClickListener(this);

        titleView = (TextView) itemView.findViewById(R.id.tv_detail_header_title);
        studyTimeView = (TextView) itemView.findViewById(R.id.tv_detail_header_studytime);
        validTimeView = (TextView) itemView.findViewById(R.id.tv_detail_header_validtime);

        // 内容：课程简介
        summaryView = (TextView) itemView.findViewById(R.id.tv_jianjie);
    }

    @Override
    public void bind(DataModel dataModel, int position) {

        int type = dataModel.type;
        if (type == 60) {

            CourseBean courseItemData = (CourseBean) dataModel.object;

            // A null bean ends binding with no view changed. An empty name leaves the previous
            // title in place.
            if (courseItemData != null) {
                if (!TextUtils.isEmpty(courseItemData.courseName)) {
                    titleView.setText(courseItemData.courseName);
                }
            } else {
                return;
            }

            if (TextUtils.isEmpty(courseItemData.course_ifBuy) || !(courseItemData.course_ifBuy.equalsIgnoreCase("1"))) {
                // classHours stays 0 when the text is empty or cannot be parsed. For example,
                // "12.5" gives 12.5f and "abc" gives 0, which NumberUtils.formatDecimal then
                // formats with one decimal place.
                float classHours = 0;
                try {
                    if (!TextUtils.isEmpty(courseItemData.course_totalClassNum)) {
                        classHours = Float.parseFloat(courseItemData.course_totalClassNum);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String ycClassCount = NumberUtils.formatDecimal(classHours, 1);
                studyTimeView.setText("课时：" + ycClassCount);
            } else {// 已购买课程
                String courseTotalClassNum = courseItemData.course_totalClassNum;
                // "0" is compared as text, so "0.0" counts as non-zero and shows the study time.
                if (!TextUtils.isEmpty(courseTotalClassNum) && !courseTotalClassNum.equalsIgnoreCase("0")) {
                    studyTimeView.setVisibility(View.VISIBLE);

                    // 学习时长
                    if (!TextUtils.isEmpty(courseItemData.coursetime)) {
                        studyTimeView.setText(courseItemData.coursetime);
                    } else {
                        String course_time = AppUtils.formatCourseTime(context, courseItemData);
                        studyTimeView.setText(course_time);
                    }
                } else {
                    studyTimeView.setVisibility(View.INVISIBLE);
                }
            }
            StringBuffer validTimeBuffer = new StringBuffer();

            // The validity text is built by TimeUtils.formatCountdown from the course start and
            // end times.
            String time = TimeUtils.formatCountdown(courseItemData.courseStartTime, courseItemData.courseEndTime);
            validTimeView.setText("有效时间：" + time);

            if (!TextUtils.isEmpty(courseItemData.courseSummary)) {
                summaryView.setVisibility(View.VISIBLE);
                // HtmlImageGetter is handed the target view, so images inside the summary HTML can
                // be loaded into it. A null tag handler leaves unknown tags without special
                // handling.
                summaryView.setText(Html.fromHtml(courseItemData.courseSummary, new HtmlImageGetter(summaryView, context), null));
                Logger.logError("debug_tag",courseItemData.courseSummary);
            } else {
                // GONE removes the summary's space entirely when there is no text.
                summaryView.setVisibility(View.GONE);
            }

        }
    }
}
