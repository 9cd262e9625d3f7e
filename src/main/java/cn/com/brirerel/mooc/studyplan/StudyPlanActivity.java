/*
 * Shows one study plan. onCreate reads the plan id, name and optional plan object from the intent,
 * sets up the toolbar and course list, then loadPlanDetail requests the plan detail through
 * HttpUtil. When LoadCallback.onUpdate delivers the detail, showPlan builds the two pager pages
 * and fills the course list. studyPlan starts as the intent's plan and is replaced by the server's
 * plan whenever the detail carries one. changeTopStatus lets callers move between the two pages.
 */
package cn.com.brirerel.mooc.studyplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.StudyPlan;
import cn.com.brirerel.mooc.bean.StudyPlanDetail;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.studyplan.adapter.StudyPlanPagerAdapter;
import cn.com.brirerel.mooc.studyplan.fragment.StudyPlanLeftFragment;
import cn.com.brirerel.mooc.studyplan.fragment.StudyPlanRightFragment;
import cn.com.brirerel.mooc.util.ActivityStack;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习计划: one plan assigned to the user. Its detail (the plan with the user's progress, its courses
 * and exams) comes from the server; page 0 shows the progress, page 1 the introduction. Under the
 * pages the plan's courses are listed; a course opens its course page.
 */
public class StudyPlanActivity extends BaseActivity {

    /**
     * The only key sent with the detail request.
     */
    private String planId;
    /**
     * Null when the caller had no plan object; showPlan then falls back to it only if the server
     * also sends no plan.
     */
    private StudyPlan studyPlan;
    private ViewPager pager;
    private CourseListAdapter courseAdapter;

    /**
     * plan may be null (deep link, push): the plan is then known by its id only.
     */
    public static Intent newInstance(Context context, String planId, String planName, StudyPlan plan) {
        Intent intent = new Intent(context, StudyPlanActivity.class);
        intent.putExtra("study_plan_id", planId);
        intent.putExtra("study_plan_name", planName);
        // A null plan is allowed here; getSerializableExtra then returns null in onCreate.
        intent.putExtra("study_plan", plan);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_plan);
        ActivityStack.getInstance().addActivity(this);
        planId = getIntent().getStringExtra("study_plan_id");
        studyPlan = (StudyPlan) getIntent().getSerializableExtra("study_plan");

        BaseActivity.setViewBgColor((RelativeLayout) findViewById(R.id.rl_layout_top_toolbar), colorBlue);
        String name = getIntent().getStringExtra("study_plan_name");
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(TextUtils.isEmpty(name) ? "学习计划" : name);
        ImageView backIcon = (ImageView) findViewById(R.id.iv_toolbar_back);
        backIcon.setImageResource(R.drawable.ic_return);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager = (ViewPager) findViewById(R.id.vp_study_plan);
        RecyclerView courseList = (RecyclerView) findViewById(R.id.rv_study_plan_course);
        courseList.setLayoutManager(new LinearLayoutManager(this));
        courseAdapter = new CourseListAdapter(this);
        courseAdapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The cast holds because showPlan is the only place rows are built, and each one
                // is a type 252 row holding a CourseBean.
                CourseBean course = (CourseBean) courseAdapter.getItems().get(position).object;
                Intent intent = CourseParticularsActivity.newInstance(StudyPlanActivity.this, course, null, 99);
                // When no activity resolves the intent, the click does nothing and shows no
                // message.
                if (AppUtils.isIntentAvailable(StudyPlanActivity.this, intent, false)) {
                    AppUtils.startActivity(StudyPlanActivity.this, intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        courseList.setAdapter(courseAdapter);
        loadPlanDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Switches the top pager: 0 the progress page, 1 the introduction.
     */
    public void changeTopStatus(int status) {
        // The pager has pages only after showPlan has set its adapter.
        pager.setCurrentItem(status);
    }

    private void showPlan(StudyPlanDetail detail) {
        // A detail without a plan keeps the one from the intent; when both are null, no pages are
        // built.
        if (detail.studyPlan == null) {
            detail.studyPlan = studyPlan;
        }
        // Null lists from the server become empty lists, so the fragments and the course loop
        // below can iterate them.
        if (detail.exam_list == null) {
            detail.exam_list = new ArrayList<>();
        }
        if (detail.course_list == null) {
            detail.course_list = new ArrayList<>();
        }
        studyPlan = detail.studyPlan;
        // Pages are built only when a plan is known; the course list is filled even without one.
        if (studyPlan != null) {
            ((TextView) findViewById(R.id.tv_toolbar_title)).setText(studyPlan.name);
            List<Fragment> pages = new ArrayList<>();
            pages.add(StudyPlanLeftFragment.newInstance(detail, studyPlan));
            pages.add(StudyPlanRightFragment.newInstance(studyPlan.introduction));
            // Each call sets a fresh adapter, so a second detail replaces both pages instead of
            // adding to them.
            pager.setAdapter(new StudyPlanPagerAdapter(getSupportFragmentManager(), pages));
        }
        // type 252: course row with the learner's progress in the course
        List<DataModel> rows = new ArrayList<>();
        for (CourseBean course : detail.course_list) {
            DataModel model = new DataModel();
            model.type = 252;
            model.object = course;
            rows.add(model);
        }
        // The rows replace the adapter's items, and the notify call redraws the list.
        courseAdapter.swapItems(rows);
        courseAdapter.notifyDataSetChanged();
    }

    private void loadPlanDetail() {
        HttpUtil.getStudyPlanDetail(this, planId, new LoadCallback() {
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
            }

            @Override
            public void onProgress(int result) {
                // Results 2 and 3 are passed to the app's authentication failure handling.
                if (2 == result || 3 == result) {
                    AppUtils.handleAuthFailure(StudyPlanActivity.this);
                }
            }

            @Override
            public void onUpdate(Object object) {
                // The callback can arrive after the user has left; the detail is not shown on a
                // finishing activity.
                if (!isFinishing()) {
                    showPlan((StudyPlanDetail) object);
                }
            }

            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(Exception e) {
                // The screen keeps whatever it was already showing; only a toast reports the
                // error.
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
            }
        });
    }
}
