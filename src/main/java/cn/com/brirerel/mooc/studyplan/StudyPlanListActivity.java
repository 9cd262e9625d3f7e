/*
 * Lists the study plans of the current user. loadPlans asks HttpUtil for the plans, and its
 * onUpdate hands the list to showPlans. showPlans wraps each plan in a type 110 DataModel, swaps
 * the rows into the CourseListAdapter and switches between the list and the empty layout. A click
 * on a type 110 row starts StudyPlanActivity with that plan's id, name and object.
 */
package cn.com.brirerel.mooc.studyplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.StudyPlan;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.ActivityStack;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习计划列表: the plans assigned to the user (getStudyPlanLogByUser) as type 110 rows with their
 * progress; a row opens StudyPlanActivity. Reloaded on every resume.
 */
public class StudyPlanListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private CourseListAdapter adapter;

    /**
     * Kept as a field and attached in onCreate, so adapter is set before any click can reach it.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            DataModel model = adapter.getItems().get(position);
            // Only type 110 rows respond; a click on any other row type is ignored.
            if (model.type == 110) {
                StudyPlan plan = (StudyPlan) model.object;
                // Passing the whole plan gives StudyPlanActivity a title and a fallback plan
                // before its own detail request returns.
                Intent intent = StudyPlanActivity.newInstance(StudyPlanListActivity.this, plan.plan_id, plan.name, plan);
                // When the activity cannot be started, a toast says so instead of leaving the
                // click silent.
                if (AppUtils.canStartActivity(StudyPlanListActivity.this, intent, false)) {
                    AppUtils.startActivity(StudyPlanListActivity.this, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_cant_start_activity));
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    public static Intent newInstance(Context context) {
        return new Intent(context, StudyPlanListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_plan_list);
        ActivityStack.getInstance().addActivity(this);

        BaseActivity.setViewBgColor((RelativeLayout) findViewById(R.id.rl_layout_top_toolbar), colorBlue);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("学习计划");
        ImageView backIcon = (ImageView) findViewById(R.id.iv_toolbar_back);
        backIcon.setImageResource(R.drawable.ic_return);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_study_plan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseListAdapter(this);
        adapter.setItemListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_study_plan_empty);
        // Stays hidden until showPlans knows whether there are any plans.
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume covers the first start and also refreshes progress after returning
        // from a plan.
        loadPlans();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void loadPlans() {
        HttpUtil.getStudyPlanLogByUser(this, new LoadCallback() {
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
            }

            @Override
            public void onProgress(int result) {
                // Results 2 and 3 go to the shared authentication failure handling.
                if (2 == result || 3 == result) {
                    AppUtils.handleAuthFailure(StudyPlanListActivity.this);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onUpdate(Object object) {
                // The unchecked cast relies on getStudyPlanLogByUser delivering a List of
                // StudyPlan.
                showPlans((List<StudyPlan>) object);
            }

            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
            }
        });
    }

    private void showPlans(List<StudyPlan> plans) {
        // A new row list is built on every call, so repeated resumes replace the rows instead of
        // appending to them.
        List<DataModel> rows = new ArrayList<>();
        for (StudyPlan plan : plans) {
            DataModel model = new DataModel();
            model.type = 110;
            model.object = plan;
            rows.add(model);
        }
        adapter.swapItems(rows);
        adapter.notifyDataSetChanged();
        // No plans shows the empty layout and removes the list with GONE; otherwise the reverse.
        emptyLayout.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
