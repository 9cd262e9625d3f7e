/*
 * Shows one exam's details, taken from the launching intent, and lets the user start it or open
 * its ranking and records. onCreate fills the views from the intent's beans. Each onResume then
 * fetches the user's exams, copies the matching entry's remaining attempts, state and score into
 * the same ExamineBean, and draws the screen again, so values changed by an attempt appear on
 * return. The start button is enabled by canStart, and the click handler checks attempts and the
 * time window again before launching ExamActivity.
 */
package cn.com.brirerel.mooc.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.ShortExamineBean;
import cn.com.brirerel.mooc.exam_update.ExamStatus;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.util.List;

/**
 * An exam's details (time window, duration, questions, pass score, best score, remaining attempts)
 * with its ranking and records; starts a mock (type "0") or official exam while it is open and
 * attempts remain.
 */
public class ExamineDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * May be null; showExamine then takes the course name from the exam itself.
     */
    private CourseBean course;
    /**
     * Updated in place by refreshScore and redrawn by showExamine.
     */
    private ExamineBean examine;

    /**
     * Both beans travel as Serializable extras, and onCreate reads them back under the same keys.
     */
    public static Intent newInstance(Context context, CourseBean course, ExamineBean examine) {
        Intent intent = new Intent(context, ExamineDetailActivity.class);
        intent.putExtra("course", course);
        intent.putExtra("examine", examine);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_detail);
        course = (CourseBean) getIntent().getSerializableExtra("course");
        examine = (ExamineBean) getIntent().getSerializableExtra("examine");
        BaseActivity.setViewBgColor((RelativeLayout) findViewById(R.id.rl_layout_top_toolbar), BaseActivity.colorBlue);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_exam_detail);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(this);
        findViewById(R.id.btn_exam_detail_start).setOnClickListener(this);
        findViewById(R.id.btn_exam_detail_rank).setOnClickListener(this);
        findViewById(R.id.btn_exam_detail_record).setOnClickListener(this);
        // Draws the intent's values at once; onResume, which runs after onCreate, replaces them
        // with server values when the request answers.
        showExamine();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshScore();
    }

    /** The best score, pass state and remaining attempts change with every attempt: read them again. */
    private void refreshScore() {
        HttpUtil.getExam(this, AppUtils.getToken(), new LoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(Object value) {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onUpdate(Object value) {
                // Only the entry whose exam_id equals this exam's examineID is copied. With no
                // match the fields keep their old values, yet the screen is still redrawn.
                for (ShortExamineBean score : (List<ShortExamineBean>) value) {
                    if (examine.examineID.equals(score.exam_id)) {
                        examine.examineRemainNum = score.exam_remain_num;
                        examine.examineStatus = score.exam_state;
                        try {
                            // The score arrives as text and is truncated toward zero: "85.5"
                            // becomes 85, and a null or non-numeric value gives 0.
                            examine.examineScore = (int) Float.parseFloat(score.exam_score);
                        } catch (NumberFormatException | NullPointerException e) {
                            examine.examineScore = 0;
                        }
                    }
                }
                showExamine();
            }
        });
    }

    private void showExamine() {
        setText(R.id.tv_exam_detail_name, examine.examineName);
        setText(R.id.tv_exam_detail_course, course != null ? course.courseName : examine.examCourseName);
        setText(R.id.tv_exam_detail_time, TimeUtils.formatDateTime(examine.examineStartTime) + " ~ "
                + TimeUtils.formatDateTime(examine.examineEndTime));
        setText(R.id.tv_exam_detail_duration, getString(R.string.str_exam_duration, minutes(examine.examineTotalTime)));
        setText(R.id.tv_exam_detail_question_num, getString(R.string.str_exam_question_num, examine.examineQuestionNumber));
        setText(R.id.tv_exam_detail_pass_score, getString(R.string.str_exam_pass_score, examine.examinePassScore));
        setText(R.id.tv_exam_detail_best_score, getString(R.string.str_exam_best_score, examine.examineScore));
        setText(R.id.tv_exam_detail_remain, getString(R.string.str_exam_remain, examine.examineRemainNum));
        ExamStatus status = TimeUtils.getExamineStatus(examine);
        setText(R.id.tv_exam_detail_status, status.label);
        // The enabled state is computed from the clock at draw time and is not updated while the
        // screen stays open.
        findViewById(R.id.btn_exam_detail_start).setEnabled(canStart(examine, System.currentTimeMillis()));
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * Converts a seconds string to whole minutes by integer division: "5400" gives "90" and "59"
     * gives "0"; null or non-numeric text gives "-".
     */
    private static String minutes(String seconds) {
        try {
            return String.valueOf(Long.parseLong(seconds) / 60);
        } catch (NumberFormatException e) {
            return "-";
        }
    }

    /** Open from its start to its end time, with attempts left. */
    static boolean canStart(ExamineBean exam, long now) {
        // Both bounds are inclusive and are compared with System.currentTimeMillis values, so
        // start and end times must be epoch milliseconds. With a window from 1000 to 2000 and one
        // attempt left, now = 2000 passes and 2001 fails.
        return now >= exam.examineStartTime && now <= exam.examineEndTime && exam.examineRemainNum > 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                finish();
                break;
            case R.id.btn_exam_detail_start:
                // Checked again on click because time may have passed since the button was last
                // enabled. Attempts are tested first, so an exam that is both closed and used up
                // shows the no-attempts message.
                if (examine.examineRemainNum <= 0) {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_exam_no_attempts));
                } else if (!canStart(examine, System.currentTimeMillis())) {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_exam_not_open));
                } else {
                    // Type "0" launches ExamActivity in mode 2; any other type, including null,
                    // launches it in mode 3.
                    int mode = "0".equals(examine.examineType) ? 2 : 3;
                    AppUtils.startActivity(this, ExamActivity.newInstance(this, mode, course, examine, null, 0));
                }
                break;
            // Ranking and records open whether or not the exam can be started.
            case R.id.btn_exam_detail_rank:
                AppUtils.startActivity(this, ExamRankActivity.newInstance(this, examine));
                break;
            case R.id.btn_exam_detail_record:
                AppUtils.startActivity(this, ExamRecordActivity.newInstance(this, examine));
                break;
            default:
                break;
        }
    }
}
