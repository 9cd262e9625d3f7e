/*
 * Shows the main panel of one study plan: remaining validity time, finish date, ranking medal, an
 * exam shortcut and an overall progress ring with a class-hour total. Plan data arrives through
 * newInstance arguments and is read in onCreate; onCreateView binds the views, and onViewCreated
 * fills the static fields and then asks HttpUtil.getExam for the student's exam results. Every
 * callback of that request except onSuccess ends in refreshProgress. That method merges a fetched
 * score into the plan's first exam, totals required and elective course progress, and picks which
 * of the progress and award layouts to show. The left arrow asks a hosting StudyPlanActivity to
 * switch to the other top status.
 */
package cn.com.brirerel.mooc.studyplan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.ShortExamineBean;
import cn.com.brirerel.mooc.bean.StudyPlan;
import cn.com.brirerel.mooc.bean.StudyPlanDetail;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.exam.ExamineDetailActivity;
import cn.com.brirerel.mooc.study.StudyUtils;
import cn.com.brirerel.mooc.studyplan.StudyPlanActivity;
import cn.com.brirerel.mooc.studyplan.view.PercentageRing;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.NumberUtils;
import cn.com.brirerel.mooc.util.TimeUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 学习计划主要内容
 */
public class StudyPlanLeftFragment extends Fragment {

    /**
     * Bundle key for the StudyPlan; the detail is stored under the literal key
     * "study_plan_detail".
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Host set in onAttach and cleared in onDetach; the exam click handler checks it for null
     * before starting an activity.
     */
    private Activity activity;
    private PercentageRing progressRing;
    private StudyPlan studyPlan;
    /**
     * When present, its studyPlan replaces studyPlan in onCreate, so refreshProgress reads the
     * same plan object through either field.
     */
    private StudyPlanDetail studyPlanDetail;
    private TextView rightLabel;
    private TextView timeText;
    private TextView progressText;
    private RelativeLayout progressLayout;
    private RelativeLayout awardLayout;
    private TextView finishedDateText;
    private TextView rankingText;
    private ImageView medalImage;
    private ImageView leftArrow;

    /**
     * onViewCreated checks this for null before showing or wiring it.
     */
    private ImageView playExamImage;

    public StudyPlanLeftFragment() {
    }

