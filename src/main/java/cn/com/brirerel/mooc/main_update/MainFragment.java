/*
 * Builds and fills a course home screen: a fixed skeleton of marker rows goes into
 * CourseListAdapter first, and data sections are later inserted after those markers. Loading runs
 * as a chain of callbacks. syncCourseBasics stores course basics, moves on to course tags and then
 * my courses, and buildWelcomeData groups the stored courses by top-level tag on the thread pool.
 * The result is posted to updateHandler, where applyWelcomeData refills the shared course lists
 * and calls one of two section builders. Separately, server course lists are reconciled with local
 * storage, lesson logs and collects are synced incrementally, and push alias and tags are
 * registered through message 1001 on updateHandler.
 */
package cn.com.brirerel.mooc.main_update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.RequestCallback;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.pager.BannerPagerAdapter;
import cn.com.brirerel.mooc.bean.AccountBean;
import cn.com.brirerel.mooc.bean.CategoryBean;
import cn.com.brirerel.mooc.bean.CategoryCourseBean;
import cn.com.brirerel.mooc.bean.ClassifyCourseBean;
import cn.com.brirerel.mooc.bean.CloudPlatformBean;
import cn.com.brirerel.mooc.bean.CourseBasicBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseCollectBean;
import cn.com.brirerel.mooc.bean.CourseLogBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MyCourseBean;
import cn.com.brirerel.mooc.bean.StudyPlan;
import cn.com.brirerel.mooc.bean.WelcomeDetialBean;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.download.library.Downloader;
import cn.com.brirerel.mooc.download.library.info.DownloadInfo;
import cn.com.brirerel.mooc.greendao.CourseBasicBeanDao;
import cn.com.brirerel.mooc.greendao.CourseCollectBeanDao;
import cn.com.brirerel.mooc.greendao.CourseLogBeanDao;
import cn.com.brirerel.mooc.greendao.MyCourseBeanDao;
import cn.com.brirerel.mooc.main.AccountMessageActivity;
import cn.com.brirerel.mooc.practice.PracticeMoreActivity;
import cn.com.brirerel.mooc.receiver.EventReceiver;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;
import cn.com.brirerel.mooc.study.StudyUtils;
import cn.com.brirerel.mooc.studyplan.StudyPlanActivity;
import cn.com.brirerel.mooc.tag.TagDao;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.Md5Verifier;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.UserApi;
import cn.com.brirerel.mooc.viewholder.CarouselHolder;
import cn.com.brirerel.mooc.viewholder.InteractionViewHolder;
import cn.com.brirerel.mooc.xevent.DataRefreshEvent;
import cn.com.brirerel.mooc.xevent.DownloadEvent;
import cn.com.brirerel.openlibrary.prefs.CacheManager;
import cn.com.brirerel.openlibrary.transparent.TransparentListener;
import cn.com.brirerel.openlibrary.transparent.widget.TransparentRelativeLayout;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle order matters. onCreate creates both RefreshTasks, registers with EventBus and starts
 * the log and collect syncs. createContentView builds the adapter, skeleton, pull-to-refresh and
 * toolbar. onLazyLoad starts the server sync, the alias schedule and the account load. onDestroy
 * unregisters and removes the two posted tasks.
 */
public class MainFragment extends BaseLazyFragment {
    private static final String TAG = "l";

    /**
     * Delay in milliseconds (5 × 1000 = 5000) before scheduleAliasUpdate's message 1001 reaches
     * UpdateHandler and triggers setPushAliasAndTags.
     */
    private static final long UPDATE_DELAY = 5 * 1000;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PullRefreshHelper refreshHelper;
    private Activity activity;
    private CourseListAdapter adapter;

    int[] refreshColors = new int[]{
            android.R.color.holo_red_dark, android.R.color.holo_blue_dark, android.R.color.holo_orange_dark,
    };

    /**
     * Filled only by applyWelcomeData, which clears and refills it in place, so any holder of this
     * list reference sees the latest grouping.
     */
    private List<ClassifyCourseBean> classifyCourses = new ArrayList<>();
    /**
     * Indexed by newestListener with the position the adapter reports, so positions must be
     * indexes into this list, not adapter positions.
     */
    private List<CourseBean> newestCourses = new ArrayList<>();
    /**
     * Indexed by interestListener; replaced in place by applyWelcomeData.
     */
    private List<CourseBean> interestCourses = new ArrayList<>();
    /**
     * Indexed by activeListener; only buildCloudModels turns these into rows (type 26).
     */
    private List<CourseBean> activeCourses = new ArrayList<>();
    /**
     * Each plan becomes one type 14 row under marker 208, and itemListener later reads the plan
     * back from the row's object.
     */
    private List<StudyPlan> studyPlans = new ArrayList<>();
    /**
     * Each entry becomes a spacer, a type 22 header carrying its mCategoryBean, a divider and one
     * type 23 row per course, all tagged subtype 207.
     */
    public List<CategoryCourseBean> categoryCourses = new ArrayList<>();
    /**
     * Only used when it holds exactly four entries; the section builders then add a fifth blank
     * tile, so that with a span of 2 the five tiles fill one 10-column row.
     */
    public List<CategoryBean> categories = new ArrayList<>();
    /**
     * Copied from the welcome bean. A value above 0 adds the type 29 row under marker 213, and the
     * value is also passed to the interaction header's red points.
     */
    public int unfinishedPlanCount = 0;
    /**
     * Unread forum count from the welcome bean; above 0 it adds the type 42 row under marker 216.
     */
    private int noticeUnreadNum = 0;
    private boolean hasRedPoint;
    /**
     * Posted on recyclerView at the end of each section build, so the full notifyDataSetChanged
     * runs after the inserts; removed from the same view in onDestroy.
     */
    private RefreshTask refreshAdapterTask;
    /**
     * Posted on toolbar two seconds after the account is cached; it must be removed from that same
     * view, which onDestroy does.
     */
    private RefreshTask accountCheckTask;
    /**
     * Set through setListener. itemListener calls it without a null check for row types 9 and 1,
     * so it must be set before those rows can be clicked.
     */
    private ActionListener mainListener;

