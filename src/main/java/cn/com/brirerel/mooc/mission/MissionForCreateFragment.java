/*
 * Lists missions fetched through PlatformApi as a paged, pull-to-refresh list, and copies type-1
 * missions into the device calendar as reminders. Each resume clears the list, resets the pager
 * and requests the first page. PagingScrollListener asks for later pages as the user scrolls. Each
 * page is appended to missions, and a message to CreateMissionHandler then rebuilds the adapter
 * rows on the main looper. Resume also checks calendar permission, asking with request code 99 if
 * needed. Once both permissions are granted, loadPlanReminders fetches page 0 of size 100, and
 * scheduleReminders adds a 09:00 event on each mission's end day on a pool thread.
 */
package cn.com.brirerel.mooc.mission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.ResponseCallback;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.share.ShareDialog;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.PlatformApi;
import cn.com.brirerel.mooc.util.SystemCalendarUtil;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.openlibrary.cache.CacheManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MissionForCreateFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Set in onAttach and cleared in onDetach. The handler constructor and every PlatformApi call
     * read it, so they rely on the fragment being attached.
     */
    public Activity activity;
    /**
     * Created in onCreate, so it exists before any load callback posts to it.
     */
    private CreateMissionHandler handler;
    private CourseListAdapter adapter;
    private ShareDialog shareDialog;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Holds every loaded page in order. reloadMissions clears it, and refreshList turns it into
     * adapter rows.
     */
    List<MissionForMineBean> missions = new ArrayList<>();
    /**
     * Built in initRecyclerView during onCreateView, which runs before onResume calls
     * reloadMissions. It holds the current page index and receives the total count reported with
     * each page.
     */
    private PagingScrollListener scrollListener;

    /**
     * Does nothing unless shareDialog is set and currently showing.
     */
    private void dismissDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep it
     * reachable. A message that arrives after the fragment was collected is dropped.
     */
    static class CreateMissionHandler extends Handler {

        WeakReference<MissionForCreateFragment> activityRef;

        public CreateMissionHandler(MissionForCreateFragment activity) {
            // Binds to the host activity's main looper, so handleMessage, and thus refreshList's
            // adapter updates, always run on the UI thread.
            super(activity.activity.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MissionForCreateFragment act = activityRef.get();
            if (act != null) {
                // A what of 100 rebuilds the rows from missions; any other what only closes the
                // share dialog.
                if (msg.what == 100) {
                    act.refreshList();
                } else {
                    act.dismissDialog();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already set activity at this point, and the handler needs it to take its
        // looper.
        this.handler = new CreateMissionHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mission_for_create, container, false);
        // Must run before onResume, because it creates the adapter and scrollListener that
        // reloadMissions and refreshList use.
        this.initRecyclerView(rootView);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        initRefreshLayout();

        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setEnabled(true);

        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen always restarts from the first page.
        this.reloadMissions();

        // Also runs on every resume and may open the system permission dialog.
        this.checkCalendarPermission();
    }

    private void reloadMissions() {

        PlatformApi.cancelStudyPlanList(activity);

        // Resets the pager, clears missions and requests scrollListener.pageIndex with size 10.
        // The adapter keeps its old rows until that page answers and message 100 triggers
        // refreshList.
        this.scrollListener.resetPageIndex();
        this.missions.clear();
        this.loadMissions(this.scrollListener.pageIndex, 10);
    }

    /**
     * Appends one page to missions and then posts message 100, so refreshList always runs on the
     * main looper. onSuccess does nothing; onError also posts message 100, so after a failed page
     * the shown list matches missions again.
     */
    private void loadMissions(int pageIndex, int pageSize) {

        PlatformApi.getStudyPlanList(activity, pageIndex, pageSize, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onUpdate(Object results) {
                // Each callback delivers one page as a MissionPageResult. Its total goes to
                // scrollListener, and its missions are appended.
                MissionPageResult pageResult = (MissionPageResult) results;
                // This local list shadows the field; the loop below appends it to the outer
                // MissionForCreateFragment.this.missions.
                List<MissionForMineBean> missions = pageResult.missions;

                scrollListener.setTotalCount(pageResult.total);
                for (MissionForMineBean m : missions) {
                    MissionForCreateFragment.this.missions.add(m);
                }

                // Posting instead of calling refreshList directly moves the adapter update onto
                // the main looper.
                handler.obtainMessage(100).sendToTarget();
            }

            @Override
            public void onSuccess(Object results) {

            }

            @Override
            public void onError(Exception e) {
                handler.obtainMessage(100).sendToTarget();
            }
        });
    }

    /**
     * Rebuilds every row from missions each time rather than appending. For example, after two
     * pages of 10 the adapter gets 20 type-254 rows. An empty list yields a single type-1120 row
     * carrying the 暂无数据 text.
     */
    private void refreshList() {
        List<DataModel> data = new ArrayList<>();
        if (missions != null && missions.size() > 0) {
            for (MissionForMineBean item : missions) {
                DataModel model = new DataModel();
                // mission item
                model.type = 254;
                model.object = item;
                data.add(model);
            }
        } else {
            DataModel model = new DataModel();
            // "no data" footer
            model.type = 1120;
            model.object = "暂无数据";
            data.add(model);
        }
        adapter.resetItems(data);
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new CourseListAdapter(activity);
        adapter.setEditable(false);
        adapter.setItemListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // 添加间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 10 pixels above every item, the first one included.
                outRect.top = 10;
            }
        });

        // Both callbacks post their footer changes to recyclerView, so the adapter changes run
        // after the current scroll callback returns instead of during it.
        this.scrollListener = new PagingScrollListener(mLayoutManager, this.activity, this.recyclerView) {
            @Override
            public void onLoadMore(int pageIndex, int pageSize) {
                // load more footer
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addLoadMoreFooter();
                    }
                });

                // Called directly, not posted, so the request starts while the loading footer is
                // still queued.
                loadMissions(pageIndex, pageSize);
            }

            @Override
            public void onReachEnd(boolean reachEnd) {
                // load finished footer
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The loading footer is always removed first. The finished footer is added
                        // only when reachEnd is true.
                        adapter.removeFooter();
                        if (reachEnd) {
                            adapter.addLoadFinishedFooter();
                        }
                    }
                });
            }
        };

        recyclerView.addOnScrollListener(this.scrollListener);

    }

    /**
     * pos indexes adapter.getItems(), the rows built by refreshList. Rows of any other type, such
     * as the empty-list placeholder, are ignored.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            List<DataModel> list = adapter.getItems();
            DataModel dataModel = list.get(pos);
            if (dataModel.type == 254) {
                MissionForMineBean bean = (MissionForMineBean) dataModel.object;
                // Type 1 opens /ui/mission_progress with the whole bean as DATA. Type 0 reopens
                // /ui/mission_new in temp-save mode with only studyPlanId. Any other type does
                // nothing.
                if (bean.type == 1) {
                    //跳转到进度任务详情
                    ARouter.getInstance().build("/ui/mission_progress")
                            .withSerializable("DATA", bean)
                            .navigation();
                } else if (bean.type == 0) {
                    //跳转到任务添加界面
                    ARouter.getInstance().build("/ui/mission_new").withBoolean("isTempSave", true).withString("studyPlanId", bean.studyPlanId).navigation();
                }
            }
        }

        @Override
        public void onItemLongClick(View v, int pos) {
        }
    };

    /**
     * Hides the spinner straight away instead of waiting for the response, then restarts paging
     * from the first page.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(false);
            reloadMissions();
        }
    };

    /**
     * Attaches an empty argument Bundle; this fragment reads no arguments.
     */
    public static Fragment newInstance() {
        Fragment fragment = new MissionForCreateFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Replaced wholesale by each non-empty reminder fetch and read by the pool thread in
     * scheduleReminders. An empty or failed fetch leaves the previous list in place.
     */
    private List<MissionForMineBean> reminderMissions = new ArrayList<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the 99 passed to requestPermissions in checkCalendarPermission. Both READ and
        // WRITE must be granted, because the user can grant one and deny the other.
        if (requestCode == 99) {
            boolean have_calendar_permission = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED);
            if (have_calendar_permission) {
                this.loadPlanReminders();
            }
        }
    }

    /**
     * If shouldShowRequestPermissionRationale is true for WRITE_CALENDAR, nothing is requested and
     * no reminders load on this resume.
     */
    private void checkCalendarPermission() {

        boolean have_calendar_permission = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED);
        if (have_calendar_permission) {
            this.loadPlanReminders();
        } else {
            // Request only when no rationale needs to be shown
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CALENDAR)) {
                // Calling the fragment's own requestPermissions routes the answer to this
                // fragment's onRequestPermissionsResult rather than the activity's.
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                        99);
            }
        }
    }

    /**
     * A separate request from the paged list: it asks only for page 0 with size 100. Only onUpdate
     * acts; errors and empty pages leave the calendar untouched.
     */
    private void loadPlanReminders() {

        PlatformApi.getStudyPlanList(activity, 0, 100, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onUpdate(Object results) {
                MissionPageResult pageResult = (MissionPageResult) results;
                if (pageResult != null && pageResult.missions != null && pageResult.missions.size() > 0) {
                    reminderMissions = pageResult.missions;

                    scheduleReminders();
                }
            }

            @Override
            public void onSuccess(Object results) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Runs on HjMainActivity's fixed thread pool, so the calendar queries and inserts stay off the
     * UI thread. Locking on the class object serialises runs, so a second run queries only after
     * the first has finished adding its events.
     */
    private void scheduleReminders() {

        HjMainActivity.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MissionForCreateFragment.class) {
                // The for-each reads reminderMissions once. A newer list assigned during a run is
                // picked up only by the next run.
                for (MissionForMineBean missionForMineBean : reminderMissions) {

                    Logger.logError("plan_debug", "MissionForCreateFragment.java handlePlan missionForMineBean = " + missionForMineBean.toString());

                    // Only type-1 missions get calendar events; the same type opens the progress
                    // screen on click.
                    if (missionForMineBean.type != 1) {
                        continue;
                    }
                    // Missions without a studyPlanId are skipped, since the id keys both the
                    // cached name and the event lookup.
                    if (!TextUtils.isEmpty(missionForMineBean.studyPlanId)) {
                        //用缓存保存下
                        CacheManager.getInstance(HJApplication.getAppContext()).putStudyPlanName(missionForMineBean.studyPlanId, missionForMineBean.name);
                        //查询是否已存在日程
                        String uri = SystemCalendarUtil.queryEventCustomAppUri(HJApplication.getAppContext(), missionForMineBean.studyPlanId);
                        // A plan that already has a linked event gets nothing new, so repeated
                        // resumes add each reminder once.
                        if (TextUtils.isEmpty(uri)) {
                            //日程不存在，添加新的日程

                            long startTime = 0;
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

                            String title = missionForMineBean.name;
                            String description = "发布的任务快到期了, 快点去查看进度吧! \n\n " + AppUtils.getServerBaseUrl(HJApplication.getAppContext()) + "create_plan_id/" + missionForMineBean.studyPlanId;
                            long start = System.currentTimeMillis();

                            try {
                                // availableEnd is parsed as epoch milliseconds. A non-numeric
                                // value throws here, and the catch skips that mission. The
                                // formatted result is then parsed as yyyy-MM-dd and joined with a
                                // time for sdf.
                                String dateStr_end = TimeUtils.formatDate(Long.parseLong(missionForMineBean.availableEnd));

                                long endday_start = System.currentTimeMillis();
                                SimpleDateFormat ds2 = new SimpleDateFormat("yyyy-MM-dd");
                                // Formatting the current time as yyyy-MM-dd and parsing it back
                                // truncates it to local midnight today.
                                long today_start = ds2.parse(ds2.format(endday_start)).getTime();

                                // Compares whole days. An end day equal to today still gets a
                                // reminder; only earlier days are skipped.
                                if (today_start > ds2.parse(dateStr_end).getTime()) {
                                    continue; //过期了的，就不提醒了
                                }

                                // The event starts at 09:00:00 on the end day, in the default time
                                // zone.
                                startTime = sdf.parse(dateStr_end + " 09:00:00").getTime();
                            } catch (Exception e) {
                                // A parse failure skips only this mission; the loop goes on with
                                // the rest.
                                e.printStackTrace();
                                continue;
                            }

                            // Stores the same studyPlanId that queryEventCustomAppUri looks up
                            // above, on later runs.
                            SystemCalendarUtil.addCalendarEvent(HJApplication.getAppContext(), title, description, startTime, missionForMineBean.studyPlanId);
                        }
                    }
                }
                }
            }
        });
    }
}
