/*
 * Shows recently synced study materials as a list grouped under one header per day. A reload is
 * requested when the view is created, on pull-to-refresh, on two EventBus sync events, on a
 * "switch_end" broadcast, and when the fragment becomes visible while resumed inside a visible
 * parent. Each load runs on a shared thread pool. It reads the stored sync ids and sync times,
 * then looks up each material, its course and its progress. The result is posted to a main-looper
 * handler, which refills the adapter's list, inserts date titles, assigns row types and switches
 * between the list and the empty view. A loading flag makes requestLoad skip a call while the
 * previous load has not yet been delivered.
 */
package cn.com.brirerel.mooc.main_update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.bean.StudyRecordBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.study2.StudyRecordActivity;
import cn.com.brirerel.mooc.study.adapter.StudyRecordAdapter;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.xevent.LessonLogSyncEvent;
import cn.com.brirerel.mooc.xevent.SyncUpdateEvent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class RecentStudyFragment extends BaseLazyFragment {

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static Fragment checkLazyLoad() {
        RecentStudyFragment fragment = new RecentStudyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The log tag is taken from another class's name, so these entries appear under that name.
     */
    private static final String TAG = StudyRecordActivity.class.getSimpleName();

    private Activity activity;
    /**
     * Kept so that updateViews can pass it to setContentView after every load.
     */
    private View rootView3;

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private StudyRecordAdapter recordAdapter;
    /**
     * This exact list instance is given to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private List<StudyRecordBean> records = new ArrayList<>();
    /**
     * Set to true on the worker thread when a load starts and reset to false in updateViews on the
     * main thread.
     */
    private boolean loading = false;

    private SwipeRefreshLayout refreshLayout;

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is dismissed at once instead of staying up until the load finishes.
            refreshLayout.setRefreshing(false);
            requestLoad();
        }
    };
    private RecentHandler handler;

    private boolean canRefresh = true;
    /**
     * Only "switch_end" starts a reload; "switch_start" just clears the canRefresh flag.
     */
    private BroadcastReceiver switchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("switch_start")) {
                canRefresh = false;
            } else if (action.equalsIgnoreCase("switch_end")) {
                canRefresh = true;
                requestLoad();
            }
        }
    };

    /**
     * Runs on the activity's main looper, so all list and view changes happen on the UI thread. It
     * holds the fragment weakly, so a pending message does not keep the fragment alive, and the
     * message is dropped if the fragment has been collected.
     */
    static class RecentHandler extends Handler {
        WeakReference<RecentStudyFragment> fragmentRef;

        public RecentHandler(RecentStudyFragment fragment) {
            // Needs the activity field, so it can only be built after onAttach has set it.
            super(fragment.activity.getMainLooper());
            fragmentRef = new WeakReference<RecentStudyFragment>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            RecentStudyFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // message.obj is the CopyOnWriteArrayList posted by loadRecordsInBackground.
                List<StudyRecordBean> result = (List<StudyRecordBean>) message.obj;
                fragment.records.clear();
                fragment.records.addAll(result);

                // Titles are inserted only for a non-empty list, because insertDateTitles reads
                // element 0 unconditionally.
                if (fragment.records.size() > 0) {
                    fragment.insertDateTitles();
                }
                fragment.updateViews();
            }
        }
    }

    private void updateViews() {
        // Cleared only after the list has been refilled, which lets the next request start a new
        // load.
        loading = false;

        if (recordAdapter != null) {
            recordAdapter.notifyDataSetChanged();
        }

        updateEmptyState();
        setContentView(rootView3);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;

        // Created here rather than at field initialisation because its constructor needs the
        // activity's looper.
        handler = new RecentHandler(this);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 同步数据 刷新界面
         */

        IntentFilter filter = new IntentFilter();
        filter.addAction("switch_start");
        filter.addAction("switch_end");
        // Registered on the activity in onCreate and removed in onDestroy, so it outlives any view
        // recreation in between.
        getActivity().registerReceiver(switchReceiver, filter);
    }

    /**
     * EventBus registers the fragment in createContentView and unregisters it in onDestroyView, so
     * these events only arrive while a view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SyncUpdate(SyncUpdateEvent events) {
        requestLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SyncLessonLogEvent(LessonLogSyncEvent events) {
        requestLoad();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any failure while unregistering is printed and then ignored.
        try {
            if (switchReceiver != null) {
                getActivity().unregisterReceiver(switchReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRefreshLayout() {
        // 设置颜色属性的时候一定要注意是引用了资源文件还是直接设置16进制的颜色，因为都是int值容易搞混
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        //设置触发刷新的距离
        refreshLayout.setDistanceToTriggerSync(100);
        //设置下拉刷新的按钮的大小
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }

    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_study_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recordAdapter = new StudyRecordAdapter(activity, records);
        recyclerView.setAdapter(recordAdapter);

        emptyView = rootView.findViewById(R.id.ll_study_record_empty);
        // The empty listener makes the view clickable, so it absorbs taps without doing anything.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Both views stay hidden until the first result arrives, when updateEmptyState shows one
        // of them.
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Checking registration first keeps unregister from being called when no registration is
        // active.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView3 = inflater.inflate(R.layout.fragment_leaning_recent, container, false);
        initRecyclerView(rootView3);

        refreshLayout = (SwipeRefreshLayout) rootView3.findViewById(R.id.refreshLayout);
        setupRefreshLayout();
        // The check avoids a second registration when the view is recreated before onDestroyView
        // has run.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each newly created view starts a load, so the list is rebuilt whenever the view is
        // recreated.
        requestLoad();
        return rootView3;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onLazyLoad() {

        // getParentFragment returns null for a fragment that is not nested, and this call would
        // then throw.
        if (getParentFragment().getUserVisibleHint()) {
            Logger.logError(TAG, "LeaningFragment:: onCreateView");

        }

    }

    @Override
    protected void onVisible() {

        boolean parentVisible  = getParentFragment().getUserVisibleHint();
        boolean  isResumed = isResumed();
        // A load happens only when both the parent is visible and this fragment is resumed; a
        // visible parent with a paused child does nothing.
        if(parentVisible && isResumed){

            requestLoad();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void requestLoad() {
        // While a load is still outstanding, pull-to-refresh or a sync event is ignored, not
        // queued.
        if (loading) {
            return;
        }

        loadRecordsInBackground();
    }

    private void loadRecordsInBackground() {

        HjMainActivity.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                loading = true;
                // syncIds and syncTimes are parallel lists matched by index, so syncTimes must be
                // at least as long as syncIds.
                List<String> syncIds = LocalDataStore.getSyncMaterialIds(HJApplication.getAppContext());
                List<String> syncTimes = LocalDataStore.getSyncTimes(HJApplication.getAppContext());
                CopyOnWriteArrayList<StudyRecordBean> result = new CopyOnWriteArrayList();

                for (int i = 0; i < syncIds.size(); i++) {
                    MaterialBean bean = LocalDataStore.getMaterial(HJApplication.getAppContext(), syncIds.get(i));

                    // A material is skipped if it is missing, has no courseID, or belongs to a
                    // course that is not stored.
                    if (bean != null && !TextUtils.isEmpty(bean.courseID)) {
                        CourseBean courseBean = LocalDataStore.getCourse(HJApplication.getAppContext(), bean.courseID);

                        if (courseBean != null) {
                            // Progress is always read under the media type, whatever the
                            // material's own type is.
                            String type = BaseBean.conventMaterialType2String(BaseBean.MaterialType.MEDIA);
                            long position = LocalDataStore.getProgressPosition(HJApplication.getAppContext(), type, bean.materialID);
                            long duration = LocalDataStore.getProgressDuration(HJApplication.getAppContext(), type, bean.materialID);
                            float studyProgress = LocalDataStore.getStudyProgress(HJApplication.getAppContext(), type, bean.materialID);

                            Logger.logError(TAG, "position : " + position + "    duration : " + duration + "   progress : " + studyProgress);

                            // A blank time becomes 0, and records with a time of 0 are left out of
                            // the result.
                            long syncTime = !TextUtils.isEmpty(syncTimes.get(i)) ? Long.parseLong(syncTimes.get(i)) : 0;

                            if (syncTime != 0) {
                                // "type_item" is only provisional, because updateItemTypes later
                                // gives every non-title row its final type.
                                StudyRecordBean recordBean = new StudyRecordBean(courseBean, duration, bean, position, studyProgress, syncTime, "type_item");
                                result.add(recordBean);
                            }
                        }
                    }
                }

                // records is cleared and refilled in place by the handler because the adapter was
                // given this same list instance. List and view updates run on the main thread.
                handler.obtainMessage(0, result).sendToTarget();
            }
        });
    }

    private void updateEmptyState() {
        if (records.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Adds a title row wherever the day changes. Example: records on day D1, D1, D2 give indexList
     * [0, 2]. Inserting back to front puts a title at 2, giving [i, i, T, i], then at 0, giving
     * [T, i, i, T, i]. Inserting back to front keeps the earlier indices valid. Records are not
     * sorted here, so a day that reappears later gets a second title.
     */
    private void insertDateTitles() {
        String currentTime;
        String preTime;
        List<Integer> indexList = new ArrayList<>();
        List<Long> millis = new ArrayList<>();

        preTime = formatDate(records.get(0).getTime());
        indexList.add(0);
        millis.add(records.get(0).getTime());
        for (int i = 1; i < records.size(); i++) {
            currentTime = formatDate(records.get(i).getTime());
            if (!currentTime.equalsIgnoreCase(preTime)) {
                indexList.add(i);
                millis.add(records.get(i).getTime());
                preTime = currentTime;
            }
        }

        // Going in reverse is required, because inserting at a low index first would shift every
        // later index by one.
        for (int i = indexList.size() - 1; i >= 0; i--) {
            StudyRecordBean bean = new StudyRecordBean("type_title", millis.get(i));
            records.add(indexList.get(i), bean);
        }

        updateItemTypes();
    }

    /**
     * Starts at 1 because index 0 is always a title after insertDateTitles. Example: [T, a, b, c,
     * T, d] makes a type_top, b type_center, c type_bottom and d type_top_and_bottom.
     */
    private void updateItemTypes() {
        for (int i = 1; i < records.size(); i++) {
            if (!records.get(i).getType().equalsIgnoreCase("type_title")) {
                if (records.get(i - 1).getType().equalsIgnoreCase("type_title")) {
                    records.get(i).setType("type_top");
                } else if ((i == records.size() - 1) || (records.get(i + 1).getType().equalsIgnoreCase("type_title"))) {
                    records.get(i).setType("type_bottom");
                } else {
                    records.get(i).setType("type_center");
                }

                try {
                    // A row that has a title before it and a title or the list end after it is the
                    // only row of its day, so it replaces the type_top set just above.
                    if ((records.get(i - 1).getType().equalsIgnoreCase("type_title")) && ((i == records.size() - 1) || (records.get(i + 1).getType().equalsIgnoreCase("type_title")))) {
                        //只有一个item, 那么他的类型需要设置为 type_top_and_bottom
                        records.get(i).setType("type_top_and_bottom");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private String formatDate(long millis) {
        Date date = new Date(millis);
        // Formats with the device's default time zone, so day boundaries follow local time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String result = df.format(date);
        return result;
    }
}
