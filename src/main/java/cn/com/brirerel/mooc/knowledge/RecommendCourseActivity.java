/*
 * Shows two lists, recommended exams and recommended courses, filled by a single request made in
 * onCreate. Each list has its own MixedItemAdapter and click listener. showItems turns the reply's
 * entries into typed rows: 313 for exams, 312 for courses and 1120 for the "no data" row. Each
 * listener acts only on rows of its own type. A course tap fetches the full course by id and then
 * opens its page. An exam tap builds a PracticeBean, loads its question cards and starts
 * ExamActivity with them.
 */
package cn.com.brirerel.mooc.knowledge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.ResponseCallback;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.api.MoocApi;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.exam.ExamActivity;
import cn.com.brirerel.mooc.exam.cards.QuestionCardDao;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.openlibrary.picker.lib.decoration.DividerItemDecoration;
import cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * The exams and courses recommended for one knowledge module ("exam_id" extra, opened from
 * KnowledgeActivity): app/recommendCourse/courseList.do. An exam opens as a practice, a course
 * opens its course page.
 */
@Route(path = "/ui/recommend_course")
public class RecommendCourseActivity extends BaseActivity {

    /**
     * The listeners read rows back through these fields, so both must be set before any row can be
     * tapped; onCreate sets them before the request is sent.
     */
    private MixedItemAdapter examAdapter;
    private MixedItemAdapter courseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_course);

        RelativeLayout topView = (RelativeLayout) findViewById(R.id.rl_recommend_header);
        // colorBlue is BaseActivity's shared theme colour. super.onCreate has already replaced it
        // with the resource colour unless a theme is in use.
        BaseActivity.setViewBgColor(topView, colorBlue);
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("推荐课程");
        ImageView backView = (ImageView) findViewById(R.id.iv_toolbar_back);
        backView.setImageResource(R.drawable.icon_return_selector);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapters and their listeners are attached before the request starts, so the reply
        // always finds both lists ready to fill.
        examAdapter = new MixedItemAdapter(this);
        examAdapter.setListener(examClickListener);
        courseAdapter = new MixedItemAdapter(this);
        courseAdapter.setListener(courseClickListener);
        setupList(R.id.rv_exam, examAdapter);
        setupList(R.id.rv_course, courseAdapter);

        // If the extra is missing this is null, and it is passed on to the request unchanged.
        String examId = getIntent().getStringExtra("exam_id");
        MoocApi.getCourseList(this, examId, AppUtils.getBusinessId(HJApplication.getAppContext()), new TextCallback() {
            @Override
            public void onSuccess(Object value) {
                // The callback hands over an untyped value; this cast assumes the API has parsed
                // the reply into a CourseParkBean.
                CourseParkBean park = (CourseParkBean) value;
                // The row types given here must match the checks in the listeners: exam rows 313,
                // course rows 312. If they differ, taps are silently ignored.
                showItems(examAdapter, park.getExamList(), 313);
                showItems(courseAdapter, park.getCourseList(), 312);
            }

            @Override
            public void onMessage(String message) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), message);
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
            }
        });
    }

    private void setupList(int id, MixedItemAdapter adapter) {
        RecyclerView recyclerView = (RecyclerView) findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A horizontal divider 0.5 dp thick, converted to pixels, drawn between the rows of each
        // list.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, ClickGuard.dpToPx(this, 0.5f), Color.parseColor("#F1F4F4")));
        recyclerView.setAdapter(adapter);
    }

    /** One row of the given type per item, or the "no data" row. */
    private void showItems(MixedItemAdapter adapter, List<?> list, int type) {
        // A new list is built on every call, so setItems replaces any earlier rows and never
        // appends to them.
        List<DataModel> models = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                DataModel model = new DataModel();
                model.type = type;
                model.object = item;
                models.add(model);
            }
        }
        // The placeholder is used both for a null list and for an empty one. Its type, 1120, fails
        // both listeners' type checks, so tapping it does nothing.
        if (models.isEmpty()) {
            DataModel model = new DataModel();
            model.type = 1120;
            model.object = "暂无数据";
            models.add(model);
        }
        adapter.setItems(models);
        // A full refresh is needed because the whole row list has been replaced.
        adapter.notifyDataSetChanged();
    }

    private final ItemClickListener courseClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Taps that come too soon after the previous one are dropped, so a quick double tap
            // does not fetch the course twice.
            if (ClickGuard.isFastClick()) {
                return;
            }
            // The position is looked up in the adapter's current items, so it refers to the rows
            // that showItems set last.
            DataModel dataModel = courseAdapter.getItems().get(position);
            // Guards the cast on the next line; the "no data" row also ends up here, because its
            // type is not 312.
            if (dataModel.type != 312) {
                return;
            }
            String courseId = ((CourseParkBean.CourseList) dataModel.object).getCourseId();
            // Without an id there is nothing to fetch, so the tap is dropped without a message.
            if (TextUtils.isEmpty(courseId)) {
                return;
            }
            // The course page needs the full CourseBean, not the list entry, so it is fetched
            // first, and the page opens from the onUpdate callback.
            HttpUtil.getCourseById(courseId, new ResponseCallback() {
                @Override
                public void onStart() {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
                }

                @Override
                public void onProgress(int percent) {
                }

                @Override
                public void onUpdate(Object results) {
                    CourseBean courseBean = (CourseBean) results;
                    // A null result opens nothing and shows no message.
                    if (courseBean != null) {
                        Intent intent = CourseParticularsActivity.newInstance(RecommendCourseActivity.this, courseBean, null, 99);
                        // Checks that some activity can handle the intent, and shows a toast
                        // instead of starting it when none can.
                        if (AppUtils.canStartActivity(RecommendCourseActivity.this, intent, false)) {
                            AppUtils.startActivitySafely(RecommendCourseActivity.this, intent);
                        } else {
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_cant_start_activity));
                        }
                    }
                }

                @Override
                public void onSuccess(Object results) {
                }

                @Override
                public void onError(Exception e) {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
                }
            });
        }

        @Override
        public void onItemLongClick(View v, int position) {
        }
    };

    /**
     * Builds a practice from the tapped exam entry and opens the exam screen with that practice's
     * question cards.
     */
    private final ItemClickListener examClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            DataModel dataModel = examAdapter.getItems().get(position);
            // Only rows of type 313 carry a CourseParkBean.ExamList; the "no data" row is rejected
            // here before the cast.
            if (dataModel.type != 313) {
                return;
            }
            CourseParkBean.ExamList item = (CourseParkBean.ExamList) dataModel.object;
            PracticeBean bean = new PracticeBean();
            // Concatenating with "" turns the int count into text; for example 15 becomes "15".
            bean.practiceNumber = item.getTotalNum() + "";
            bean.practiceName = item.getExamName();
            bean.practiceID = item.getExamId();
            bean.practiceUrl = item.getExam_url();
            List<QuestionCardBean> cards = QuestionCardDao.getInstance("").getCardsByPractice(bean);
            // If no cards come back, either null or an empty list, the tap ends quietly and the
            // exam screen is not opened.
            if (cards == null || cards.size() <= 0) {
                return;
            }
            // Starts the exam at index 0, the first card.
            Intent intent = ExamActivity.newInstance(RecommendCourseActivity.this, 0, cards);
            if (AppUtils.canStartActivity(RecommendCourseActivity.this, intent, false)) {
                startActivityForResult(intent, 201);
            } else {
                ToastUtil.getInstance().showToast(RecommendCourseActivity.this, getString(R.string.str_cant_start_activity));
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {
        }
    };
}