    /**
     * Both objects go in as Serializable arguments so the framework can recreate the fragment with
     * the same data; either may be null.
     */
    public static StudyPlanLeftFragment newInstance(StudyPlanDetail studyPlanDetail,
                                                    StudyPlan studyPlan) {
        StudyPlanLeftFragment fragment = new StudyPlanLeftFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, studyPlan);
        args.putSerializable("study_plan_detail", studyPlanDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            studyPlan = (StudyPlan) getArguments().getSerializable(ARG_PARAM1);
            studyPlanDetail = (StudyPlanDetail) getArguments().getSerializable("study_plan_detail");
            // The detail's own plan wins over the separately passed one, even when that plan is
            // null.
            if (studyPlanDetail != null) {
                studyPlan = studyPlanDetail.studyPlan;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other Context throws ClassCastException
        // here.
        this.activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_studyplan_left, null);
        progressRing = (PercentageRing) view.findViewById(R.id.pgb_percentage);
        playExamImage = (ImageView) view.findViewById(R.id.iv_study_play_examination);
        rightLabel = (TextView) view.findViewById(R.id.tv_stuty_right);
        timeText = (TextView) view.findViewById(R.id.tv_study_time);
        progressText = (TextView) view.findViewById(R.id.tv_study_progress);
        progressLayout = (RelativeLayout) view.findViewById(R.id.rl_studyplan_left_progress);
        awardLayout = (RelativeLayout) view.findViewById(R.id.rl_studyplan_left_aword);
        finishedDateText = (TextView) view.findViewById(R.id.tv_study_plan_rewards_finisheddate);
        rankingText = (TextView) view.findViewById(R.id.tv_study_plan_rewards_ranking);
        medalImage = (ImageView) view.findViewById(R.id.tv_study_plan_rewards);

        leftArrow = (ImageView) view.findViewById(R.id.iv_left_arrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a StudyPlanActivity host reacts; this arrow sends status 1, while the right
                // fragment's arrow sends 0.
                if (getActivity() instanceof StudyPlanActivity) {
                    ((StudyPlanActivity) getActivity()).changeTopStatus(1);
                }
            }

        });

        // INVISIBLE rather than GONE keeps the arrow's space in the layout; it is hidden when
        // there is no plan or the plan has no introduction to switch to.
        if (studyPlan == null) {
            leftArrow.setVisibility(View.INVISIBLE);
        } else if (studyPlan != null && TextUtils.isEmpty(studyPlan.introduction)) {
            leftArrow.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three default to now, so a failed parse still yields a usable remaining-time value.
        long endTime, startTime, curTime;
        endTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();
        curTime = System.currentTimeMillis();
        try {
            // With no plan the parser gets null and throws NumberFormatException, leaving endTime
            // at now and skipping the start time.
            endTime = Long.parseLong(studyPlan != null ? studyPlan.plan_endTime : null);
            // Adds one day (3600 * 24 * 1000 = 86,400,000 ms) to the end timestamp before the
            // remaining time is computed.
            endTime += 3600 * 24 * 1000;
            startTime = Long.parseLong(studyPlan.plan_startTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // An empty result clears the label instead of showing the bare prefix.
        String str = TimeUtils.formatRemainingTime(endTime, curTime);
        if (!TextUtils.isEmpty(str)) {
            timeText.setText("有效时间：" + str);
        } else {
            timeText.setText("");
        }

        try {
            // A missing or unparsable finish date clears the finish-date label.
            String loginTimeStrCn = TimeUtils.formatDateSlash(Long.parseLong(studyPlan != null ? studyPlan.finishDate : null));
            finishedDateText.setText(loginTimeStrCn);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            finishedDateText.setText("");
        }
        // Starts outside 1..10 so a missing or unparsable ranking falls into the no-rank branch.
        int ranking = 11;
        try {
            ranking = Integer.parseInt(studyPlan != null ? studyPlan.ranking : null);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Ranks 1 to 10 show the number with one medal drawable; anything else, such as 0 or 11,
        // shows no number and the other drawable.
        if (ranking <= 10 && ranking >= 1) {
            rankingText.setText(String.valueOf(ranking));
            medalImage.setImageResource(R.drawable.planl_medal_little2);
        } else {
            rankingText.setText("");
            medalImage.setImageResource(R.drawable.planl_medal_little1);
        }

        boolean canPlay = false;
        if (playExamImage != null) {
            // The shortcut is shown only when the detail has at least one exam.
            canPlay = studyPlanDetail != null && studyPlanDetail.exam_list != null && studyPlanDetail.exam_list.size() > 0;
            if (canPlay) {
                playExamImage.setVisibility(View.VISIBLE);
            } else {
                playExamImage.setVisibility(View.INVISIBLE);
            }
            playExamImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only the plan's first exam is offered; an empty list or missing detail
                        // throws here and the catch below swallows it.
                        ExamineBean exam = studyPlanDetail.exam_list.get(0);
                        CourseBean course = null;
                        if (exam != null && !TextUtils.isEmpty(exam.courseID)) {
                            // The course is looked up in local storage only when the exam names
                            // one; otherwise null goes to the availability check.
                            course = LocalDataStore.getCourse(HJApplication.getAppContext(), exam.courseID);
                        }

                        // AppUtils.checkExamAvailable decides whether the exam may be opened,
                        // given the course, the exam and the value 199.
                        if (exam != null && AppUtils.checkExamAvailable(course, exam, 199)) {
                            // activity is null after onDetach, so a late click opens nothing.
                            if (activity != null) {
                                Intent intent = ExamineDetailActivity.newInstance(getActivity(), null, exam);
                                AppUtils.startActivity(activity, intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        String stuid = AppUtils.getStudentId();
        // Only onUpdate supplies fetched results to merge; onStart, onError and most onProgress
        // calls pass null, so progress is rebuilt from the plan data alone.
        HttpUtil.getExam(getActivity(), stuid, new LoadCallback() {
            @Override
            public void onStart() {
                refreshProgress(null);
            }

            @Override
            public void onUpdate(Object responseObject) {
                List list = (List) responseObject;
                refreshProgress(list);
            }

            @Override
            public void onProgress(int total_length) {
                // A value of 2 is handed to AppUtils.handleAuthFailure instead of refreshing.
                if (2 == total_length) {
                    AppUtils.handleAuthFailure(getActivity());
                } else {
                    refreshProgress(null);
                }

            }

            @Override
            public void onSuccess(Object responseObject) {

            }

            @Override
            public void onError(Exception serviceException) {
                refreshProgress(null);
            }

        });
    }

    /**
     * Needs studyPlanDetail with a course list and bound views; anything thrown outside the inner
     * catches ends the refresh in the outer catch, leaving the views as far as they were updated.
     */
    public void refreshProgress(List<ShortExamineBean> examList) {
        try {
            if (examList != null) {
                try {
                    // Copies the score of the first fetched exam whose id matches the plan's first
                    // exam, ignoring case, then stops; the plan's other exams are never updated.
                    for (ShortExamineBean newExam : examList) {
                        if (!TextUtils.isEmpty(newExam.exam_id)) {
                            if (studyPlanDetail.exam_list.size() > 0) {
                                if (newExam.exam_id.equalsIgnoreCase(studyPlanDetail.exam_list.get(0).examineID)) {
                                    studyPlanDetail.exam_list.get(0).examineScore = newExam.getExamScore();
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            double completed_progress = 0d;
            float totalNum = 0f;

            try {
                // Float.parseFloat throws NullPointerException, not NumberFormatException, for a
                // null string, so a null value here ends the whole refresh in the outer catch.
                totalNum = Float.parseFloat(studyPlanDetail.studyPlan.minPeriodNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The progress layout is shown only when the plan sets a positive minimum period; the
            // branches at the end may override this.
            if (totalNum > 0) {
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.GONE);
            }

            float planTotalNum = 0f;
            try {
                // Read from studyPlan, which is the same object as studyPlanDetail.studyPlan
                // whenever a detail was passed.
                planTotalNum = Float.parseFloat(studyPlan.minPeriodNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Sum of total class counts over required courses (ifRequired "1"); a course whose
            // count does not parse is skipped.
            float totalRcount = 0;
            Iterator<CourseBean> itc = studyPlanDetail.course_list.iterator();
            while (itc.hasNext()) {
                CourseBean course = itc.next();
                try {
                    if (!TextUtils.isEmpty(course.ifRequired) && course.ifRequired.equalsIgnoreCase("1")) {
                        totalRcount += Float.parseFloat(course.course_totalClassNum);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Sums StudyUtils.getCourseProgress over required courses; the next loop does the same
            // for elective ones (ifRequired "0"), and a course with any other flag counts toward
            // neither.
            float finishRcountRequired = 0;
            itc = studyPlanDetail.course_list.iterator();
            while (itc.hasNext()) {
                CourseBean course = itc.next();
                try {
                    if (!TextUtils.isEmpty(course.ifRequired) && course.ifRequired.equalsIgnoreCase("1")) {
                        finishRcountRequired += StudyUtils.getCourseProgress(getActivity(), course);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            float finishRcountUnRequired = 0;
            itc = studyPlanDetail.course_list.iterator();
            while (itc.hasNext()) {
                CourseBean course = itc.next();
                try {
                    if (!TextUtils.isEmpty(course.ifRequired) && course.ifRequired.equalsIgnoreCase("0")) {
                        finishRcountUnRequired += StudyUtils.getCourseProgress(getActivity(), course);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            itc = studyPlanDetail.course_list.iterator();
            while (itc.hasNext()) {
                CourseBean course = itc.next();
                try {
                    if (!TextUtils.isEmpty(course.ifRequired) && course.ifRequired.equalsIgnoreCase("0")) {
                        Float.parseFloat(course.course_totalClassNum);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Y in the label comes from planTotalNum, and x is required plus elective progress;
            // for example, required 3.5 and elective 1 with planTotalNum "10" passes 4.5 and 10 to
            // NumberUtils.formatNumber with one decimal.
            float totalClassNumCount = 0;
            try {
                totalClassNumCount = Float.parseFloat(studyPlan.planTotalNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // 总课时（x/Y）：x为当前总进度时长，Y为整体学习计划总课时
            String leftStr = String.format("总课时：%1$s", NumberUtils.formatNumber(finishRcountRequired + finishRcountUnRequired, 1)
                    + "/" + NumberUtils.formatNumber(totalClassNumCount, 1));
            rightLabel.setText(leftStr);

            float unRequiredNum = planTotalNum - totalRcount;
            double percent = Math.min(1, (finishRcountUnRequired / (unRequiredNum == 0 ? 1 : unRequiredNum)));

            boolean needFinish = false;
            boolean finishNeedFinish = false;
            if (studyPlanDetail.exam_list != null && studyPlanDetail.exam_list.size() > 0 && studyPlanDetail.studyPlan.ifFinishExam.equalsIgnoreCase("1")) {
                needFinish = true;

                finishNeedFinish = StudyUtils.isExamPassed(studyPlanDetail.exam_list.get(0));
            } else if (studyPlanDetail.exam_list != null && studyPlanDetail.exam_list.size() > 0 && studyPlanDetail.studyPlan.ifFinishExam.equalsIgnoreCase("1")) {
                finishNeedFinish = StudyUtils.isExamPassed(studyPlanDetail.exam_list.get(0));
            }

            try {
                // completed_progress is treated as a fraction of the whole plan and scaled by 100
                // below; if it is empty or unparsable it stays 0.
                if (studyPlan != null && !TextUtils.isEmpty(studyPlanDetail.studyPlan.completed_progress)) {
                    completed_progress = Float.parseFloat(studyPlanDetail.studyPlan.completed_progress);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // 加0.005使取整时四舍五入
            completed_progress += 0.005;

            // The cast truncates: 0.456 becomes 0.461, then 46.1, then 46; with no progress the
            // 0.005 alone gives 0.
            int progressPercent = (int) (100 * (float) completed_progress);
            progressRing.setTargetPercent(progressPercent);
            progressText.setText(progressPercent + "%");

            // Completed with no minimum period: the award appears only when the plan requires a
            // final exam (ifFinishExam "1") and the first exam is passed; otherwise both layouts
            // are hidden.
            if (progressPercent >= 100 && totalNum <= 0) {
                if (studyPlanDetail.studyPlan.ifFinishExam.equalsIgnoreCase("1")
                        && studyPlanDetail.exam_list != null && studyPlanDetail.exam_list.size() > 0
                        && StudyUtils.isExamPassed(studyPlanDetail.exam_list.get(0))) {
                    progressLayout.setVisibility(View.GONE);
                    awardLayout.setVisibility(View.VISIBLE);
                } else {
                    progressLayout.setVisibility(View.GONE);
                    awardLayout.setVisibility(View.GONE);
                }
            } else if (progressPercent >= 100) {
                // Completed with a positive minimum period: the award shows regardless of the exam
                // state.
                progressRing.setTargetPercent(progressPercent);
                progressText.setText(progressPercent + "%");
                progressLayout.setVisibility(View.GONE);
                awardLayout.setVisibility(View.VISIBLE);
            } else {
                // Not yet complete: the award stays hidden; a required and passed exam forces the
                // progress layout visible, otherwise it is shown only for a positive minimum
                // period and else keeps the visibility set above.
                if (studyPlanDetail.studyPlan.ifFinishExam.equalsIgnoreCase("1")
                        && studyPlanDetail.exam_list != null && studyPlanDetail.exam_list.size() > 0
                        && StudyUtils.isExamPassed(studyPlanDetail.exam_list.get(0))) {
                    progressRing.setTargetPercent(progressPercent);
                    progressText.setText(progressPercent + "%");
                    progressLayout.setVisibility(View.VISIBLE);
                    awardLayout.setVisibility(View.GONE);
                } else {
                    progressRing.setTargetPercent(progressPercent);
                    progressText.setText(progressPercent + "%");
                    if (totalNum > 0) {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                    awardLayout.setVisibility(View.GONE);
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
