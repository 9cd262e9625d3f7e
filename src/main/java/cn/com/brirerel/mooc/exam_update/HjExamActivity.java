/*
 * Shows the user's exams in four tabs. onCreate styles the toolbar and starts loadExamList, and
 * each network callback posts an empty message to ActivityHandler. The handler calls
 * applyStatusBarPadding, which rebuilds the ViewPager and TabLayout from mData. On update, the
 * fetched exams are cached locally, split into three status groups, sorted latest end time first
 * within each group, and appended to mData. The static currentItem keeps the selected tab across
 * instances and is restored after each rebuild.
 */
package cn.com.brirerel.mooc.exam_update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.exam_update.adapter.ExamPagerAdapter;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.ActivityStack;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

import com.squareup.leakcanary.RefWatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HjExamActivity extends BaseActivity {
    /**
     * Static, so the last selected tab survives this activity being recreated; only positions 0 to
     * 3 are stored.
     */
    public static int currentItem;
    ViewPager viewPager;
    TabLayout tabLayout;
    private Context context;
    private ActivityHandler handler;

    /**
     * Shared by reference with ExamPagerAdapter; loadExamList appends to it and never clears it.
     */
    public List<ExamineBean> mData = new ArrayList<>();

    /**
     * Runs on each handler message, so the pager can be set up more than once per screen, for
     * example once after onStart and again after onUpdate.
     */
    private void applyStatusBarPadding() {
        setupViewPager();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_hj_exam);
        ActivityStack.getInstance().addActivity((this));
        // Must exist before loadExamList runs, since every callback posts to it.
        handler = new ActivityHandler(this);

        RelativeLayout rlTopToolbar = (RelativeLayout) findViewById(R.id.rl_layout_top_toolbar);
        BaseActivity.setViewBgColor(rlTopToolbar, BaseActivity.colorBlue);
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        String str = "考试列表";
        tvTitle.setText(str);
        ImageView imageView = (ImageView) findViewById(R.id.iv_toolbar_back);
        imageView.setImageResource(R.drawable.ic_return);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HjExamActivity.this.finish();
            }
        });
        AppUtils.checkNetwork();
        loadExamList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity((this));
        // Hands the finished activity to LeakCanary when a watcher exists, so a reference still
        // held after destroy gets reported.
        RefWatcher refWatcher = HJApplication.getRefWatcher(context);
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A new adapter is built on every call, so the tabs reflect whatever mData holds at that
        // moment.
        viewPager.setAdapter(new ExamPagerAdapter(getSupportFragmentManager(),mData));
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // Restores the remembered tab 10 ms later through the view's message queue, after the
        // pager and tabs have been linked.
        viewPager.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        viewPager.setCurrentItem(currentItem);
                    }
                },
                10);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
                // Same as currentItem = position for the four tabs; any other position leaves it
                // unchanged.
                if (position == 0) {
                    currentItem = 0;
                } else if (position == 1){
                    currentItem = 1;
                }else if (position == 2){
                    currentItem = 2;
                }else if (position == 3){
                    currentItem = 3;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public static Intent newInstance(Context context){
        Intent intent = new Intent(context, HjExamActivity.class);
        return intent;
    }


    /**
     * 获取用户考试列表
     */
    private void loadExamList() {
        HttpUtil.getUserExamList(HJApplication.getAppContext(), new LoadCallback() {
            @Override
            public void onStart() {
                // onStart shows the network-exception string and also posts a message, so the
                // pager is first built from mData as it stands, which is empty on the first load.
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_exception));
                handler.obtainMessage().sendToTarget();
            }

            @Override
            public void onUpdate(Object object) {
                List<ExamineBean> examineBeans = (List<ExamineBean>) object;
                // Null or empty results skip caching and grouping, but the message below is still
                // posted so the pager gets set up.
                if (examineBeans != null && examineBeans.size() > 0) {
                    LocalDataStore.saveExamines(HJApplication.getAppContext(), examineBeans);

                    List<ExamineBean> examineBeanList1 = new ArrayList<>();
                    List<ExamineBean> examineBeanList2 = new ArrayList<>();
                    List<ExamineBean> examineBeanList3 = new ArrayList<>();

                    for (ExamineBean examineBean : examineBeans) {
                        ExamStatus examStatus = TimeUtils.getExamineStatus(examineBean);
                        // Status 3 or 4 goes to the first group, 2 to the second and anything else
                        // to the third. The groups are appended first, third, second, so exams
                        // with statuses 2, 4, 1 end up ordered 4, 1, 2.
                        if (examStatus.status == 4 || examStatus.status == 3) {
                            examineBeanList1.add(examineBean);
                        }
                        else if (examStatus.status == 2) {
                            examineBeanList2.add(examineBean);
                        }
                        else {
                            examineBeanList3.add(examineBean);
                        }
                    }

                    // Each group is sorted by descending end time, so within a group the exam
                    // ending last comes first.
                    Collections.sort(examineBeanList1, new ExamEndTimeComparator());
                    Collections.sort(examineBeanList3, new ExamEndTimeComparator());
                    Collections.sort(examineBeanList2, new ExamEndTimeComparator());
                    mData.addAll(examineBeanList1);
                    mData.addAll(examineBeanList3);
                    mData.addAll(examineBeanList2);
                }
                handler.obtainMessage().sendToTarget();
            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(Exception e) {
                handler.obtainMessage().sendToTarget();
            }

            @Override
            public void onProgress(int progress) {
                handler.obtainMessage().sendToTarget();
                // Progress value 3 sends the user to the login screen, after the pager message has
                // already been posted.
                if (3 == progress) {
                    AppUtils.redirectToLogin(HjExamActivity.this);
                }
            }
        });
    }

    /**
     * Holds the activity only weakly so queued messages do not keep a finished activity alive;
     * messages that arrive after it is collected are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<HjExamActivity> activityRef;

        public ActivityHandler(HjExamActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            HjExamActivity activity = activityRef.get();
            if (activity != null) {
                activity.applyStatusBarPadding();
            }
        }

    }
}