    /**
     * Given to the adapter as its extra listener. Each click opens the course detail screen for
     * newestCourses[position], or shows the cannot-start toast when no activity resolves the
     * intent.
     */
    public ItemClickListener newestListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            CourseBean courseBean = newestCourses.get(position);
            Intent intent = CourseParticularsActivity.newInstance(activity,courseBean, null, 99);
            if(AppUtils.canResolveIntent(activity, intent, false)){
                AppUtils.startIntent(activity, intent);
            }else{
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                        activity.getString(R.string.str_cant_start_activity));
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    /**
     * Header listener of the adapter; same flow as newestListener but reads interestCourses, so
     * position must fall inside that list.
     */
    public ItemClickListener interestListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            CourseBean courseBean = interestCourses.get(position);
            Intent intent = CourseParticularsActivity.newInstance(activity,courseBean, null, 99);
            if(AppUtils.canResolveIntent(activity, intent, false)){
                AppUtils.startIntent(activity, intent);
            }else{
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                        activity.getString(R.string.str_cant_start_activity));
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    /**
     * Footer listener of the adapter; same flow, reading activeCourses.
     */
    public ItemClickListener activeListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            CourseBean courseBean = activeCourses.get(position);
            Intent intent = CourseParticularsActivity.newInstance(activity,courseBean, null, 99);
            if(AppUtils.canResolveIntent(activity, intent, false)){
                AppUtils.startIntent(activity, intent);
            }else{
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                        activity.getString(R.string.str_cant_start_activity));
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    /**
     * Handles taps on the main list. Position indexes adapter.getItems(), and model.type chooses
     * the action and decides how model.object is cast, so a row's type and object must be set
     * together.
     */
    private ItemClickListener itemListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            DataModel model = (DataModel) adapter.getItems().get(position);
            // Every one of these row types carries a CourseBean in object; adding a course row
            // type means adding it here too, or taps on it do nothing.
            if (model.type == 6 ||
                    model.type == 25 ||
                    model.type == 12 ||
                    model.type == 16 ||
                    model.type == 23 ||
                    model.type == 26 ||
                    model.type == 19) {
                CourseBean courseBean = (CourseBean) model.object;
                Intent intent = CourseParticularsActivity.newInstance(activity,courseBean, null, 99);
                if(AppUtils.canResolveIntent(activity, intent, false)){
                    AppUtils.startIntent(activity, intent);
                }else{
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
            } else if (model.type == 24) {
                CategoryBean categoryBean = (CategoryBean) model.object;
                // Category tiles open the filtered course list only when a locally stored tag
                // exists for the category id and has a non-empty tag_id.
                TagBean mTagBean = TagDao.loadTag(HJApplication.getAppContext(), categoryBean.id);
                if(mTagBean != null && !TextUtils.isEmpty(mTagBean.tag_id)){
                    Intent intent = CourseMoreActivity.newInstance(activity, "CATAGORY_TAGID", "SORT_DEFAULT", mTagBean, mTagBean.tag_name);
                    if(AppUtils.canResolveIntent(activity, intent, false)){
                        AppUtils.startIntent(activity, intent);
                    }
                }else{
                    // No usable tag, so the host is told with status 1 instead of opening a
                    // screen.
                    if(mainListener != null){
                        mainListener.onStatus(1);
                    }
                }
            } else if (model.type == 9) {
                // Types 9 and 1 go straight to the host listener; mainListener must be non-null
                // here.
                mainListener.onDone();
            } else if (model.type == 1) {
                mainListener.onText("");
            }else if(model.type == 14){//学习计划
                StudyPlan studyPlan = (StudyPlan) model.object;
                String planId = studyPlan.plan_id;
                String planName = studyPlan.name;

                // The plan id, name and whole plan object are all handed to the plan screen.
                Intent intent = StudyPlanActivity.newInstance(activity, planId, planName, studyPlan);
                if(AppUtils.canResolveIntent(activity, intent, false)){
                    AppUtils.startIntent(activity, intent);
                }else{
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }

            }else if(model.type == 29){//任务
                // Type 29 is the unfinished-plan row built under marker 213.
                ARouter.getInstance().build("/ui/mission_manager").navigation();

            }else if(model.type == 42){//论坛
                // Type 42 is the unread-forum row built under marker 216.
                ARouter.getInstance().build("/ui/bbs_center").navigation();
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };
    /**
     * buildWelcomeData declares its own local list with this name, so that method never fills this
     * field.
     */
    private List<ClassifyCourseBean> classifyBeans = new ArrayList<>();
    private TransparentRelativeLayout toolbar;
    /**
     * Running total of vertical scroll deltas passed to the toolbar. It is reset to 0 when a
     * refresh finishes, which keeps it in step once the list has been rebuilt.
     */
    private int scrollOffset;
    @Deprecated
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() != R.id.rl_toolbar_title && v.getId() != R.id.tv_toolbar_title
                    && v.getId() == R.id.iv_toolbar_back && mainListener != null) {
                mainListener.onStatus(3);
            }
        }
    };

        private ImageView messageIcon;
        private ImageView searchIcon;


    /**
     * The public no-arg constructor lets the framework recreate the fragment; newInstance also
     * goes through it.
     */
    @SuppressLint("ValidFragment")
    public MainFragment() {
        Logger.logError("示例应用_平板生命周期__",MainFragment.class.getSimpleName()+"  MainFragment call");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, otherwise this cast throws. Many callbacks read
        // this field later and check it for null because onDetach clears it.
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, callbacks that still arrive find activity null; most guard against that or
        // catch the resulting exception.
        this.activity = null;
    }

    private TextView searchInput;

    /**
     * Runs the course-list reconciliation first and then, from its completion callback, the
     * lesson-log sync. When there is no token, fetchServerCourses returns before calling
     * onFinished, so the log sync and the DataRefreshEvent are skipped.
     */
    private void syncAndNotify() {
        fetchServerCourses(new LoadCallback() {
            @Override
            public void onFinished() {
                HttpUtil.syncLessonLog(HJApplication.getAppContext(), new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int current) {

                    }

                    @Override
                    public void onError(Exception exception) {

                    }

                    @Override
                    public void onUpdate(Object o) {
                        // A DataRefreshEvent is posted only when the lesson-log sync reports an
                        // update.
                        EventBus.getDefault().post(new DataRefreshEvent());
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                });
            }
        });
    }

    /**
     * Sent through the application context so it still goes out after the fragment has detached.
     */
    private void sendSwitchEnd() {
        Intent intent = new Intent();
        //发送广播结束
        intent.setAction("switch_end");
        HJApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * Same chain as syncAndNotify, framed by switch_start and switch_end broadcasts. switch_end
     * depends on fetchServerCourses calling onFinished; on its early no-token return no end
     * broadcast follows. getActivity() must be non-null when this is called.
     */
    private void syncWithSwitchBroadcast(){
        Intent intent = new Intent();
        //发送广播开始
        intent.setAction("switch_start");
        // "switch_start" goes out before any request. "switch_end" is sent from every lesson-log
        // callback below.
        getActivity().sendBroadcast(intent);
        fetchServerCourses(new LoadCallback() {
            @Override
            public void onFinished() {
                HttpUtil.syncLessonLog(HJApplication.getAppContext(), new RequestCallback() {
                    @Override
                    public void onStart() {
                        sendSwitchEnd();
                    }

                    @Override
                    public void onProgress(int current) {
                        sendSwitchEnd();
                    }

                    @Override
                    public void onError(Exception exception) {
                        sendSwitchEnd();
                    }

                    @Override
                    public void onUpdate(Object o) {
                        sendSwitchEnd();
                        // The end broadcast goes out before the refresh event, so listeners see
                        // the switch finish first.
                        EventBus.getDefault().post(new DataRefreshEvent());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        sendSwitchEnd();
                    }
                });
            }
        });
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The names are what RefreshTask.run dispatches on; these two instances are reused for
        // every post and removal.
        refreshAdapterTask = new RefreshTask(this, "INSTANCE1");
        accountCheckTask = new RefreshTask(this, "INSTANCE2");

        // The guard avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Logger.logInfoWithTag(TAG, ":::::::::::::onCreate");
        // Covers the case where onAttach ran with a context that was not kept.
        if (this.activity == null) {
            this.activity = getActivity();
        }
        // Starts incremental server syncs of lesson logs and collects, each keyed on the newest
        // locally stored update time.
        loadCachedData();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // The entry under this key is removed before the superclass handles the bundle, so no
        // later restore step sees it.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logInfoWithTag(TAG, "::::::::::::::::::::onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logInfoWithTag(TAG, "::::::::::::::::::::onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logInfoWithTag(TAG, "::::::::::::::::::::onStop");
    }

    /**
     * Builds the views and wires them in a fixed order: the adapter must exist before the span
     * lookup runs, and adapter and recyclerView must exist before pull-to-refresh setup and
     * initToolbar use them.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.logInfoWithTag(TAG, ":::::::::::::onCreateView");
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Ten columns (5 × 2) allow both two-per-row cells (span 5) and five-per-row cells (span
        // 2).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5 * 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the adapter field when it is called, not when it is created.
                // For example, a type 14 plan row takes 5 of 10 columns so two fit per row, a type
                // 24 tile takes 2 so five fit, and any other type takes the full 10.
                int itemViewType = adapter.getItemViewType(position);
                if (itemViewType == 14 || itemViewType == 19 || itemViewType == 23 || itemViewType == 26) {
                    return 5;
                }
                if (itemViewType == 24) {
                    return 2;
                }
                return 10;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new CourseListAdapter(activity);
        // One shared listener handles row taps; the other three handle clicks inside the newest,
        // interest and active course blocks, which are indexed within their own lists.
        adapter.setEditable(true);
        adapter.setItemListener(itemListener);
        adapter.setExtraListener(newestListener);
        adapter.setHeaderListener(interestListener);
        adapter.setFooterListener(activeListener);
        recyclerView.setAdapter(adapter);

        // Despite its name, viewType here is the id of the clicked view inside the interaction
        // header, which is why it is compared with R.id values.
        adapter.setSelectionCallback(new PositionClickListener() {
            @Override
            public void onClick(int viewType, int position) {
                if ( viewType == R.id.rl_interaction_bbs) {
                    Intent intent = LeaningRankingActivity.newInstance(activity);
                    if(AppUtils.canResolveIntent(activity, intent, false)){
                        AppUtils.startIntent(activity, intent);
                    }else{
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                activity.getString(R.string.str_cant_start_activity));
                    }
                } else if (viewType == R.id.rl_interaction_course ) {
                    Intent intent = PracticeMoreActivity.newInstance(activity);
                    // The practice screen is started without the resolve check the other branches
                    // use.
                    AppUtils.startIntent(activity, intent);
                } else if (viewType == R.id.rl_interaction_record) {
                    ARouter.getInstance().build("/ui/my_recording_course").navigation();

                } else if (viewType == R.id.rl_interaction_task) {
                    ARouter.getInstance().build("/ui/mission_manager").navigation();
                } else if(viewType == R.id.rl_interaction_device ){
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), "功能建设中");
                } else if(viewType == R.id.rl_interaction_safe ){
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), "功能建设中");
                }
            }
        });

        // The initial skeleton depends on the cached platform choice; reload repeats the same
        // choice.
        if(isCloudPlatform()){
            buildFirstLayout();
        }else{
            buildSecondLayout();
        }

        // Configures the swipe layout and builds refreshHelper. It must run after the adapter and
        // skeleton exist because it passes them to the helper.
        isCloudPlatformRefresh();

        // Adds the scroll listener to recyclerView, so recyclerView must already be set.
        initToolbar(view);

        messageIcon = (ImageView) view.findViewById(R.id.iv_home_message);
        searchInput = (TextView) view.findViewById(R.id.et_main_search_input);
        searchIcon = (ImageView) view.findViewById(R.id.iv_main_search_input);
        searchHint = (TextView) view.findViewById(R.id.tv_main_search_input);



        // One listener serves the input, its icon and its hint, all opening the course list in
        // search mode with no tag.
        View.OnClickListener searchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CourseMoreActivity.newInstance(activity, "CATAGORY_TYPE_SEARCH", "SORT_DEFAULT", null, null);
                if(AppUtils.canResolveIntent(activity, intent, false)){
                    AppUtils.startIntent(activity, intent);
                }else{
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
            }
        };

        // The message icon opens the forum center through the router.
        messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/ui/bbs_center").navigation();
            }
        });

        searchInput.setOnClickListener(searchListener);
        searchIcon.setOnClickListener(searchListener);
        searchHint.setOnClickListener(searchListener);


        setContentView(view);
        return view;

    }

    /**
     * Assigned in createContentView together with the other search views.
     */
    private TextView searchHint;

    /**
     * Called by the base class when the content should load. It starts the server course sync,
     * queues the push registration five seconds out and loads the account profile.
     */
    @Override
    protected void onLazyLoad() {
        Logger.logInfoWithTag(TAG, ":::::::::::::onViewCreated");

        syncAndNotify();
        scheduleAliasUpdate();

        UserApi.loadAccount(new RequestCallback() {
            @Override
            public void onStart() {
                // In these request callbacks onStart is handled as a network failure: it shows the
                // network-exception toast.
                try {
                    if (activity != null) {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int current) {
                // Progress code 3 sends the user to login here; fetchServerCourses treats both 2
                // and 3 this way.
                if (3 == current) {
                    AppUtils.navigateToLogin(getActivity());
                }
            }

            @Override
            public void onError(Exception exception) {

            }

            @Override
            public void onUpdate(Object o) {
                try {
                    // The account is cached under "account" before the profile check is scheduled,
                    // because checkAccountProfile reads it back from that cache two seconds later.
                    AccountBean detialBean = (AccountBean) o;
                    CacheManager.getInstance(HJApplication.getAppContext()).put("account", detialBean);
                    AppUtils.notifyAccountChanged();
                    // Posts on toolbar, so this needs the view to exist; a failure lands in the
                    // surrounding catch.
                    scheduleAccountCheck();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only logs; data loading starts from onLazyLoad, not here.
     */
    @Override
    protected void onVisible() {
        Logger.logInfoWithTag(TAG, "::::::::::::::::::::onResume");

    }

    /**
     * Runs only through refreshAdapterTask posted on recyclerView, so it executes on the UI thread
     * after the section inserts.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing without a cached account. A cached account with an empty user_name opens the
     * account-information screen; any failure, including a null activity, is caught and printed.
     */
    private void checkAccountProfile() {
        try {
            AccountBean profileBean = (AccountBean) CacheManager.getInstance(HJApplication.getAppContext()).get("account");
            if (profileBean == null) {
                return;
            }
            if (TextUtils.isEmpty(profileBean.user_name)) {
                try {
                    Intent intent = AccountMessageActivity.newInstance(activity);
                    if(AppUtils.canResolveIntent(activity, intent, false)){
                        AppUtils.startIntent(activity, intent);
                    }else{
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters first so no new events arrive, then removes both posted tasks. The try covers
     * views that were never created, where recyclerView or toolbar is still null.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        Logger.logInfoWithTag(TAG, "::::::::::::::::::::onDestroy");
        try {
            recyclerView.removeCallbacks(refreshAdapterTask);
            toolbar.removeCallbacks(accountCheckTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Arguments are set as an empty bundle; nothing in this fragment reads them.
     */
    public static MainFragment newInstance() {
        Logger.logError("FRAGMENT__","MainFragment :: newInstance");
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The toolbar starts hidden and reappears only when the scroll ratio reaches 0.99. For
     * example, with a ratio of 0.5 it stays GONE, and at 0.99 or above it turns VISIBLE.
     */
    private void initToolbar(View view) {

        toolbar = (TransparentRelativeLayout) view.findViewById(R.id.rl_layout_top_toolbar_new);
        toolbar.setColorToBackGround(getResources().getColor(R.color.colorPrimary));
        toolbar.setVisibility(View.GONE);
        // The maximum offset comes from a dimension resource, and the ratio the listener receives
        // is measured against it.
        toolbar.setMaxOffset(getResources().getDimension(R.dimen.offset));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is summed rather than read from the view, so the total drifts once items
                // change size; a finished refresh resets it to 0.
                scrollOffset += dy;
                toolbar.setScrollOffset(scrollOffset);
            }
        });
        toolbar.setTransparentListener(new TransparentListener() {
            @Override
            public void onHide(float ratio) {
                toolbar.setVisibility(View.GONE);
            }

            @Override
            public void onShow(float ratio) {
                toolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onOffsetChanged(float ratio) {
                // The two tests split the range at 0.99, so every ordinary ratio leads to exactly
                // one visibility change.
                if (ratio < 0.99) {
                    toolbar.setVisibility(View.GONE);
                } else if ((double) ratio >= 0.99) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Static, and holding only a weak reference, so messages waiting in the queue do not keep the
     * fragment alive. Constructed as a field, it binds to the looper of the thread that creates
     * the fragment. Runnables sent with post run directly and bypass handleMessage; only message
     * 1001 is handled there.
     */
    private static class UpdateHandler extends Handler {
        private final WeakReference<MainFragment> fragmentRef;

        private UpdateHandler(MainFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainFragment fragment = fragmentRef.get();
            // The fragment may have been collected while the message waited; the message is then
            // dropped.
            if (fragment == null) return;

            switch (msg.what) {
                case 1001:
                    // 1001 is sent both by scheduleAliasUpdate and by the 6002 retry in
                    // aliasCallback.
                    fragment.setPushAliasAndTags();
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    }

    /**
     * Shared by three users: the push registration messages, the no-token completion in loadData,
     * and the posting of welcome data and completion from buildWelcomeData.
     */
    private final UpdateHandler updateHandler = new UpdateHandler(this);

    private void scheduleAccountCheck() {
        // Delay of 2 × 1000 = 2000 ms. Posting on toolbar requires createContentView to have run.
        toolbar.postDelayed(accountCheckTask, 2 * 1000);
    }

    /**
     * One Runnable type serves two jobs, chosen by the case-insensitive task name given at
     * construction; any other name makes run do nothing. The weak reference lets a posted task
     * outlive the fragment without holding it.
     */
    public static class RefreshTask implements Runnable {
        private WeakReference<MainFragment> fragmentRef;
        private String taskName;

        public RefreshTask(MainFragment fragment, String name) {
            this.fragmentRef = new WeakReference<MainFragment>(fragment);
            this.taskName = name;
        }

        @Override
        public void run() {
            MainFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (this.taskName.equalsIgnoreCase("INSTANCE1")) {
                fragment.refreshAdapter();
            } else if (this.taskName.equalsIgnoreCase("INSTANCE2")) {
                fragment.checkAccountProfile();
            }
        }
    }

    /**
     * Rebuilds the skeleton for the current platform choice, restarts the pull-to-refresh helper
     * and scrolls to the top. It then runs the course sync framed by the switch broadcasts. The
     * try catches the null helper or list of a fragment whose view was never created.
     */
    public void reload(String userType) {

        if(isCloudPlatform()){
            buildFirstLayout();
        }else{
            buildSecondLayout();
        }

        try {
            refreshHelper.start();
            recyclerView.smoothScrollToPosition(0);
        }catch (Exception e){
            e.printStackTrace();
        }

        syncWithSwitchBroadcast();
    }

    /**
     * Despite the name, both calls start network requests; the local database only supplies the
     * since-times.
     */
    public void loadCachedData() {
        syncCourseLogs();
        syncCourseCollects();
    }

    /**
     * Sends the newest local collect time for the current business to the server and upserts
     * whatever comes back. Example: local collects with times T3 (business B), T2 (business A) and
     * T1 (B), with current business A: rows are sorted by time descending, filtered to A, and T2
     * is sent.
     */
    private void syncCourseCollects() {
        RequestCallback loadCallback = new RequestCallback() {
            @Override
            public void onStart() {
                try {
                    // Without an attached activity this throws, and the catch only prints it.
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int current) {
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
            }

            @Override
            public void onUpdate(Object o) {
                // The database writes run on the shared fixed thread pool, not on the callback's
                // thread.
                HjMainActivity.getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<CourseCollectBean> collectBeens = (List<CourseCollectBean>) o;
                        if (collectBeens != null && collectBeens.size() > 0) {
                            for (CourseCollectBean collectBean : collectBeens) {

                                try {
                                    // Each row is matched by course id. unique() throws when more
                                    // than one row matches, and the catch then skips just that
                                    // item and logs it.
                                    CourseCollectBean existing = HJApplication.getCourseSession().getCourseCollectBeanDao().
                                            queryBuilder().where(CourseCollectBeanDao.Properties.courseId.eq(collectBean.getCourse_id())).unique();
                                    if (existing == null) {
                                        HJApplication.getCourseSession().getCourseCollectBeanDao().insert(collectBean);
                                    }else{
                                        HJApplication.getCourseSession().getCourseCollectBeanDao().update(collectBean);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.logError("dbg007", " getCourseCollectBeanDao insert/update " + e.toString());
                                }
                            }
                        }

                    }
                });
            }

            @Override
            public void onSuccess(Object o) {

            }
        };

        String updateTime = null;
        CourseCollectBean localCollect = null;
        try {
            String business_id = AppUtils.getBusinessId(HJApplication.getAppContext());
            List<CourseCollectBean> allRows = HJApplication.getCourseSession().
                    getCourseCollectBeanDao().queryBuilder()
                    .orderDesc(CourseCollectBeanDao.Properties.updateTime)
                    .list();
            List<CourseCollectBean> businessRows = new ArrayList<>();
            for (CourseCollectBean courseCollectBean : allRows) {
                if (courseCollectBean.getMCourseBasicBean() != null && !TextUtils.isEmpty(courseCollectBean.getMCourseBasicBean().getBusiness_id()) &&
                        courseCollectBean.getMCourseBasicBean().getBusiness_id().equalsIgnoreCase(business_id)) {
                    businessRows.add(courseCollectBean);
                }
            }
            // An empty filtered list makes get(0) throw; the catch leaves localCollect null, and
            // the epoch time is sent so the server returns everything.
            localCollect = businessRows.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localCollect == null) {
            updateTime = TimeUtils.formatDateTime(0L);
        } else {
            updateTime = localCollect.getUpdate_time();
            // A stored but empty update_time is also replaced by the epoch time.
            if (TextUtils.isEmpty(updateTime)) {
                updateTime = TimeUtils.formatDateTime(0L);
            }
        }
        HttpUtil.getLessonTypeCollects(HJApplication.getAppContext(), updateTime, loadCallback);

    }

    /**
     * Same incremental pattern as syncCourseCollects, for lesson logs: the newest local log of the
     * current business sets the since-time, and the rows returned are upserted by course id on the
     * thread pool.
     */
    private void syncCourseLogs() {

        RequestCallback loadCallback = new RequestCallback() {
            @Override
            public void onStart() {
                try {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int current) {

            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
            }

            @Override
            public void onUpdate(Object o) {
                HjMainActivity.getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<CourseLogBean> logBeans = (List<CourseLogBean>) o;
                        if (logBeans != null && logBeans.size() > 0) {
                            for (CourseLogBean logBean : logBeans) {

                                try {
                                    CourseLogBean existing = HJApplication.getCourseSession().getCourseLogBeanDao().
                                            queryBuilder().where(CourseLogBeanDao.Properties.courseId.eq(logBean.getCourse_id())).unique();
                                    if (existing == null) {
                                        HJApplication.getCourseSession().getCourseLogBeanDao().insert(logBean);
                                    }else{
                                        HJApplication.getCourseSession().getCourseLogBeanDao().update(logBean);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.logError("dbg007", " getCourseLogBeanDao insert/update " + e.toString());
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {

            }
        };

        String updateTime = null;
        CourseLogBean localLog = null;
        try {
            String business_id = AppUtils.getBusinessId(HJApplication.getAppContext());
            List<CourseLogBean> allRows = HJApplication.getCourseSession().
                    getCourseLogBeanDao().queryBuilder()
                    .orderDesc(CourseLogBeanDao.Properties.updateTime)
                    .list();
            List<CourseLogBean> businessRows = new ArrayList<>();
            for (CourseLogBean courseLogBean : allRows) {
                if (courseLogBean.getMCourseBasicBean() != null && !TextUtils.isEmpty(courseLogBean.getMCourseBasicBean().getBusiness_id()) &&
                        courseLogBean.getMCourseBasicBean().getBusiness_id().equalsIgnoreCase(business_id)) {
                    businessRows.add(courseLogBean);
                }
            }
            // As with collects, no matching row makes get(0) throw, and the epoch time is used
            // instead.
            localLog = businessRows.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localLog == null) {
            updateTime = TimeUtils.formatDateTime(0L);
        } else {
            updateTime = localLog.getUpdate_time();
            if (TextUtils.isEmpty(updateTime)) {
                updateTime = TimeUtils.formatDateTime(0L);
            }
        }
        HttpUtil.getLessonTypeLogs(HJApplication.getAppContext(), updateTime, loadCallback);


    }

    /**
     * Must be called before list rows of type 9 or 1 can be tapped; see itemListener.
     */
    public void setListener(ActionListener listener) {
        this.mainListener = listener;
    }

    public void loadData(final LoadCallback callback) {

        // With no token this returns after posting callback.onFinished to updateHandler, so a
        // pull-to-refresh or background reload still stops its spinner.
        String token = AppUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                updateHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished();
                    }
                });
            }
            return;
        }
        // The whole chain starts on the thread pool because syncCourseBasics queries the database
        // before it sends the request.
        HjMainActivity.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                syncCourseBasics(callback);
            }
        });
    }

    /**
     * Single completion signal. loadData's paths always deliver it through updateHandler, while
     * fetchServerCourses may call it from a callback thread or from the thread pool.
     */
    interface LoadCallback {
        void onFinished();
    }


    /**
     * Result of the push alias and tag registration. Code 0 stores a flag under the alias key;
     * code 6002 queues message 1001 again after 60 × 1000 = 60000 ms; any other code is only
     * turned into a log string. generateAlias can return null, and string concatenation then makes
     * the key "null_flag".
     */
    final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            Logger.logError("dbg007", "MainFragment.java mAliasCallback code = " + code);
            switch (code) {
                case 0:
                    // 返回 0 代表设置成功
                    try {
                        Logger.logError("dbg007", "MainFragment.java mAliasCallback alias = " + alias);
                        if (tags != null && tags.size() > 0) {
                            Logger.logError("dbg007", "MainFragment.java mAliasCallback tags = " + tags.toArray()[0]);
                        }
                        String aliasKey = generateAlias();
                        if (activity != null) {
                            // The flag is written only while attached, because CacheManager is
                            // obtained here from activity.
                            CacheManager.getInstance(activity).put(aliasKey + "_flag", "true");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6002:
                    // 返回 6002 时稍后重试
                    Message message = updateHandler.obtainMessage(1001);
                    updateHandler.sendMessageDelayed(message, 60 * 1000);
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
            }
        }
    };

    /**
     * First step of the load chain: fetch course basics newer than the newest local basic of this
     * business, store them, fetch course tags, then fetch my courses and store them. Every failure
     * or progress callback along the way falls back to buildWelcomeData with what is already
     * stored, so callback still fires. Because progress callbacks also trigger a build, onFinished
     * can arrive more than once for one load.
     */
    private void syncCourseBasics(final LoadCallback callback) {
        RequestCallback loadCallback = new RequestCallback() {
            @Override
            public void onStart() {
                try {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                    // Builds from stored data even when the request reports a network failure.
                    buildWelcomeData(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int current) {
                buildWelcomeData(callback);
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
                buildWelcomeData(callback);
            }

            @Override
            public void onUpdate(Object o) {
                HjMainActivity.getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<CourseBasicBean> courseBasicBeans = (List<CourseBasicBean>) o;
                        if (courseBasicBeans != null && courseBasicBeans.size() > 0) {
                            for (CourseBasicBean courseBasicBean : courseBasicBeans) {

                                try {
                                    // Course basics are matched on both course id and business id,
                                    // so the same course can be stored once for each business.
                                    CourseBasicBean existing = HJApplication.getCourseSession().getCourseBasicBeanDao().
                                            queryBuilder().where(CourseBasicBeanDao.Properties.courseId.eq(courseBasicBean.getCourse_id()),
                                            CourseBasicBeanDao.Properties.businessId.eq(courseBasicBean.getBusiness_id())).unique();
                                    if (existing == null) {
                                        HJApplication.getCourseSession().getCourseBasicBeanDao().insert(courseBasicBean);
                                    }else{
                                        HJApplication.getCourseSession().getCourseBasicBeanDao().update(courseBasicBean);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.logError("dbg007", " getCourseBasicBeanDao insert/update " + e.toString());
                                }
                            }
                        }

                        // The tag request's own response is not read here; an update only moves
                        // the chain on to the my-courses fetch.
                        RequestCallback loadCallbackTag = new RequestCallback() {
                            @Override
                            public void onStart() {
                                try {
                                    if (activity != null) {
                                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                                    }
                                    buildWelcomeData(callback);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onProgress(int current) {
                                buildWelcomeData(callback);
                            }

                            @Override
                            public void onError(Exception exception) {
                                buildWelcomeData(callback);
                            }

                            @Override
                            public void onUpdate(Object o) {

                                RequestCallback loadCallback1 = new RequestCallback() {
                                    @Override
                                    public void onStart() {
                                        try {
                                            buildWelcomeData(callback);
                                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onProgress(int current) {
                                        buildWelcomeData(callback);
                                    }

                                    @Override
                                    public void onError(Exception exception) {
                                        exception.printStackTrace();
                                        buildWelcomeData(callback);
                                    }

                                    @Override
                                    public void onUpdate(Object o) {
                                        // My-course rows are written on the pool, and the welcome
                                        // data is built only after the loop, so the grouping sees
                                        // the rows just stored.
                                        HjMainActivity.getFixedThreadPool().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                List<MyCourseBean> courseTagBeans = (List<MyCourseBean>) o;
                                                if (courseTagBeans != null && courseTagBeans.size() > 0) {
                                                    for (MyCourseBean courseCommentBean : courseTagBeans) {

                                                        try {
                                                            MyCourseBean existing = HJApplication.getCourseSession().getMyCourseBeanDao().
                                                                    queryBuilder().where(MyCourseBeanDao.Properties.courseId.eq(courseCommentBean.getCourse_id())).unique();
                                                            if (existing == null) {
                                                                HJApplication.getCourseSession().getMyCourseBeanDao().insert(courseCommentBean);
                                                            }else{
                                                                HJApplication.getCourseSession().getMyCourseBeanDao().update(courseCommentBean);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            Logger.logError("dbg007", " getMyCourseBeanDao insert/update " + e.toString());
                                                        }
                                                    }
                                                }

                                                buildWelcomeData(callback);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSuccess(Object o) {

                                    }
                                };

                                // Since-time for my courses: the newest local row whose linked
                                // basic course belongs to the current business, or the epoch time
                                // when there is none or its time is empty.
                                String updateTime = null;
                                MyCourseBean localCourse = null;
                                try {
                                    String business_id = AppUtils.getBusinessId(HJApplication.getAppContext());
                                    List<MyCourseBean> allRows = HJApplication.getCourseSession().
                                            getMyCourseBeanDao().queryBuilder()
                                            .orderDesc(MyCourseBeanDao.Properties.updateTime)
                                            .list();
                                    List<MyCourseBean> businessRows = new ArrayList<>();
                                    for (MyCourseBean course : allRows) {
                                        if (course.getMCourseBasicBean() != null && !TextUtils.isEmpty(course.getMCourseBasicBean().getBusiness_id()) &&
                                                course.getMCourseBasicBean().getBusiness_id().equalsIgnoreCase(business_id)) {
                                            businessRows.add(course);
                                        }
                                    }
                                    // No matching row makes get(0) throw; the catch leaves
                                    // localCourse null.
                                    localCourse = businessRows.get(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (localCourse == null) {
                                    updateTime = TimeUtils.formatDateTime(0L);
                                } else {
                                    updateTime = localCourse.getUpdate_time();
                                    if (TextUtils.isEmpty(updateTime)) {
                                        updateTime = TimeUtils.formatDateTime(0L);
                                    }
                                }

                                HttpUtil.getMyCourses(HJApplication.getAppContext(), updateTime, loadCallback1);

                            }

                            @Override
                            public void onSuccess(Object o) {

                            }
                        };
                        // Passing null as the context is this call's form; the next step runs only
                        // if it reports an update.
                        HttpUtil.getCourseTags(null, loadCallbackTag);
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {

            }
        };

        String updateTime = null;
        CourseBasicBean localCourse = null;
        try {
            String business_id = AppUtils.getBusinessId(HJApplication.getAppContext());
            // Here the business filter runs in the query itself and limit(1) returns only the
            // newest row. An empty result makes get(0) throw, which leads to the epoch time.
            List<CourseBasicBean> newestRow = HJApplication.getCourseSession().
                    getCourseBasicBeanDao().queryBuilder()
                    .where(CourseBasicBeanDao.Properties.businessId.eq(business_id))
                    .orderDesc(CourseBasicBeanDao.Properties.updateTime)
                    .limit(1)
                    .list();
            localCourse = newestRow.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localCourse == null) {
            updateTime = TimeUtils.formatDateTime(0L);
        } else {
            // Unlike the other since-time lookups, an empty update_time is passed on unchanged.
            updateTime = localCourse.getUpdate_time();
        }

        HttpUtil.getCourseBasicList(HJApplication.getAppContext(), updateTime, loadCallback);

    }

    /**
     * Groups this business's enabled my-courses by top-level tag on the thread pool, then posts
     * the result and completion to updateHandler. Example: tags A (ord 2, id "t1") and B (ord 1,
     * id "t2"); a course with labelstr "t1,t2" goes into both, a course with an empty labelstr
     * goes into the "other" group, and the order is B, A, other.
     */
    private void buildWelcomeData(final LoadCallback callback) {
        HjMainActivity.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final WelcomeDetialBean bean = new WelcomeDetialBean();

                final List<ClassifyCourseBean> welcomeCourses = new ArrayList<>();
                try {
                    String business_id = AppUtils.getBusinessId(HJApplication.getAppContext());
                    List<MyCourseBean> allRows = HJApplication.getCourseSession().
                            getMyCourseBeanDao().queryBuilder()
                            .list();
                    List<MyCourseBean> businessRows = new ArrayList<>();
                    for (MyCourseBean course : allRows) {
                        // A course is kept only when its linked basic record exists, belongs to
                        // the current business and has enabled equal to "1".
                        if (course.getMCourseBasicBean() != null && !TextUtils.isEmpty(course.getMCourseBasicBean().getBusiness_id()) &&
                                course.getMCourseBasicBean().getBusiness_id().equalsIgnoreCase(business_id) && !TextUtils.isEmpty(course.getMCourseBasicBean().getEnabled()) &&
                                course.getMCourseBasicBean().getEnabled().equalsIgnoreCase("1")){
                            businessRows.add(course);
                        }
                    }
                    List<CourseBean> courseBeans = new ArrayList<>();
                    for (MyCourseBean courseEntity : businessRows) {
                        CourseBean courseBean = new CourseBean();
                        courseBean.genAllDataWithMyCourseBean(courseEntity);
                        courseBeans.add(courseBean);
                    }

                    List<ClassifyCourseBean> classifyBeans = new ArrayList<>();
                    List<TagBean> tagBeans = TagDao.loadTopLevelTags();
                    if (tagBeans != null && tagBeans.size() > 0) {
                        for (TagBean tagBean : tagBeans) {
                            ClassifyCourseBean classifyBean = new ClassifyCourseBean();
                            classifyBean.course_type_cn = tagBean.tag_name;
                            classifyBean.course_type_str = tagBean.tag_id;
                            // A non-numeric ord throws here; the outer catch then leaves
                            // welcomeCourses empty, and an empty list is still posted.
                            classifyBean.ord = Integer.valueOf(tagBean.ord);
                            classifyBeans.add(classifyBean);
                        }
                    }
                    // Grouping happens only when there are both tags and courses; otherwise no
                    // groups are shown.
                    if (classifyBeans.size() > 0 && courseBeans.size() > 0) {
                        Collections.sort(classifyBeans, new Comparator<ClassifyCourseBean>() {
                            @Override
                            public int compare(ClassifyCourseBean o1, ClassifyCourseBean o2) {
                                return compareByOrd(o1, o2);
                            }


                            // Ascending by ord; equal ords keep their relative order because
                            // Collections.sort is stable.
                            public int compareByOrd(ClassifyCourseBean a, ClassifyCourseBean b) {

                                if (a.ord > b.ord) {
                                    return 1;
                                } else if (a.ord < b.ord) {
                                    return -1;
                                } else {
                                    return 0;//相等为0
                                }
                            }
                        });
                        // 未匹配任何标签的课程归入“其它”
                        ClassifyCourseBean otherBean = new ClassifyCourseBean();
                        otherBean.course_type_cn = "其它";
                        otherBean.course_type_str = "";
                        otherBean.ord = 1000;
                        // The other group is added after sorting, so it always comes last whatever
                        // its ord.
                        classifyBeans.add(otherBean);

                        for (CourseBean courseBean : courseBeans) {
                            boolean isContain = false;
                            for (ClassifyCourseBean classifyBean : classifyBeans) {
                                // Matching is by substring and checks every group, so a course can
                                // land in several groups. For example, tag id "t1" also matches a
                                // labelstr containing "t12". The other group's empty type string
                                // never matches.
                                if (!(TextUtils.isEmpty(classifyBean.course_type_str)) && !(TextUtils.isEmpty(courseBean.labelstr)) && courseBean.labelstr.contains(classifyBean.course_type_str)) {
                                    classifyBean.courseBeans.add(courseBean);
                                    isContain = true;
                                }
                            }
                            if (!isContain) {
                                otherBean.courseBeans.add(courseBean);
                            }
                        }
                        // Groups that received no course are dropped.
                        for (ClassifyCourseBean classifyCourseBean : classifyBeans) {
                            if (classifyCourseBean.courseBeans != null && classifyCourseBean.courseBeans.size() > 0){
                                welcomeCourses.add(classifyCourseBean);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Posting moves applyWelcomeData and the completion onto the handler's thread,
                // since both touch the adapter and views.
                updateHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyWelcomeData(bean, welcomeCourses);
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reconciles the local course store with the server list. Without a token it sends the user to
     * login and returns without calling onFinished; if that navigation throws, the request still
     * goes out. onError and a stored update both finish the callback.
     */
    private void fetchServerCourses(final LoadCallback callback) {
        String token = AppUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            try {
                AppUtils.navigateToLogin(getActivity());
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        RequestCallback loadCallback = new RequestCallback() {
            @Override
            public void onStart() {
                try {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int current) {

                // Progress codes 2 and 3 both send the user to login.
                if(2 == current || 3 == current){
                    AppUtils.navigateToLogin(getActivity());
                }


            }

            @Override
            public void onError(Exception exception) {
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onUpdate(Object o) {
                final List<CourseBean> courses = (List<CourseBean>) o;
                for (CourseBean bean:courses){
                    Logger.logError("dbg20190105-01", bean.toString());
                }
                // Deletion and saving run on the thread pool, so callback.onFinished here runs on
                // a pool thread.
                HjMainActivity.getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Example: local {A, B, C} and server {B, C, D}. A is missing from the
                            // server list, so its downloaded file, course record, materials, exams
                            // and practices are deleted, and then saveCourses receives {B, C, D}.
                            List<CourseBean> existCourses = LocalDataStore.getCourses(HJApplication.getAppContext());
                            for (CourseBean bean:existCourses){
                                Logger.logError("dbg20190105-02", bean.toString());
                            }
                            List<CourseBean> toDeletes = new ArrayList<>();
                            for (CourseBean courseBean : existCourses) {
                                if (!StudyUtils.containsCourse(courseBean, courses)) {
                                    toDeletes.add(courseBean);
                                }
                            }
                            for (CourseBean bean:toDeletes){
                                Logger.logError("dbg20190105-03", bean.toString());
                                // The downloaded file is deleted only when the download manager
                                // reports it cached; this uses activity, which may be null after
                                // detach.
                                if (DownloadManager.isCached(activity, bean.courseUrl)) {
                                    Downloader.deleteFile(activity, bean.courseUrl);
                                }
                                LocalDataStore.deleteCourse(HJApplication.getAppContext(), bean.courseID);
                                LocalDataStore.deleteMaterialsOfCourse(HJApplication.getAppContext(), bean.courseID);
                                LocalDataStore.deleteExaminesOfCourse(HJApplication.getAppContext(), bean.courseID);
                                LocalDataStore.deletePracticesOfCourse(HJApplication.getAppContext(), bean.courseID);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so the server list is saved even if the deletion step
                        // threw part way.
                        LocalDataStore.saveCourses(HJApplication.getAppContext(), courses);

                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                });


            }

            @Override
            public void onSuccess(Object o) {

            }
        };
        HttpUtil.getUserCourseList2(activity, loadCallback);
    }

    /**
     * Configures the swipe layout and the helper. A pull reloads the home data and, in parallel,
     * the carousel. Load-more stops at once and returns true, so no paging happens.
     */
    private void isCloudPlatformRefresh() {

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setDistanceToTriggerSync(100);
        // 1 is SwipeRefreshLayout.DEFAULT, the standard spinner size.
        refreshLayout.setSize(1);

        refreshHelper = new PullRefreshHelper();
        refreshHelper.setup(activity, refreshLayout, recyclerView, adapter, new PullRefreshHelper.PullRefreshCallback() {
            @Override
            public void onRefresh() {
                Logger.logInfoWithTag(TAG, "#################下拉刷新开始.");

                // onFinished arrives through updateHandler, so the spinner calls run on that
                // handler's thread, also when there is no token.
                loadData(new LoadCallback() {
                    @Override
                    public void onFinished() {
                        // Clearing the offset keeps the toolbar's transparency in step with the
                        // list scrolled back after refresh.
                        scrollOffset = 0;
                        refreshHelper.stopRefresh();
                        refreshLayout.setRefreshing(false);
                        Logger.logInfoWithTag(TAG, "下拉刷新完成。。。。。。。。。。。。。。。。。。。。");
                    }
                });

                // The carousel request is sent with the current token even when it is empty.
                String token = AppUtils.getToken();
                RequestCallback loadCallback = new RequestCallback() {
                    @Override
                    public void onStart() {
                        try {
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProgress(int current) {

                    }

                    @Override
                    public void onError(Exception exception) {

                    }

                    @Override
                    public void onUpdate(Object o) {
                        // Only the carousel page already bound on screen is updated; see
                        // refreshBanner.
                        refreshBanner();
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                };
                HttpUtil.getCarousel(null, token, loadCallback);

            }

            @Override
            public boolean onLoadMore() {
                refreshHelper.stopLoadMore();
                Logger.logInfoWithTag(TAG, "加载更多完成。。。。。。。。。。。。。。。。。。。。");
                return true;
            }
        });
        refreshHelper.setColorScheme(android.R.color.holo_blue_light);
        // Starts the helper right after setup.
        refreshHelper.start();
    }

    /**
     * Hops to the UI thread and pushes the stored carousels into the holder at adapter position 5,
     * the type 2 row of both skeletons. When that row is not bound, or is not a CarouselHolder,
     * nothing changes and the exception is printed.
     */
    private void refreshBanner() {
        try {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CarouselHolder firstBannerHolder = (CarouselHolder) recyclerView.findViewHolderForAdapterPosition(5);
                            if (firstBannerHolder != null) {
                                ((BannerPagerAdapter) firstBannerHolder.viewPager.getAdapter())
                                        .setBanners(LocalDataStore.getCarousels(HJApplication.getAppContext()));
                                firstBannerHolder.viewPager.getViewPager().getAdapter().notifyDataSetChanged();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * True only when the cached "Course_Choose" entry has a cloud platform ID matching this fixed
     * ID, ignoring case; a missing entry or empty ID gives false.
     */
    private boolean isCloudPlatform(){

        CloudPlatformBean mCloudPlatformBean = (CloudPlatformBean) CacheManager.getInstance(
                HJApplication.getAppContext()).get("Course_Choose");
        if(mCloudPlatformBean != null && !TextUtils.isEmpty(mCloudPlatformBean.cloudPlatformID) &&
                mCloudPlatformBean.cloudPlatformID.equalsIgnoreCase(
                        "65d9ae20-17af-43eb-9799-e880cff8c574")
        ){
            return true;
        }

        return false;
    }

    /**
     * Skeleton for the cloud platform: 14 marker rows, most of them empty objects. The type 200
     * row carries an ARGB color string. The section builders pass lists tagged with matching
     * subtypes to the adapter's insertAfter methods, so the order of these markers fixes the order
     * of the sections. Unlike the second layout, newest courses hang off 215 and there is no 207
     * marker.
     */
    private void buildFirstLayout() {
        List<DataModel> items = new ArrayList<>();
        new DataModel();
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 200;
            model.object = "#e12ea6f2";
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 21;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 201;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 10;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 202;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 2;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 211;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 28;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 213;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 216;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 215;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 206;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 209;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 210;
            items.add(model);
        }
        // Replaces the adapter's items and redraws everything at once.
        adapter.updateItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Default skeleton: 15 marker rows, using 205 for newest courses where the cloud layout uses
     * 215, and adding 207 for the category-course sections.
     */
    private void buildSecondLayout() {
        List<DataModel> items = new ArrayList<>();
        new DataModel();
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 200;
            model.object = "#e12ea6f2";
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 21;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 201;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 10;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 202;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 2;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 211;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 28;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 213;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 216;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 205;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 206;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 207;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 209;
            items.add(model);
        }
        {
            DataModel model = new DataModel();
            model.object = new Object();
            model.type = 210;
            items.add(model);
        }
        adapter.updateItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.logInfoWithTag(TAG, "::::::::::::::::::::onLowMemory");
    }

    /**
     * Must run on the UI thread, which the post from buildWelcomeData ensures. The lists are
     * cleared and refilled in place so that the listeners and the adapter, which index them, see
     * new contents. The bean's lists must be non-null, since addAll throws on null.
     */
    private void applyWelcomeData(final WelcomeDetialBean bean,
                                  final List<ClassifyCourseBean> welcomeCourses) {


        classifyCourses.clear();
        classifyCourses.addAll(welcomeCourses);

        newestCourses.clear();
        newestCourses.addAll(bean.newestCourseBeans);

        studyPlans.clear();
        studyPlans.addAll(bean.studyPlans);

        interestCourses.clear();
        interestCourses.addAll(bean.interestCourseBeans);

        activeCourses.clear();
        activeCourses.addAll(bean.activeCourseBeans);

        for (CourseBean courseBean : activeCourses){
            Logger.logError("dbg008", "MainFragment.java updateData  activeCourseData " + courseBean);
        }


        categoryCourses.clear();
        categoryCourses.addAll(bean.categoryCourseBeens);

        categories.clear();
        categories.addAll(bean.categoryBeens);

        unfinishedPlanCount = bean.noFinishedPlanCount;

        // Both red-point values are read here and reach the interaction header only through the
        // section builders.
        noticeUnreadNum = bean.getNoticeUnReadNum();
        hasRedPoint = bean.isRedPoint();

        // The platform is checked again on every apply, so the sections follow the current cached
        // choice, not the skeleton built earlier.
        if(isCloudPlatform()){
            buildCloudModels();
        }else{
            buildDefaultModels();
        }

    }

    /**
     * Turns the shared lists into row sections and inserts each after its marker. Spacer rows
     * (type 169) carry a number in object and an ARGB color string in extra. Sections 213, 216,
     * 208, 207 and 204 are cleared with null when empty. The classify, newest, interest and active
     * sections are passed only when they have content.
     */
    private void buildCloudModels() {
        //未完成计划
        if (unfinishedPlanCount > 0) {
            List<DataModel> section = new ArrayList<>();

            DataModel space = new DataModel();
            space.type = 169;
            space.object = 40;
            space.extra = "#FFF5F5F5";
            space.subtype = 213;
            section.add(space);

            DataModel empty = new DataModel();
            empty.object = unfinishedPlanCount;
            empty.type = 29;
            empty.subtype = 213;
            section.add(empty);

            adapter.insertAfter213(section);
        } else {
            adapter.insertAfter213(null);
        }

        //论坛未读信息
        if (noticeUnreadNum > 0) {
            List<DataModel> section = new ArrayList<>();

            DataModel space = new DataModel();
            space.type = 169;
            space.object = 1;
            space.extra = "#FFF5F5F5";
            space.subtype = 216;
            section.add(space);

            DataModel empty = new DataModel();
            empty.object = noticeUnreadNum;
            empty.type = 42;
            empty.subtype = 216;
            section.add(empty);

            adapter.insertAfter216(section);
        } else {
            adapter.insertAfter216(null);
        }

        // Inserts do not rebind the interaction header, so its red points are updated directly on
        // the bound holder. Nothing happens when the header is not found (position 0 or below) or
        // not on screen.
        int headerPosition = adapter.findHeaderPosition();
        if (headerPosition > 0) {
            try {
                // The list reference can be looked up again from the view in case the field was
                // lost.
                if (recyclerView == null) {
                    recyclerView = (RecyclerView) findView(R.id.recyclerView);
                }
                InteractionViewHolder interactionViewHolder = (InteractionViewHolder) recyclerView.findViewHolderForAdapterPosition(headerPosition);
                if (interactionViewHolder != null) {
                    interactionViewHolder.updateRedPoints(unfinishedPlanCount, hasRedPoint, noticeUnreadNum);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        //学习计划
        if (studyPlans != null && studyPlans.size() > 0) {
            List<DataModel> section = new ArrayList<>();

            DataModel space = new DataModel();
            space.type = 169;
            space.object = 40;
            space.extra = "#FFF5F5F5";
            space.subtype = 208;
            section.add(space);


            DataModel title = new DataModel();
            title.type = 13;
            title.subtype = 208;
            section.add(title);

            for (StudyPlan plan : studyPlans) {
                DataModel dataModel = new DataModel();
                dataModel.type = 14;
                dataModel.subtype = 208;
                dataModel.object = plan;
                section.add(dataModel);
            }

            // Study plans go in under marker 208.
            adapter.insertAfter208(section);
        } else {
            adapter.insertAfter208(null);
        }


        //课程类型
        if (classifyCourses != null && classifyCourses.size() > 0) {
            List<DataModel> courses = new ArrayList<>();

            DataModel space2 = new DataModel();
            space2.type = 169;
            space2.object = 30;
            space2.extra = "#FFF5F5F5";
            space2.subtype = 206;
            courses.add(space2);

            DataModel title = new DataModel();
            title.type = 4;
            title.subtype = 206;
            courses.add(title);

            DataModel space3 = new DataModel();
            space3.type = 169;
            space3.object = 2;
            space3.extra = "#FFcccccc";
            space3.subtype = 206;
            courses.add(space3);

            // Groups are separated by a spacer except before the first. Each group gets a type 320
            // header, a divider and its course rows. Example: a group of three courses gives extra
            // values true, true, false, marking the last row.
            for (int i = 0; i < classifyCourses.size(); i++) {
                if (i != 0) {
                    DataModel space5 = new DataModel();
                    space5.type = 169;
                    space5.object = 30;
                    space5.extra = "#FFF5F5F5";
                    space5.subtype = 206;
                    courses.add(space5);
                }

                ClassifyCourseBean classifyCourseBean = classifyCourses.get(i);

                DataModel dataModel = new DataModel();
                dataModel.type = 320;
                dataModel.subtype = 206;
                dataModel.object = classifyCourseBean;
                courses.add(dataModel);

                DataModel space4 = new DataModel();
                space4.type = 169;
                space4.object = 2;
                space4.extra = "#FFcccccc";
                space4.subtype = 206;
                courses.add(space4);

                // extra is false only on the last course of a group.
                for (int j = 0; j < classifyCourseBean.courseBeans.size(); j++) {
                    CourseBean courseBean = classifyCourseBean.courseBeans.get(j);

                    DataModel dataModel3 = new DataModel();
                    dataModel3.type = 12;
                    dataModel3.subtype = 206;
                    dataModel3.object = courseBean;
                    if(j == classifyCourseBean.courseBeans.size()-1){
                        dataModel3.extra = false;
                    }else{
                        dataModel3.extra = true;
                    }
                    courses.add(dataModel3);
                }

            }
            adapter.insertAfter206(courses);
        }


        //最新课程
        if (newestCourses != null && newestCourses.size() > 0) {
            List<DataModel> section = new ArrayList<>();

            DataModel space = new DataModel();
            space.type = 169;
            space.object = 40;
            space.extra = "#FFF5F5F5";
            space.subtype = 215;
            section.add(space);

            DataModel empty = new DataModel();
            empty.type = 15;
            empty.subtype = 215;
            section.add(empty);

            DataModel space3 = new DataModel();
            space3.type = 169;
            space3.object = 1;
            space3.extra = "#FFcccccc";
            space3.subtype = 215;
            section.add(space3);

            // The same rule as the grouped rows: every newest-course row gets extra true except
            // the last.
            for (int i = 0; i <= newestCourses.size()-1; i++) {
                CourseBean coursebean = newestCourses.get(i);

                DataModel dataModel = new DataModel();
                dataModel.type = 16;
                dataModel.subtype = 215;
                dataModel.object = coursebean;
                if(i == newestCourses.size()-1){
                    dataModel.extra = false;
                }else{
                    dataModel.extra = true;
                }
                section.add(dataModel);
            }


            // Under this layout the newest-course rows carry subtype 215 and go through the
            // combined 205-or-215 insert.
            adapter.insertAfter205Or215(section);
        }


        //个性化推荐
        if (interestCourses != null && interestCourses.size() > 0) {
            List<DataModel> courses = new ArrayList<>();
            DataModel space = new DataModel();
            space.type = 169;
            space.object = 40;
            space.extra = "#FFF5F5F5";
            space.subtype = 209;
            courses.add(space);

            DataModel title = new DataModel();
            title.type = 18;
            title.subtype = 209;
            courses.add(title);

            DataModel space3 = new DataModel();
            space3.type = 169;
            space3.object = 1;
            space3.extra = "#FFF5F5F5";
            space3.subtype = 209;
            courses.add(space3);

            for (CourseBean courseBean : interestCourses) {
                DataModel model1 = new DataModel();
                model1.type = 19;
                model1.subtype = 209;
                model1.object = courseBean;
                courses.add(model1);
            }
            // The cloud layout uses the Sync variant of the 209 insert and adds a divider row that
            // the default layout does not.
            adapter.insertAfter209Sync(courses);
        }


        //热门课程
        if (activeCourses != null && activeCourses.size() > 0) {
            // Active courses appear only in the cloud layout; each becomes a type 26 row, which
            // the span lookup places two per row.
            List<DataModel> courses = new ArrayList<>();

            DataModel space = new DataModel();
            space.type = 169;
            space.object = 40;
            space.extra = "#FFF5F5F5";
            space.subtype = 210;
            courses.add(space);

            DataModel title = new DataModel();
            title.type = 27;
            title.subtype = 210;
            courses.add(title);

            DataModel space3 = new DataModel();
            space3.type = 169;
            space3.object = 1;
            space3.extra = "#FFF5F5F5";
            space3.subtype = 210;
            courses.add(space3);

            for (CourseBean courseBean : activeCourses) {
                DataModel model1 = new DataModel();
                model1.type = 26;
                model1.subtype = 210;
                model1.object = courseBean;
                courses.add(model1);
            }
            adapter.insertAfter210(courses);

        }

        //分类课程
        if (categoryCourses != null && categoryCourses.size() > 0) {
            List<DataModel> allClassifyCourses = new ArrayList<>();

            // Each category adds a spacer, a header carrying its CategoryBean, a divider and one
            // type 23 row per course, all inside one list under 207.
            for (CategoryCourseBean classifyCourse : categoryCourses) {

                DataModel space = new DataModel();
                space.type = 169;
                space.object = 40;
                space.subtype = 207;
                space.extra = "#FFF5F5F5";
                allClassifyCourses.add(space);

                DataModel empty = new DataModel();
                empty.object = classifyCourse.mCategoryBean;
                empty.type = 22;
                empty.subtype = 207;
                allClassifyCourses.add(empty);

                DataModel space3 = new DataModel();
                space3.type = 169;
                space3.object = 1;
                space3.subtype = 207;
                space3.extra = "#FFF5F5F5";
                allClassifyCourses.add(space3);

                for (CourseBean courseBean : classifyCourse.mCourseBeans) {

                    DataModel model1 = new DataModel();
                    model1.object = courseBean;
                    model1.type = 23;
                    model1.subtype = 207;
                    allClassifyCourses.add(model1);
                }

            }
            adapter.insertAfter207(allClassifyCourses);

        }else{
            adapter.insertAfter207(null);
        }

        //课程分类item
        if (categories != null && categories.size() == 4) {
            List<DataModel> courses = new ArrayList<>();
            for (CategoryBean item : categories) {
                DataModel dataModel = new DataModel();
                dataModel.object = item;
                dataModel.type = 24;
                dataModel.subtype = 204;
                courses.add(dataModel);
            }

            DataModel dataModel2 = new DataModel();
            // The blank tile still goes through itemListener's tag lookup when tapped, using
            // whatever id a new CategoryBean holds.
            dataModel2.object = new CategoryBean();
            dataModel2.type = 24;
            dataModel2.subtype = 204;
            courses.add(dataModel2);

            adapter.insertAfter204(courses);
        }else{
            adapter.insertAfter204(null);
        }

        // The full redraw is queued on the list's UI queue so it runs after all the inserts above.
        recyclerView.post(refreshAdapterTask);
    }


    /**
     * Default counterpart of buildCloudModels. Newest courses become one type 17 row that holds
     * the whole list; interest courses have no divider and are cleared with null when empty;
     * active courses get no section here.
     */
    private void buildDefaultModels() {

        //未完成计划
        if (unfinishedPlanCount > 0) {
            List<DataModel> section = new ArrayList<>();

            DataModel space = new DataModel();
            space.type = 169;
            space.object = 40;
            space.extra = "#FFF5F5F5";
            space.subtype = 213;
            section.add(space);

            DataModel empty = new DataModel();
            empty.object = unfinishedPlanCount;
            empty.type = 29;
            empty.subtype = 213;
            section.add(empty);

            adapter.insertAfter213(section);
        } else {
            adapter.insertAfter213(null);
        }

        //论坛未读信息
        if (noticeUnreadNum > 0) {
            List<DataModel> section = new ArrayList<>();

            DataModel space = new DataModel();
            space.type = 169;
            space.object = 1;
            space.extra = "#FFF5F5F5";
            space.subtype = 216;
            section.add(space);

            DataModel empty = new DataModel();
            empty.object = noticeUnreadNum;
            empty.type = 42;
            empty.subtype = 216;
            section.add(empty);

            adapter.insertAfter216(section);
        } else {
            adapter.insertAfter216(null);
        }

        // Same direct red-point update as in the cloud builder; it works only while the header row
        // is bound.
        int headerPosition = adapter.findHeaderPosition();
        if (headerPosition > 0) {
            try {
                if (recyclerView == null) {
                    recyclerView = (RecyclerView) findView(R.id.recyclerView);
                }
                InteractionViewHolder interactionViewHolder = (InteractionViewHolder) recyclerView.findViewHolderForAdapterPosition(headerPosition);
                if (interactionViewHolder != null) {
                    interactionViewHolder.updateRedPoints(unfinishedPlanCount, hasRedPoint, noticeUnreadNum);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //学习计划
        if (studyPlans != null && studyPlans.size() > 0) {
            List<DataModel> section = new ArrayList<>();

            DataModel space = new DataModel();
            space.type = 169;
            space.object = 40;
            space.extra = "#FFF5F5F5";
            space.subtype = 208;
            section.add(space);


            DataModel title = new DataModel();
            title.type = 13;
            title.subtype = 208;
            section.add(title);

            for (StudyPlan plan : studyPlans) {
                DataModel dataModel = new DataModel();
                dataModel.type = 14;
                dataModel.subtype = 208;
                dataModel.object = plan;
                section.add(dataModel);
            }

            adapter.insertAfter208(section);
        } else {
            adapter.insertAfter208(null);
        }


        // Grouped courses are built exactly as in the cloud layout; when empty, nothing is passed,
        // so the earlier section is left as it was.
        if (classifyCourses != null && classifyCourses.size() > 0) {
            List<DataModel> courses = new ArrayList<>();

            DataModel space2 = new DataModel();
            space2.type = 169;
            space2.object = 30;
            space2.extra = "#FFF5F5F5";
            space2.subtype = 206;
            courses.add(space2);

            DataModel title = new DataModel();
            title.type = 4;
            title.subtype = 206;
            courses.add(title);

            DataModel space3 = new DataModel();
            space3.type = 169;
            space3.object = 2;
            space3.extra = "#FFcccccc";
            space3.subtype = 206;
            courses.add(space3);

            for (int i = 0; i < classifyCourses.size(); i++) {
                if (i != 0) {
                    DataModel space5 = new DataModel();
                    space5.type = 169;
                    space5.object = 30;
                    space5.extra = "#FFF5F5F5";
                    space5.subtype = 206;
                    courses.add(space5);
                }

                ClassifyCourseBean classifyCourseBean = classifyCourses.get(i);

                DataModel dataModel = new DataModel();
                dataModel.type = 320;
                dataModel.subtype = 206;
                dataModel.object = classifyCourseBean;
                courses.add(dataModel);

                DataModel space4 = new DataModel();
                space4.type = 169;
                space4.object = 2;
                space4.extra = "#FFcccccc";
                space4.subtype = 206;
                courses.add(space4);

                for (int j = 0; j < classifyCourseBean.courseBeans.size(); j++) {
                    CourseBean courseBean = classifyCourseBean.courseBeans.get(j);

                    DataModel dataModel3 = new DataModel();
                    dataModel3.type = 12;
                    dataModel3.subtype = 206;
                    dataModel3.object = courseBean;
                    if(j == classifyCourseBean.courseBeans.size()-1){
                        dataModel3.extra = false;
                    }else{
                        dataModel3.extra = true;
                    }
                    courses.add(dataModel3);
                }

            }
            adapter.insertAfter206(courses);
        }

        //最新课程
        if (newestCourses != null && newestCourses.size() > 0) {
            List<DataModel> newestCoursesModels = new ArrayList<>();

            DataModel space = new DataModel();
            space.type = 169;
            space.object = 40;
            space.extra = "#FFF5F5F5";
            space.subtype = 205;
            newestCoursesModels.add(space);

            DataModel empty = new DataModel();
            empty.type = 15;
            empty.subtype = 205;
            newestCoursesModels.add(empty);

            DataModel space3 = new DataModel();
            space3.type = 169;
            space3.object = 1;
            space3.extra = "#FFcccccc";
            space3.subtype = 205;
            newestCoursesModels.add(space3);

            // The whole newestCourses list rides on this one row, and newestListener indexes that
            // list with positions reported inside it.
            DataModel empty2 = new DataModel();
            empty2.type = 17;
            empty2.object = newestCourses;
            empty2.subtype = 205;
            newestCoursesModels.add(empty2);

            adapter.insertAfter205Or215(newestCoursesModels);
        }


        //个性化推荐
        if (interestCourses != null && interestCourses.size() > 0) {
            List<DataModel> courses = new ArrayList<>();
            DataModel space = new DataModel();
            space.type = 169;
            space.object = 40;
            space.extra = "#FFF5F5F5";
            space.subtype = 209;
            courses.add(space);

            DataModel title = new DataModel();
            title.type = 18;
            title.subtype = 209;
            courses.add(title);

            for (CourseBean courseBean : interestCourses) {
                DataModel model1 = new DataModel();
                model1.type = 19;
                model1.subtype = 209;
                model1.object = courseBean;
                courses.add(model1);
            }
            // The default layout uses the plain 209 insert and clears it with null when there are
            // no interest courses.
            adapter.insertAfter209(courses);
        } else {
            adapter.insertAfter209(null);
        }


        //分类课程
        if (categoryCourses != null && categoryCourses.size() > 0) {
            List<DataModel> allClassifyCourses = new ArrayList<>();

            for (CategoryCourseBean classifyCourse : categoryCourses) {

                DataModel space = new DataModel();
                space.type = 169;
                space.object = 40;
                space.subtype = 207;
                space.extra = "#FFF5F5F5";
                allClassifyCourses.add(space);

                DataModel empty = new DataModel();
                empty.object = classifyCourse.mCategoryBean;
                empty.type = 22;
                empty.subtype = 207;
                allClassifyCourses.add(empty);

                DataModel space3 = new DataModel();
                space3.type = 169;
                space3.object = 1;
                space3.subtype = 207;
                space3.extra = "#FFF5F5F5";
                allClassifyCourses.add(space3);

                for (CourseBean courseBean : classifyCourse.mCourseBeans) {

                    DataModel model1 = new DataModel();
                    model1.object = courseBean;
                    model1.type = 23;
                    model1.subtype = 207;
                    allClassifyCourses.add(model1);
                }

            }
            adapter.insertAfter207(allClassifyCourses);

        }else{
            adapter.insertAfter207(null);
        }

        //课程分类item
        if (categories != null && categories.size() == 4) {
            List<DataModel> courses = new ArrayList<>();
            for (CategoryBean item : categories) {
                DataModel dataModel = new DataModel();
                dataModel.object = item;
                dataModel.type = 24;
                dataModel.subtype = 204;
                courses.add(dataModel);
            }

            DataModel dataModel2 = new DataModel();
            dataModel2.object = new CategoryBean();
            dataModel2.type = 24;
            dataModel2.subtype = 204;
            courses.add(dataModel2);

            adapter.insertAfter204(courses);
        }else{
            adapter.insertAfter204(null);
        }

        recyclerView.post(refreshAdapterTask);
    }

    /**
     * Runs on an EventBus background thread. The completion still reaches updateHandler, because
     * every path of loadData delivers onFinished through it, so the spinner calls run on that
     * handler's thread. Any action other than "background_event" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void pushNotificationThread(EventReceiver.Event event) {
        if (event.action.equalsIgnoreCase("background_event")) {

            loadData(new LoadCallback() {
                @Override
                public void onFinished() {
                    scrollOffset = 0;
                    refreshHelper.stopRefresh();
                    refreshLayout.setRefreshing(false);
                }
            });
        }


    }

    /**
     * Delivered on the main thread. The action is compared with the download callback names, and
     * no field of this fragment changes here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downNotificationThread(DownloadEvent event) {
        String method = event.action;
        DownloadInfo downloadInfo = event.info;
        boolean isBackground = event.flag;

        if (!method.equalsIgnoreCase("onStart") &&
                !method.equalsIgnoreCase("onProgress") &&
                !method.equalsIgnoreCase("onStop") &&
                !method.equalsIgnoreCase("onStopAll") &&
                !method.equalsIgnoreCase("onSuccess") &&
                !method.equalsIgnoreCase("onError") &&
                !method.equalsIgnoreCase("onDelete")
                ){
            method.equalsIgnoreCase("onPause");
        }
    }

    /**
     * Each call queues another 1001 message; earlier ones stay queued, so repeated calls register
     * more than once.
     */
    public void scheduleAliasUpdate() {
        Message message = updateHandler.obtainMessage(1001);
        updateHandler.sendMessageDelayed(message, UPDATE_DELAY);
    }

    /**
     * An empty alias becomes null. aliasCallback uses this value to build its flag key, where null
     * turns into the text "null".
     */
    public String generateAlias() {
        String alias = AppUtils.getAlias(activity);
        Logger.logError("dbg007", "MainFragment.java genAlias alias = " + alias);
        if (TextUtils.isEmpty(alias)) {
            return null;
        }
        return alias;
    }

    /**
     * Returns a one-element set holding the tag that Md5Verifier.buildTag makes from the business
     * id, or null when there is no business id.
     */
    private Set<String> generateTags() {
        Set<String> tagSet = new HashSet<>();
        String businessID = AppUtils.getBusinessId(HJApplication.getAppContext());
        Logger.logError("dbg007", "MainFragment.java genTags businessId = " + businessID);
        if (!TextUtils.isEmpty(businessID)) {
            final String tag = Md5Verifier.buildTag(businessID);
            Logger.logError("dbg007", "MainFragment.java genTags tag = " + tag);
            tagSet.add(tag);
        } else {
            tagSet = null;
        }
        return tagSet;
    }

    /**
     * Alias and tags are computed on the handler's thread, and the push registration runs on the
     * UI thread through activity. While detached, nothing is sent and nothing is retried.
     */
    private void setPushAliasAndTags() {
        try {
            final String alias = generateAlias();
            final Set<String> tags = generateTags();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // aliasCallback receives the result and, on code 6002, schedules this
                        // method again through message 1001.
                        JPushInterface.setAliasAndTags(activity, alias, tags, aliasCallback);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
