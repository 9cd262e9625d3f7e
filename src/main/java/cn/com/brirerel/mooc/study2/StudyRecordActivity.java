/*
 * Builds the study record list off the main thread and shows it grouped by day. loadRecords runs
 * readRecords on HjMainActivity's fixed thread pool; it reads the synced material ids and their
 * times from LocalDataStore and turns them into title and item rows. RecordHandler carries the
 * finished list back to the main thread, where showRecords copies it into the list the adapter
 * holds. Both EventBus sync subscribers rerun the same load. Registration happens in onCreate, and
 * onDestroy undoes it and drops any queued result.
 */
package cn.com.brirerel.mooc.study2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.bean.StudyRecordBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.study.adapter.StudyRecordAdapter;
import cn.com.brirerel.mooc.util.ActivityStack;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.xevent.LessonLogSyncEvent;
import cn.com.brirerel.mooc.xevent.SyncUpdateEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学习记录: every synced material of the user, newest first, under one title per day; a row resumes
 * the material (StudyRecordAdapter). Sync events reload it.
 */
public class StudyRecordActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private StudyRecordAdapter recordAdapter;
    /**
     * The adapter is given this exact list instance, so it is refilled in place by showRecords;
     * assigning a new list here would leave the adapter drawing the old one.
     */
    private List<StudyRecordBean> records = new ArrayList<>();
    /**
     * Created during field initialisation, which happens on the main thread, so the handler's
     * messages, and with them showRecords, run on the main thread.
     */
    private RecordHandler handler = new RecordHandler(this);

    public static Intent newInstance(Context context) {
        return new Intent(context, StudyRecordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_record);
        ActivityStack.getInstance().addActivity(this);

        BaseActivity.setViewBgColor((RelativeLayout) findViewById(R.id.rl_layout_top_toolbar), colorBlue);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("学习记录");
        ImageView backIcon = (ImageView) findViewById(R.id.iv_toolbar_back);
        backIcon.setImageResource(R.drawable.ic_return);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_study_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new StudyRecordAdapter(this, records);
        recyclerView.setAdapter(recordAdapter);
        emptyView = (LinearLayout) findViewById(R.id.ll_study_record_empty);
        // Both views stay hidden until the first load finishes, so neither the empty view nor an
        // empty list shows before the data is known.
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);

        // Registered before the first load, so a sync event that arrives while it runs starts a
        // second load, and the later result replaces the earlier one.
        EventBus.getDefault().register(this);
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a result still queued for the handler, so showRecords does not run after the
        // activity is destroyed; the weak reference alone only covers an activity that was already
        // collected.
        handler.removeCallbacksAndMessages(null);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Runs on the main thread and only restarts the load; if loads overlap, each one posts its own
     * list, and the last message to arrive wins because showRecords replaces everything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SyncUpdate(SyncUpdateEvent event) {
        loadRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SyncLessonLogEvent(LessonLogSyncEvent event) {
        loadRecords();
    }

    private void loadRecords() {
        // readRecords does several LocalDataStore reads per record, so it runs on the pool; its
        // list comes back as the message's obj.
        HjMainActivity.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so the background read itself never touches the
                // activity.
                handler.obtainMessage(0, readRecords(HJApplication.getAppContext())).sendToTarget();
            }
        });
    }

    /**
     * Called only from RecordHandler on the main thread. An empty result hides the list with GONE
     * and shows the empty view.
     */
    private void showRecords(List<StudyRecordBean> result) {
        records.clear();
        records.addAll(result);
        recordAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The records with a course and a sync time, each day opened by a "type_title" row; a row's type
     * gives its place in the day (top, center, bottom, or top_and_bottom when alone).
     */
    static List<StudyRecordBean> readRecords(Context context) {
        // ids and times are read by the same index i, so the i-th time belongs to the i-th
        // material id.
        List<String> ids = LocalDataStore.getSyncMaterialIds(context);
        List<String> times = LocalDataStore.getSyncTimes(context);
        String type = BaseBean.conventMaterialType2String(BaseBean.MaterialType.MEDIA);
        List<StudyRecordBean> result = new ArrayList<>();
        String day = null;
        for (int i = 0; i < ids.size(); i++) {
            MaterialBean material = LocalDataStore.getMaterial(context, ids.get(i));
            // The course is looked up only when the material exists and names a course; otherwise
            // course stays null and the entry is skipped below.
            CourseBean course = material == null || TextUtils.isEmpty(material.courseID) ? null : LocalDataStore.getCourse(context, material.courseID);
            // An empty time string counts as 0, which makes the entry skip as well.
            long time = TextUtils.isEmpty(times.get(i)) ? 0 : Long.parseLong(times.get(i));
            if (course == null || time == 0) {
                continue;
            }
            // day holds the date of the last title. It starts as null, so the first kept record
            // always opens a title. Grouping relies only on neighbours: dates A, A, B give title
            // A, item, item, title B, item. A date that comes back later opens a second title.
            if (!TimeUtils.formatDate(time).equals(day)) {
                day = TimeUtils.formatDate(time);
                result.add(new StudyRecordBean("type_title", time));
            }
            // The item row carries the duration, position and progress stored under the media type
            // string for this material id.
            result.add(new StudyRecordBean(course, LocalDataStore.getProgressDuration(context, type, material.materialID), material,
                    LocalDataStore.getProgressPosition(context, type, material.materialID),
                    LocalDataStore.getStudyProgress(context, type, material.materialID), time, "type_item"));
        }
        // Starts at 1 because a non-empty result always begins with a title. For [title, a, b,
        // title, c], a becomes top, b becomes bottom, and c becomes top_and_bottom. An empty
        // result skips the loop.
        for (int i = 1; i < result.size(); i++) {
            if (!result.get(i).getType().equals("type_title")) {
                boolean first = result.get(i - 1).getType().equals("type_title");
                // The i == last check short-circuits, so get(i + 1) is never read past the end.
                boolean last = i == result.size() - 1 || result.get(i + 1).getType().equals("type_title");
                result.get(i).setType(first && last ? "type_top_and_bottom" : first ? "type_top" : last ? "type_bottom" : "type_center");
            }
        }
        return result;
    }

    private static class RecordHandler extends Handler {
        /**
         * Held weakly, so a queued message does not keep a finished activity alive; handleMessage
         * simply drops the result once it is gone.
         */
        private final WeakReference<StudyRecordActivity> activityRef;

        RecordHandler(StudyRecordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            StudyRecordActivity activity = activityRef.get();
            if (activity != null) {
                // The unchecked cast holds because loadRecords is the only sender, and it always
                // posts readRecords' list.
                activity.showRecords((List<StudyRecordBean>) msg.obj);
            }
        }
    }
}
