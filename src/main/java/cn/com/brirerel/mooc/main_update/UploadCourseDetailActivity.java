/*
 * Shows the study records of one course in a vertical list. The course arrives as a serialized
 * extra: its name becomes the toolbar title and its ID drives a study-log request through
 * HttpUtil. Every callback of that request except onSuccess posts message 100 to a weakly bound
 * handler. That handler redraws the list from the accumulated logs on the UI thread. The list
 * shows one row per log, or a single placeholder row when no logs have arrived yet.
 */
package cn.com.brirerel.mooc.main_update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.com.brirerel.mooc.bean.StudyLogBean;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传课程详情
 */
public class UploadCourseDetailActivity extends BaseActivity {

    /**
     * Extra key shared by newInstance and loadCourseFromIntent; both must use it for the course to
     * reach this screen.
     */
    public static final String COURSE_BEAN = "COURSE_BEAN";

    // 课程信息对象
    private CourseBean courseBean;

    private Context context;
    private RecyclerView recyclerView;
    private CourseListAdapter adapter;
    // 课程学习记录
    private List<StudyLogBean> logs = new ArrayList<>();

    /**
     * Row clicks and long clicks from the adapter are received here but do nothing.
     */
    private ItemClickListener itemListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

        }

        @Override
        public void onItemLongClick(View v, int position) {

        }
    };

    /**
     * Created during construction on the UI thread, so the messages it receives are handled there
     * even when the load callbacks run on another thread.
     */
    private RefreshHandler handler = new RefreshHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_course_detail);
        context = this;
        // Must run first, because the next two calls read courseName and courseID from courseBean;
        // the activity therefore expects to be started with a non-null course extra.
        loadCourseFromIntent();
        applyStatusBarPadding();
        // 加载课程学习记录
        loadLogs();
    }

    private void applyStatusBarPadding() {
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.rl_course_collection_header);
        BaseActivity.setViewBgColor(headerLayout, BaseActivity.colorBlue);

        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText(courseBean.courseName);

        ImageView imageView = (ImageView) findViewById(R.id.iv_toolbar_back);
        imageView.setImageResource(R.drawable.icon_return_selector);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 学习记录列表
        recyclerView = (RecyclerView) findViewById(R.id.rv_upload_course_detail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created here, before loadLogs starts the request, so every refresh
        // message finds it in place.
        adapter = new CourseListAdapter(context);
        adapter.setEditable(true);
        adapter.setItemListener(itemListener);
        recyclerView.setAdapter(adapter);
    }

    private void refresh() {
        showData();
    }

    private void showData() {
        // Example: three logs give three rows of type 318, each wrapping one log; no logs give one
        // row of type 1120 holding the no-data text. replaceItems swaps the whole list, so each
        // refresh redraws from scratch.
        if (logs != null && logs.size() > 0) {
            List<DataModel> models = buildDataModels();
            adapter.replaceItems(models);
        } else {
            List<DataModel> models = new ArrayList<>();
            DataModel model = new DataModel();
            model.type = 1120;
            model.object = "暂无数据";
            models.add(model);
            adapter.replaceItems(models);
        }
        adapter.notifyDataSetChanged();
    }

    private List<DataModel> buildDataModels() {
        List<DataModel> models = new ArrayList<>();

        for (StudyLogBean log : logs) {
            DataModel model = new DataModel();
            model.type = 318;
            model.object = log;
            models.add(model);
        }
        return models;
    }

    // 加载课程学习记录
    private void loadLogs() {
        // onStart shows the network-error toast and still posts a refresh, so the placeholder row
        // appears before any data; onUpdate, onProgress and onError also post message 100, while
        // onSuccess posts nothing.
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_exception));
                handler.obtainMessage(100).sendToTarget();
            }

            @Override
            public void onUpdate(Object object) {
                if (object != null) {
                    // The reply is cast unchecked to a list of study logs, and an empty list adds
                    // nothing. Entries are appended, not replaced, so repeated updates accumulate
                    // in logs.
                    List<StudyLogBean> dataList = (List<StudyLogBean>) object;
                    if (dataList != null && dataList.size() > 0) {
                        logs.addAll(dataList);
                    }
                }
                handler.obtainMessage(100).sendToTarget();
            }

            @Override
            public void onProgress(int progress) {
                handler.obtainMessage(100).sendToTarget();
            }

            @Override
            public void onError(Exception ex) {
                handler.obtainMessage(100).sendToTarget();
            }

            @Override
            public void onSuccess(Object object) {

            }
        };
        HttpUtil.getCourseStudyLog(context, courseBean.courseID, callback);
    }

    private void loadCourseFromIntent() {
        Intent intent = getIntent();
        courseBean = (CourseBean) intent.getSerializableExtra(COURSE_BEAN);
    }

    public static Intent newInstance(Context ctx, CourseBean courseBean) {
        Intent intent = new Intent(ctx, UploadCourseDetailActivity.class);
        intent.putExtra(COURSE_BEAN, courseBean);
        return intent;
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a closed activity
     * reachable; once the activity is collected, messages are dropped.
     */
    private static class RefreshHandler extends Handler {

        private final WeakReference<UploadCourseDetailActivity> activityRef;

        private RefreshHandler(UploadCourseDetailActivity activity) {
            activityRef = new WeakReference<UploadCourseDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadCourseDetailActivity activity = activityRef.get();
            if (activity != null) {
                // Only what == 100, the code every load callback sends, triggers a refresh; other
                // messages are ignored.
                if (msg.what == 100) {
                    activity.refresh();
                }
            }
        }
    }
}
