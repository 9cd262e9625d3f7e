/*
 * Lists the practices of the joined courses and starts practice rounds. loadPractices fetches the
 * courses, rebuilds the static allRandomPracticeBeans as a course entry followed by its practice
 * entries, and starts downloads for practices without stored questions. showPractices turns that
 * list into adapter rows, and each callback path ends there, so a failed load shows whatever the
 * static list still holds. The confirm button and onActivityResult use the same list to find the
 * course for a random practice.
 */
package cn.com.brirerel.mooc.practice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseBeanPack;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.exam.ExamActivity;
import cn.com.brirerel.mooc.exam.cards.QuestionCardDao;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.main_update.PracticeMoreFragment;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习: the practices of the joined courses, each course a header with its practices below; a
 * practice opens for answering, and "random practice" draws questions from a chosen course.
 */
public class PracticeMoreActivity extends BaseActivity implements View.OnClickListener {

    /** One entry per course (no practice) followed by one per practice of it. */
    public static List<RandomPracticeBean> allRandomPracticeBeans = new ArrayList<>();

    /**
     * Starts empty and is filled only by showPractices through replaceItems.
     */
    private DataAdapter adapter;

    public static Intent newInstance(Context context) {
        return new Intent(context, PracticeMoreActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_more);
        BaseActivity.setViewBgColor((RelativeLayout) findViewById(R.id.rl_layout_top_toolbar), BaseActivity.colorBlue);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_practice);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_practice_more);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DataAdapter(this, null);
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DataModel model = adapter.getItems().get(position);
                // Only practice rows (type 84) react; header and empty rows ignore clicks.
                if (model.type == 84) {
                    Intent intent = ExamActivity.newInstance(PracticeMoreActivity.this, 0, (CourseBean) model.extra,
                            null, (PracticeBean) model.object, 20);
                    AppUtils.startActivity(PracticeMoreActivity.this, intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        list.setAdapter(adapter);
        loadPractices();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the done and wrong counts change with every round
        adapter.notifyDataSetChanged();
    }

    private void loadPractices() {
        // Page 0 with size 1000 asks for all courses in one request.
        HttpUtil.getBuyedCoursesHasPractice(HJApplication.getAppContext(), AppUtils.getToken(), 0, 1000, new LoadCallback() {
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
                showPractices();
            }

            @Override
            public void onProgress(int progress) {
                // Progress 3 is handled as a missing or expired token before the list is redrawn.
                if (progress == 3) {
                    AppUtils.handleNoToken(PracticeMoreActivity.this);
                }
                showPractices();
            }

            @Override
            public void onError(Exception e) {
                showPractices();
            }

            @Override
            public void onSuccess(Object value) {
            }

            @Override
            public void onUpdate(Object value) {
                CourseBeanPack pack = (CourseBeanPack) value;
                // Cleared before refilling so repeated loads do not duplicate entries in the
                // shared static list.
                allRandomPracticeBeans.clear();
                if (pack.courseBeanList != null) {
                    for (CourseBean course : pack.courseBeanList) {
                        RandomPracticeBean courseEntry = new RandomPracticeBean();
                        courseEntry.mCourseBean = course;
                        allRandomPracticeBeans.add(courseEntry);
                        for (PracticeBean practice : course.practiceBeen_list) {
                            RandomPracticeBean entry = new RandomPracticeBean();
                            entry.mCourseBean = course;
                            entry.mPracticeBean = practice;
                            allRandomPracticeBeans.add(entry);
                            // the questions are read from the practice's file once it is downloaded
                            if (QuestionCardDao.getInstance("").countByPractice(course, practice) <= 0) {
                                PracticeMoreFragment.startDownloadService(PracticeMoreActivity.this, "practive_bean", practice, course, false);
                            }
                        }
                    }
                }
                showPractices();
            }
        });
    }

    /** A header row (type 100) per course and a row per practice (84, first/last flagged). */
    private void showPractices() {
        List<DataModel> items = new ArrayList<>();
        for (RandomPracticeBean entry : allRandomPracticeBeans) {
            if (entry.mPracticeBean == null) {
                DataModel header = new DataModel();
                header.type = 100;
                header.object = entry.getTitle();
                items.add(header);
                continue;
            }
            PracticeBean practice = entry.mPracticeBean;
            // position flags: 1 first, 2 last, 4 in between
            int i = entry.mCourseBean.practiceBeen_list.indexOf(practice);
            int last = entry.mCourseBean.practiceBeen_list.size() - 1;
            practice.positionFlag = (i == 0 ? 1 : 0) | (i == last ? 2 : 0) | (i != 0 && i != last ? 4 : 0);
            DataModel model = new DataModel();
            model.type = 84;
            model.object = practice;
            model.extra = entry.mCourseBean;
            items.add(model);
        }
        // An empty list shows one no-data row (type 1120) instead of a blank screen.
        if (items.isEmpty()) {
            DataModel empty = new DataModel();
            empty.type = 1120;
            empty.object = getString(R.string.str_no_datum);
            items.add(empty);
        }
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                finish();
                break;
            case R.id.tv_confirm:
                // An empty list means no course to draw from, so the chooser is not opened.
                if (allRandomPracticeBeans.isEmpty()) {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_boot_random_practice_failed));
                } else {
                    startActivityForResult(PracticeSelectActivity.newInstance(this), 203);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result of request 203 carrying data starts a round.
        if (requestCode != 203 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String courseId = data.getStringExtra(PracticeSelectActivity.COURSE_SPINNER);
        // The question count defaults to 20 when the chooser sent none.
        int count = data.getIntExtra(PracticeSelectActivity.NUMBER_SPINNER, 20);
        for (RandomPracticeBean entry : allRandomPracticeBeans) {
            // Only course entries (no practice) are matched, comparing course IDs ignoring case;
            // the first match starts the round in mode 5.
            if (entry.mPracticeBean == null && !TextUtils.isEmpty(courseId) && courseId.equalsIgnoreCase(entry.mCourseBean.courseID)) {
                AppUtils.startActivity(this, ExamActivity.newInstance(this, 5, entry.mCourseBean, null, null, count));
                return;
            }
        }
        // Reached when no course matches the chosen ID, for example after the list was reloaded
        // without that course.
        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_boot_random_practice_failed));
    }
}
