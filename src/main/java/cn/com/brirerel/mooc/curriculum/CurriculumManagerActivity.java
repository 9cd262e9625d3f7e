/*
 * Lists the signed-in teacher's own courses and opens a chosen one for reordering. onCreate
 * attaches an empty DataAdapter and then asks PlatformApi for the creator's course list, passing
 * the token and business id. show turns each MyCourseBean into a CourseBean wrapped in a type-1111
 * row, or into one 1120 row holding the no-data text when the list is empty. A tap on a 1111 row
 * fetches that course's detail through HttpUtil; when it has materials, they go with the
 * CourseBean to CurriSortActivity. The adapter's item list is the state shared between show and
 * onItemClick, which looks rows up by position.
 */
package cn.com.brirerel.mooc.curriculum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseDetailBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.course_recording.MyCourseBean;
import cn.com.brirerel.mooc.curriculumsort.CurriSortActivity;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.PlatformApi;
import cn.com.brirerel.mooc.util.ToastUtil;

/**
 * 自建课程: the teacher's own courses (app/course/toCourseListByCreateId.do) as curriculum rows
 * (1111). A course's materials (servlet/app/getCourseDetail) open in CurriSortActivity to be
 * put in order.
 */
public class CurriculumManagerActivity extends BaseActivity implements ItemClickListener {

    private DataAdapter adapter;

    public static Intent newInstance(Context context) {
        return new Intent(context, CurriculumManagerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_manager);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_me_curriculum_manager);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_curriculum);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DataAdapter(this, null);
        // The listener is set before the adapter is attached, so taps reach onItemClick as soon as
        // rows appear.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        PlatformApi.getCreatorCourseList(this, AppUtils.getToken(), AppUtils.getBusinessId(this), new TextCallback() {
            @Override
            public void onSuccess(Object value) {
                // A null result is treated as an empty list, so show still replaces the rows with
                // the single no-data row.
                show(value == null ? new ArrayList<MyCourseBean>() : (List<MyCourseBean>) value);
            }

            @Override
            public void onMessage(String message) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), message);
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_error));
            }
        });
    }

    private void show(List<MyCourseBean> courses) {
        List<DataModel> models = new ArrayList<>();
        // Only the id, name, picture and start time carry over; the approval state and creation
        // time are not put in the row.
        for (MyCourseBean course : courses) {
            CourseBean bean = new CourseBean();
            bean.courseID = course.getCourseId();
            bean.courseName = course.getName();
            bean.coursePricture = course.getPictureUrl();
            bean.courseStartTime = course.getCourse_start_time();
            DataModel model = new DataModel();
            model.type = 1111;
            model.object = bean;
            models.add(model);
        }
        // Example: zero courses give one 1120 row holding the no-data text; three courses give
        // three 1111 rows and no 1120 row.
        if (models.isEmpty()) {
            DataModel model = new DataModel();
            model.type = 1120;
            model.object = getString(R.string.str_no_datum);
            models.add(model);
        }
        // The rows are replaced wholesale, so the whole list is redrawn rather than single items.
        adapter.replaceItems(models);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        DataModel model = adapter.getItems().get(position);
        // The no-data row holds a String, not a CourseBean, so it must be skipped before the cast
        // below.
        if (model.type != 1111) {
            return;
        }
        final CourseBean course = (CourseBean) model.object;
        HttpUtil.getCourseDetail(this, course, new LoadCallback() {
            @Override
            public void onUpdate(Object value) {
                CourseDetailBean detail = (CourseDetailBean) value;
                // A course with no materials has nothing to sort, so the screen stays here and
                // only shows a toast.
                if (detail.mblists == null || detail.mblists.isEmpty()) {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_no_datum));
                    return;
                }
                // mblists is copied into a new ArrayList before it is handed to the sort screen
                // together with the tapped course.
                AppUtils.startActivity(CurriculumManagerActivity.this,
                        CurriSortActivity.newInstance(CurriculumManagerActivity.this, new ArrayList<>(detail.mblists), course));
            }

            // In this callback, onStart, onProgress and onError each only show a message, and
            // onSuccess does nothing; onUpdate is the only path that opens another screen.
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
            }

            @Override
            public void onProgress(int progress) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_op_failed));
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_error));
            }

            @Override
            public void onSuccess(Object value) {
            }
        });
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
