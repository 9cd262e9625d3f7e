/*
 * Shows the teacher of a course passed in the intent as a read-only list. newInstance packs the
 * CourseBean, and onCreate reads it back under the same key, sets up the toolbar and shows a
 * placeholder row before loadTeacher asks HttpUtil for the teacher by course.teacher_id. The
 * callback's onUpdate hands the TeacherInfo to showTeacher, which rebuilds the adapter's rows.
 * itemListener reads those rows back by position and opens the picture of a title or certificate
 * in ImageViewActivity. Both depend on the row type codes agreeing, so a type changed in
 * showTeacher must be changed in the listener too.
 */
package cn.com.brirerel.mooc.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import cn.com.brirerel.mooc.adapter.TeacherDetailAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader2.ImageViewActivity;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only profile of a course's teacher: header, introduction, academic titles and
 * certificates. Tapping a title or certificate shows its picture full screen.
 */
public class TeacherDetailActivity extends BaseActivity {
    /**
     * Kept so the anonymous HttpUtil callback and itemListener can pass this screen as the context
     * for requests and intents.
     */
    private Activity activity;
    private CourseBean course;
    private TeacherDetailAdapter adapter;

    /**
     * The extra key must match the one read in onCreate; any other key leaves course null and no
     * request is sent.
     */
    public static Intent newInstance(Activity activity, CourseBean course) {
        Intent intent = new Intent(activity, TeacherDetailActivity.class);
        intent.putExtra("course_bean", course);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);
        activity = this;
        // Null when the screen was started without newInstance; loadTeacher checks for that.
        course = (CourseBean) getIntent().getSerializableExtra("course_bean");

        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.rl_teacher_detail_toolbar);
        BaseActivity.setViewBgColor(toolbar, BaseActivity.colorBlue);
        ((TextView) toolbar.findViewById(R.id.tv_toolbar_title)).setText(R.string.str_teacher_detail);
        ImageView back = (ImageView) toolbar.findViewById(R.id.iv_toolbar_back);
        back.setImageResource(R.drawable.ic_return);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_teacher_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeacherDetailAdapter(this);
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);
        // Fills the list with the single no-data row first, so the screen is not blank while the
        // request runs, and that row stays if no request is made.
        showTeacher(null);
        loadTeacher();
    }

    private void loadTeacher() {
        // Without a course or teacher id nothing is requested, so the no-data row from onCreate
        // remains.
        if (course == null || TextUtils.isEmpty(course.teacher_id)) {
            return;
        }
        HttpUtil.getTeacherInfo(activity, course.teacher_id, new LoadCallback() {
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
            }

            @Override
            public void onUpdate(Object object) {
                // The profile arrives here rather than in onSuccess, which is empty, so this is
                // the only place the list gets real content.
                showTeacher((TeacherInfo) object);
            }
        });
    }

    /**
     * Rows come in a fixed order: the header, then introduction, titles and certificates, each
     * only when non-empty and each after the two rows from addSection; e.g. an introduction, two
     * titles and no certificates give 1 + 3 + 4 = 8 rows.
     */
    private void showTeacher(TeacherInfo info) {
        List<DataModel> items = new ArrayList<>();
        if (info == null || info.mTeacherBaseInfo == null) {
            items.add(row(1120, getString(R.string.str_no_data), null));
        } else {
            items.add(row(190, info.mTeacherBaseInfo, null));
            if (!TextUtils.isEmpty(info.mTeacherBaseInfo.introduction)) {
                addSection(items, getString(R.string.str_teacher_introduction));
                items.add(row(191, info.mTeacherBaseInfo.introduction, null));
            }
            // TeacherInfo starts these lists empty, so size() works for a profile with no titles.
            if (info.mAcademicTitles.size() > 0) {
                addSection(items, getString(R.string.str_teacher_titles));
                for (AcademicTitle title : info.mAcademicTitles) {
                    items.add(row(193, title, null));
                }
            }
            if (info.mCertificateTitles.size() > 0) {
                addSection(items, getString(R.string.str_teacher_certificates));
                for (CertificateTitle certificate : info.mCertificateTitles) {
                    items.add(row(194, certificate, null));
                }
            }
        }
        // The whole list is replaced and fully refreshed, since sections appear or vanish and
        // every position can move.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each section adds two rows: type 169 carrying 20 and the colour "#FFF3F3F3", then a type 192
     * heading with the given text.
     */
    private void addSection(List<DataModel> items, String title) {
        items.add(row(169, 20, "#FFF3F3F3"));
        items.add(row(192, title, null));
    }

    /**
     * Shared by every row; the adapter picks a layout from type and reads object and extra.
     */
    private static DataModel row(int type, Object object, Object extra) {
        DataModel model = new DataModel();
        model.type = type;
        model.object = object;
        model.extra = extra;
        return model;
    }

    private ItemClickListener itemListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // position indexes the list that showTeacher last gave the adapter.
            DataModel model = adapter.getItems().get(position);
            String picture = null;
            // Only title (193) and certificate (194) rows have a picture; other rows leave picture
            // null and the tap does nothing.
            if (model.type == 193) {
                picture = ((AcademicTitle) model.object).picture;
            } else if (model.type == 194) {
                picture = ((CertificateTitle) model.object).certificate_picture;
            }
            // A missing or empty picture address opens no screen.
            if (!TextUtils.isEmpty(picture)) {
                Intent intent = new Intent(activity, ImageViewActivity.class);
                intent.putExtra(ImageViewActivity.URL_KEY, picture);
                AppUtils.startActivity(activity, intent);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };
}
