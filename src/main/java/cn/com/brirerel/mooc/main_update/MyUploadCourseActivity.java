/*
 * Fetches the courses created by the current user for the current business and lists them in a
 * RecyclerView, each row typed by its approval state. Tapping a course row opens its detail
 * screen. load() fills the courses field from the network callback, and show() rebuilds every
 * adapter row from that field. Every callback path ends in show(), so the list is redrawn after a
 * success, a server message or an error, and an empty result becomes a single placeholder row.
 */
package cn.com.brirerel.mooc.main_update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.course_recording.MyCourseBean;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.PlatformApi;
import cn.com.brirerel.mooc.util.ToastUtil;

/**
 * The courses the teacher uploaded (app/course/toCourseListByCreateId.do) with their review state:
 * rows 304 once approved (4), 302 otherwise. A course opens its learners' study logs.
 */
@Route(path = "/ui/my_recording_course")
public class MyUploadCourseActivity extends BaseActivity {

    private CourseListAdapter adapter;
    /**
     * The last list received from the server. It is cleared and refilled only on success, so after
     * a message or an error show() redraws the previous rows.
     */
    private List<MyCourseBean> courses = new ArrayList<>();

    public static Intent newInstance(Context context) {
        return new Intent(context, MyUploadCourseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_upload_course);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_me_my_upload_course);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_my_upload_course);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseListAdapter(this);
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the rows show() built. Only course rows (302 or 304) hold a
                // MyCourseBean, so the no-data row 1120, whose object is a String, is skipped
                // instead of being cast.
                DataModel model = adapter.getItems().get(position);
                if (model.type == 302 || model.type == 304) {
                    MyCourseBean course = (MyCourseBean) model.object;
                    // The detail screen gets a fresh CourseBean with only the id and name copied
                    // from the uploaded course.
                    CourseBean bean = new CourseBean();
                    bean.courseID = course.getCourseId();
                    bean.courseName = course.getName();
                    AppUtils.startActivity(MyUploadCourseActivity.this, UploadCourseDetailActivity.newInstance(MyUploadCourseActivity.this, bean));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        load();
    }

    private void load() {
        PlatformApi.getCreatorCourseList(this, AppUtils.getToken(), AppUtils.getBusinessId(this), new TextCallback() {
            @Override
            public void onSuccess(Object value) {
                courses.clear();
                // A null value leaves the list empty, which show() turns into the no-data row.
                if (value != null) {
                    courses.addAll((List<MyCourseBean>) value);
                }
                show();
            }

            @Override
            public void onMessage(String message) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), message);
                show();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_error));
                show();
            }
        });
    }

    private void show() {
        List<DataModel> models = new ArrayList<>();
        for (MyCourseBean course : courses) {
            DataModel model = new DataModel();
            // Only an approved value of exactly "4" gives 304; any other value, such as "1" or
            // null, gives 302. Calling equals on the literal keeps a null value from throwing.
            model.type = "4".equals(course.getApproved()) ? 304 : 302;
            model.object = course;
            models.add(model);
        }
        // When there are no courses, a single 1120 row holding the no-data text is shown instead
        // of a blank list.
        if (models.isEmpty()) {
            DataModel model = new DataModel();
            model.type = 1120;
            model.object = getString(R.string.str_no_datum);
            models.add(model);
        }
        adapter.replaceItems(models);
        // The RecyclerView is told the whole data set changed, so every row is rebound after the
        // replacement.
        adapter.notifyDataSetChanged();
    }
}
