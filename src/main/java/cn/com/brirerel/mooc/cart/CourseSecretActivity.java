/*
 * Lists courses from the local course DB and opens a tapped course's page. onCreate builds the
 * toolbar and a non-editable adapter. onResume reloads the rows every time the screen comes back,
 * so DB changes made elsewhere show up. Subclasses swap the title through titleRes and the rows
 * through loadCourses, and they can reuse toCourses to keep only rows of the current platform.
 */
package cn.com.brirerel.mooc.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.CourseBasicBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.greendao.CourseBasicBeanDao;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专属课程: the exclusive courses (isSecret "1") of the current platform, as the course DB holds
 * them after the home page's sync. A course opens its course page. The favourite and tracked
 * course lists are this screen with other rows of the course DB.
 */
public class CourseSecretActivity extends BaseActivity {
    private CourseListAdapter adapter;

    public static Intent newInstance(Context context) {
        return new Intent(context, CourseSecretActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_secret);
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.rl_course_secret_toolbar);
        BaseActivity.setViewBgColor(toolbar, BaseActivity.colorBlue);
        ((TextView) toolbar.findViewById(R.id.tv_toolbar_title)).setText(titleRes());
        ImageView back = (ImageView) toolbar.findViewById(R.id.iv_toolbar_back);
        back.setImageResource(R.drawable.ic_return);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_course_secret);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseListAdapter(this);
        // With editing off, a tap only opens a course, and the long-click handler does nothing.
        adapter.setEditable(false);
        adapter.setItemListener(itemListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<DataModel> items = new ArrayList<>();
        // A failure while loading or converting is printed and not rethrown. The rows built before
        // it are kept; if there are none, the empty-data row is shown.
        try {
            for (CourseBean course : loadCourses()) {
                DataModel model = new DataModel();
                // Type 6 is the course row. The click listener acts only on this type, so the
                // empty-data row (type 1120) ignores taps.
                model.type = 6;
                model.object = course;
                items.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (items.isEmpty()) {
            DataModel model = new DataModel();
            model.type = 1120;
            model.object = getString(R.string.str_no_data);
            items.add(model);
        }
        // The whole list is replaced and redrawn, so rows from the previous resume never mix with
        // new ones.
        adapter.swapItems(items);
        adapter.notifyDataSetChanged();
    }

    protected int titleRes() {
        return R.string.str_course_secret;
    }

    protected List<CourseBean> loadCourses() {
        return toCourses(this, HJApplication.getCourseSession().getCourseBasicBeanDao().queryBuilder()
                .where(CourseBasicBeanDao.Properties.isSecret.eq("1")).list());
    }

    /** The rows of the current platform as CourseBean; rows without their course are skipped. */
    protected static List<CourseBean> toCourses(Context context, List<CourseBasicBean> rows) {
        // Read once per call. If it is null, no row matches and the result is empty. Matching
        // ignores letter case, so a row whose business_id differs only in case is still kept.
        String businessId = AppUtils.getBusinessId(context);
        List<CourseBean> courses = new ArrayList<>();
        for (CourseBasicBean row : rows) {
            // Null rows are skipped rather than converted. Each kept row becomes a new CourseBean
            // filled from it, in the order of the query result.
            if (row != null && businessId != null && businessId.equalsIgnoreCase(row.getBusiness_id())) {
                CourseBean course = new CourseBean();
                course.genAllData(row);
                courses.add(course);
            }
        }
        return courses;
    }

    private ItemClickListener itemListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the items that the last onResume swapped in. The course page
            // receives the course and no material.
            DataModel model = adapter.getItems().get(position);
            if (model.type == 6) {
                Intent intent = CourseParticularsActivity.newInstance(CourseSecretActivity.this, (CourseBean) model.object, null, 99);
                AppUtils.startActivity(CourseSecretActivity.this, intent);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };
}
