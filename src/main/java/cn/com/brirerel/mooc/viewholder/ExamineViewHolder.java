/*
 * Fills an exam row with a number, a title, a status-dependent colour scheme with a pass or fail
 * icon, and the course name and teacher. bind asks TimeUtils for the exam's status from the
 * ExamineBean, then looks up the exam's course in LocalDataStore by its course id to choose
 * between showing and hiding the course area. The views are found once in the constructor and
 * reused on every bind, so whatever a bind does not set keeps its value from the item last bound
 * to this holder.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.exam_update.ExamStatus;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;

/**
 * 考试的ViewHolder
 *
 */
public class ExamineViewHolder extends ClickableViewHolder {

    private Context context;
    private RelativeLayout leftLayout; // 左侧区域的布局
    private TextView orderText; // 序号
    private TextView titleText; // 标题
    private TextView resultText; // 成绩
    private TextView courseNameText; // 课程名
    private TextView courseTeacherText; // 授课教师
    private LinearLayout bottomLayout;// 课程信息区域
    private RelativeLayout rightLayout; // 右侧图标区域的布局
    private ImageView resultIcon; // 成绩图标

    public ExamineViewHolder(Context context, View v, ItemClickListener listener) {
        super(v, listener);
        this.context = context;
        v.setOnClickListener(this);

        leftLayout = (RelativeLayout) v.findViewById(R.id.rl_left_layout);
        orderText = (TextView) v.findViewById(R.id.tv_examine_order);
        titleText = (TextView) v.findViewById(R.id.tv_examine_title);
        resultText = (TextView) v.findViewById(R.id.tv_examine_result);
        courseNameText = (TextView) v.findViewById(R.id.tv_examine_coursename);
        courseTeacherText = (TextView) v.findViewById(R.id.tv_examine_courseteacher);
        rightLayout = (RelativeLayout) v.findViewById(R.id.rl_right_location);
        resultIcon = (ImageView) v.findViewById(R.id.iv_examine_result);
        bottomLayout = (LinearLayout) v.findViewById(R.id.ll_allexamine_bottom_location);
    }

    @Override
    public void bind(DataModel data, int position) {
        // Shows a 1-based number: position + 1 is summed before the concatenation, so position 2
        // becomes "3".
        orderText.setText(position + 1 + "");

        ExamineBean eb = (ExamineBean) data.object;
        // examineName must be non-null, since trim is called on it; surrounding whitespace is
        // dropped.
        String title = eb.examineName.trim();
        titleText.setText(title);

        // Only the numeric status and its label are read from the result.
        ExamStatus status = TimeUtils.getExamineStatus(eb);

        // Status 3 and 4 both use the main background colour with the pass icon, 2 the same colour
        // with the fail icon, and 0 and 1 hide the icon with their own colours. For any other
        // value no branch runs, so colours and icon stay as last set while the label below is
        // still updated.
        if (status.status == 4) {
            // 右侧成绩显示一个通过的图标。
            leftLayout.setBackgroundColor(context.getResources().getColor(R.color.colorExamineBackground));
            // In every branch the result text takes the same colour as the left area.
            resultText.setTextColor(context.getResources().getColor(R.color.colorExamineBackground));
            resultIcon.setVisibility(View.VISIBLE);
            resultIcon.setImageResource(R.drawable.img_pass);
        } else if (status.status == 0) {
            // 右侧图标隐藏掉
            leftLayout.setBackgroundColor(context.getResources().getColor(R.color.colorExamineBackground2));
            resultText.setTextColor(context.getResources().getColor(R.color.colorExamineBackground2));
            resultIcon.setVisibility(View.GONE);
        } else if (status.status == 1) {
            // 右侧图标隐藏掉
            leftLayout.setBackgroundColor(context.getResources().getColor(R.color.colorExamineBackground3));
            resultText.setTextColor(context.getResources().getColor(R.color.colorExamineBackground3));
            resultIcon.setVisibility(View.GONE);
        } else if (status.status == 2) {
            // 绘制未通过的图标和字体
            leftLayout.setBackgroundColor(context.getResources().getColor(R.color.colorExamineBackground));
            resultText.setTextColor(context.getResources().getColor(R.color.colorExamineBackground));
            resultIcon.setVisibility(View.VISIBLE);
            resultIcon.setImageResource(R.drawable.img_notpass);
        } else if (status.status == 3) {
            // 绘制通过的图标和字体
            leftLayout.setBackgroundColor(context.getResources().getColor(R.color.colorExamineBackground));
            resultText.setTextColor(context.getResources().getColor(R.color.colorExamineBackground));
            resultIcon.setVisibility(View.VISIBLE);
            resultIcon.setImageResource(R.drawable.img_pass);
        }
        // Set after the branches, so it applies whatever the status value.
        resultText.setText(status.label);


        // 根据本条试卷的课程的id获取课程，获取到时显示出课程的名字和老师。
        CourseBean cb = LocalDataStore.getCourse(context, eb.courseID);

        // A null course hides the course area; a found one shows it and fills whichever of name
        // and teacher are non-empty, leaving an empty field with its previous text.
        if (cb != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            // 显示出相关的名字和老师信息
            if (cb != null) {
                if (!TextUtils.isEmpty(cb.courseName)) courseNameText.setText(cb.courseName);
            }
            if (cb != null) {
                if (!TextUtils.isEmpty(cb.course_teacher)) courseTeacherText.setText(cb.course_teacher);
            }

        } else {
            // 未获取到课程，将课程信息这个布局挡住
            bottomLayout.setVisibility(View.GONE);
            // With the area hidden, the texts are still filled from the exam bean's own teacher
            // and course name when present.
            if (!TextUtils.isEmpty(eb.course_teacher)) courseTeacherText.setText(eb.course_teacher);
            if (!TextUtils.isEmpty(eb.examCourseName)) courseNameText.setText(eb.examCourseName);
        }


    }
}
