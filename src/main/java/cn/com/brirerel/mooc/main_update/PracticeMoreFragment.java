/*
 * Shows two lists of courses that have practice sets, the joined (bought) ones and the not-joined
 * ones, and lets the user open a course's practice cards from either list. Each list is filled by
 * a paged HTTP call. Its update callback merges the page into a field list and posts a message to
 * a weakly held handler, which rebuilds the matching adapter and starts a download service for
 * every practice that has no cards stored yet. Refreshing the joined list also reloads the whole
 * not-joined list and posts an update event; while the fragment is registered, between onResume
 * and onPause, that event makes it reread the wrong and saved question counts. Joined courses are
 * also registered in a static random-practice list shared by every instance.
 */
package cn.com.brirerel.mooc.main_update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.ResponseCallback;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseBeanPack;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.exam.ExamActivity;
import cn.com.brirerel.mooc.exam.MyCollectionActivity;
import cn.com.brirerel.mooc.exam.MyErrorActivity;
import cn.com.brirerel.mooc.exam.cards.QuestionCardDao;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;
import cn.com.brirerel.mooc.practice.RandomPracticeBean;
import cn.com.brirerel.mooc.service.CourseDownloadService;
import cn.com.brirerel.mooc.synchronize.SynchronizeTools;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.xevent.XUpdateEvent;

import com.squareup.leakcanary.RefWatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PracticeMoreFragment extends Fragment implements View.OnClickListener {

    private String categoryEmptyTag = "CATAGORY_EMPTY";
    private Activity activity;
    private List<CourseBean> joinedCourses = new ArrayList<>();  //已报名课程
    private List<CourseBean> notJoinedCourses = new ArrayList<>(); //未报名课程

    private LinearLayout emptyLayout;
    private LinearLayout existLayout;
    private TextView joinedCategoryText;
    private View joinedCategoryDivider;
    private TextView notJoinedCategoryText;
    private View notJoinedCategoryDivider;

    private RecyclerView joinedList;
    private RecyclerView notJoinedList;
    private LinearLayout joinedCategoryLayout;
    private LinearLayout notJoinedCategoryLayout;

    private DataAdapter joinedAdapter;
    private DataAdapter notJoinedAdapter;

    private PagingScrollListener joinedScrollListener;
    private PagingScrollListener notJoinedScrollListener;

    private RelativeLayout globalPracticeLayout;
    private RelativeLayout globalCollectLayout;
    private RelativeLayout globalErrorLayout;
    private TextView globalErrorNumber;
    private TextView globalCollectNumber;
    //随机练习
    public static List<RandomPracticeBean> randomPracticeList = new ArrayList<RandomPracticeBean>();
    /**
     * Built at field initialisation and built again in onAttach so that it targets the attached
     * instance. Every list refresh goes through it, so view work runs on the thread whose looper
     * it was created on.
     */
    private PracticeHandler handler = new PracticeHandler(PracticeMoreFragment.this);

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive. A
     * message that arrives after the fragment is gone or no longer added is dropped.
     */
    private static class PracticeHandler extends Handler {
        private final WeakReference<PracticeMoreFragment> fragment;

        private PracticeHandler(PracticeMoreFragment fragment) {

            this.fragment = new WeakReference<PracticeMoreFragment>(fragment);

        }

        /**
         * Code 100 rebuilds the joined list and 101 the not-joined list; any other code is
         * ignored.
         */
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            PracticeMoreFragment f = fragment.get();
            if (f != null && f.isAdded()) {
                if (message.what == 100) {
                    f.refreshJoinedView();
                } else if (message.what == 101) {
                    f.refreshNotJoinedView();
                }
            }
        }
    }

    /**
     * Entry point for callers outside the fragment; it starts both page-zero requests, just as
     * view creation and pull-to-refresh do.
     */
    public void reload() {
        loadCourses();
    }

    /**
     * Looks in the shared static list for an entry that has no practice attached and whose course
     * ID matches without regard to case. Entries added by ensureRandomPractice always have this
     * shape. Returns null when none matches, for example before any joined page has arrived.
     */
    public RandomPracticeBean findRandomPractice(String courseId) {
        for (RandomPracticeBean item : randomPracticeList) {
            if (item.mPracticeBean == null && item.mCourseBean.courseID.equalsIgnoreCase(courseId)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Opens the practice cards of a joined course in ExamActivity with mode 6, and only items of
     * type 101 react. If no activity can handle the intent, a toast is shown instead.
     */
    private ItemClickListener joinedItemListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

            DataModel model = (DataModel) joinedAdapter.getItems().get(position);
            if (model.type == 101) {
                CourseBean course = (CourseBean) model.object;
                //获取当前应该默认启动的练习;
                List<QuestionCardBean> cards = QuestionCardDao.getInstance("").getPracticeCardsByCourse(course);
                Intent intent = ExamActivity.newInstance(activity, 6, cards);
                if (AppUtils.canStartActivity(activity, intent, false)) {
                    AppUtils.startActivity(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                }
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }
    };

    /**
     * A not-joined course with at least one practice opens its cards in ExamActivity, as a joined
     * one does. One with a null or empty practice list opens the course detail screen with code
     * 104 instead. Any exception on this path is printed and the tap does nothing more.
     */
    private ItemClickListener notJoinedItemListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

            final DataModel model = (DataModel) notJoinedAdapter.getItems().get(position);
            if (model.type == 101) {
                final CourseBean course = (CourseBean) model.object;
                try {
                    if (course.practiceBeen_list != null && course.practiceBeen_list.size() > 0) {
                        List<QuestionCardBean> cards = QuestionCardDao.getInstance("").getPracticeCardsByCourse(course);
                        Intent intent = ExamActivity.newInstance(activity, 6, cards);
                        if (AppUtils.canStartActivity(activity, intent, false)) {
                            AppUtils.startActivity(activity, intent);
                        } else {
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                        }
                    } else {
                        Intent intent = CourseParticularsActivity.newInstance(activity, course, null, 104);
                        if (AppUtils.canStartActivity(activity, intent, false)) {
                            AppUtils.startActivity(activity, intent);
                        } else {
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }
    };

    /**
     * The arguments are an empty bundle, so the fragment takes no parameters.
     */
    public static PracticeMoreFragment newInstance() {
        PracticeMoreFragment fragment = new PracticeMoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Keeps the context as the Activity used for intents, resources and download starts, and
     * renews the handler so messages target this attached instance. The cast fails if the host
     * context is not an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
        this.handler = new PracticeHandler(this);
    }

    /**
     * After this the handler's isAdded check stops any queued list refresh from running.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //停止同步
        SynchronizeTools.stopSync();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_practice_more, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only after onCreateView has run initViews, because the callbacks write to
        // the adapters and scroll listeners set up there.
        loadCourses();
    }

    /**
     * Both lists request offset 0 with a limit of 1000, so a single page of up to 1000 courses
     * fills each one. Because the joined update also reloads the not-joined list, the not-joined
     * request runs twice for each call.
     */
    private void loadCourses() {
        loadJoinedCourses(0, 1000);
        loadNotJoinedCourses(0, 1000);
    }

    /**
     * Registers the course for random practice if it is not yet listed.
     *
     * @return the already listed course, or null if it was added
     */
    private CourseBean ensureRandomPractice(CourseBean course) {
        // Matches by course ID without regard to case. A new entry gets no practice and no title,
        // which is the shape findRandomPractice looks for. The only caller ignores the result, so
        // what matters is the side effect on the shared static list, which grows across instances
        // and is not cleared in this class.
        try {
            for (RandomPracticeBean item : randomPracticeList) {
                if (item.mCourseBean.courseID.equalsIgnoreCase(course.courseID)) {
                    return item.mCourseBean;
                }
            }
            RandomPracticeBean item = new RandomPracticeBean();
            item.mCourseBean = course;
            item.mPracticeBean = null;
            item.itemTitle = null;
            randomPracticeList.add(item);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause means update events reach the count
        // refresh only while the fragment is resumed. The isRegistered check avoids a second
        // registration, which EventBus rejects with an exception.
        super.onResume();
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener fields are cleared, then the fragment is handed to the RefWatcher, which
        // LeakCanary uses to report the instance if it stays reachable after destruction; the
        // watcher may be null.
        joinedItemListener = null;
        notJoinedItemListener = null;
        //leakCanary内存泄漏监听
        RefWatcher refWatcher = HJApplication.getRefWatcher(activity);
        if (refWatcher != null) {
            //监听Fragment销毁
            refWatcher.watch(this);
        }
    }

    @Override
    public void onPause() {
        //解除注册订阅者
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    /**
     * Starts CourseDownloadService with type "practive_bean", the practice and course as extras,
     * and the islast flag; the from argument is not put into the intent. Each call is one
     * startService, so a course with three missing practices starts the service three times.
     */
    public static void startDownloadService(Context context, String from, PracticeBean practiceBean, CourseBean course, boolean islast) {
        Intent intent = new Intent(context, CourseDownloadService.class);
        intent.putExtra("type", "practive_bean");
        intent.putExtra("practive_bean", practiceBean);
        intent.putExtra("course_bean", course);
        intent.putExtra("islast", islast);
        context.startService(intent);
    }

    /**
     * Rebuilds the not-joined adapter when there is at least one course. With none, only the
     * header is set to zero and the adapter keeps its previous items. It then starts a download
     * for every practice of every not-joined course that has no stored cards, always with islast
     * false.
     */
    private void refreshNotJoinedView() {
        if (notJoinedCourses != null && notJoinedCourses.size() > 0) {
            int count = joinedCourses.size();
            List<DataModel> categories = buildNotJoinedItems();
            notJoinedAdapter.replaceItems(categories);
            notJoinedAdapter.notifyDataSetChanged();
        } else {
            notJoinedCategoryText.setText("未参加课程(" + 0 + ")");
        }
        if (notJoinedCourses != null && notJoinedCourses.size() > 0) {
            //下载练习
            for (CourseBean course : notJoinedCourses) {
                if (course.practiceBeen_list != null && course.practiceBeen_list.size() > 0) {
                    for (int m = 0; m < course.practiceBeen_list.size(); m++) {
                        PracticeBean apractiveBean = course.practiceBeen_list.get(m);
                        List<QuestionCardBean> cards = QuestionCardDao.getInstance("").getCardsByCoursePractice(course, apractiveBean);
                        // A null card list and an empty one both count as not yet downloaded.
                        if (cards == null || cards.size() <= 0) {
                            startDownloadService(activity, "practive_bean", apractiveBean, course, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does the same rebuild for the joined list, but marks the last practice of each course with
     * islast true. For a course with practices A, B and C where A and C have no cards, A starts
     * with false and C with true, and B is skipped. After the loop an update event is posted
     * whenever the list is not empty, even if nothing was downloaded.
     */
    private void refreshJoinedView() {

        if (joinedCourses != null && joinedCourses.size() > 0) {
            List<DataModel> categories = buildJoinedItems();
            joinedAdapter.replaceItems(categories);
            joinedAdapter.notifyDataSetChanged();
        } else {
            joinedCategoryText.setText("已参加课程(" + 0 + ")");
        }
        //下载练习
        if (joinedCourses != null && joinedCourses.size() > 0) {
            for (CourseBean course : joinedCourses) {
                if (course.practiceBeen_list != null && course.practiceBeen_list.size() > 0) {
                    for (int m = 0; m < course.practiceBeen_list.size(); m++) {
                        PracticeBean apractiveBean = course.practiceBeen_list.get(m);
                        List<QuestionCardBean> cards = QuestionCardDao.getInstance("").getCardsByCoursePractice(course, apractiveBean);
                        if (cards == null || cards.size() <= 0) {
                            if (m == (course.practiceBeen_list.size() - 1)) {
                                startDownloadService(activity, "practive_bean", apractiveBean, course, true);
                            } else {
                                startDownloadService(activity, "practive_bean", apractiveBean, course, false);
                            }
                        }
                    }
                }
            }
            EventBus.getDefault().post(new XUpdateEvent(XUpdateEvent.ACTION.UPDATE));
        }

    }

    /**
     * Runs on the main thread for each XUpdateEvent, and also when onVisible calls it with null;
     * the event itself is never read. It counts collected and wrong cards through the DAO and
     * writes them into the two global counters. The runOnUiThread call needs the activity to be
     * attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDownloadThread(XUpdateEvent event) {
        Logger.logError("示例平台_练习测试__", "练习下载完成后，强行刷新界面。");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int collectNumber = QuestionCardDao.getInstance("").countCollected();
                int wrongNumber = QuestionCardDao.getInstance("").countWrong();
                globalErrorNumber.setText(wrongNumber + "");
                globalCollectNumber.setText(collectNumber + "");
            }
        });

    }

    /**
     * Counts joined courses whose course_ifBuy equals "1", ignoring case. Its only caller uses the
     * result in a check that any count, zero included, passes, so every joined course is listed.
     */
    private int countPurchased() {
        int count = 0;
        for (CourseBean course : joinedCourses) {
            if (!TextUtils.isEmpty(course.course_ifBuy) && course.course_ifBuy.equalsIgnoreCase("1")) {
                count++;
            }

        }
        return count;
    }

    /**
     * 未参加的课程
     */
    public int countUnpurchased() {
        // Counts not-joined courses whose course_ifBuy is empty or equals "0", ignoring case; any
        // other value, such as "1", is left out.
        int count = 0;
        for (CourseBean course : notJoinedCourses) {
            if (TextUtils.isEmpty(course.course_ifBuy)) {
                count++;
            } else {
                if (!TextUtils.isEmpty(course.course_ifBuy) && course.course_ifBuy.equalsIgnoreCase("0")) {
                    count++;
                }
            }

        }
        return count;
    }

    /**
     * Keeps the same courses that countUnpurchased counts and wraps them as type 101 items in list
     * order. The header shows the size of the whole not-joined list, so with five courses of which
     * two are flagged "1" it reads 5 while three items are listed. When none qualify, the header
     * is left unchanged and an empty list is returned.
     */
    private List<DataModel> buildNotJoinedItems() {
        List<DataModel> items = new ArrayList<DataModel>();

        if (countUnpurchased() > 0) {
            notJoinedCategoryText.setTextColor(getResources().getColor(R.color.colorBlueCyan));
            notJoinedCategoryText.setText("未参加课程（" + notJoinedCourses.size() + ")");
            for (CourseBean course : notJoinedCourses) {
                if (TextUtils.isEmpty(course.course_ifBuy) || (!TextUtils.isEmpty(course.course_ifBuy) && course.course_ifBuy.equalsIgnoreCase("0"))) {
                    DataModel item = new DataModel();
                    item.type = 101;
                    item.object = course;

                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Wraps every joined course as a type 101 item in list order and sets the header to the list's
     * size, for example "已参加课程（3)" for three courses.
     */
    private List<DataModel> buildJoinedItems() {
        List<DataModel> items = new ArrayList<DataModel>();
        if (countPurchased() >= 0) {
            joinedCategoryText.setTextColor(getResources().getColor(R.color.colorBlueCyan));
            joinedCategoryText.setText("已参加课程（" + joinedCourses.size() + ")");

            for (CourseBean course : joinedCourses) {
                DataModel item = new DataModel();
                item.type = 101;
                item.object = course;
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Wires each RecyclerView to a vertical layout manager, a DataAdapter created without items,
     * its click listener, and a paging scroll listener that asks for further pages through the
     * matching load method. The listeners are read from their fields here, which field
     * initialisation has already set.
     */
    private void initViews(View view) {
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_practice_empty);
        existLayout = (LinearLayout) view.findViewById(R.id.ll_practice_exist);

        joinedList = (RecyclerView) view.findViewById(R.id.rv_practice_more_list_joined);
        notJoinedList = (RecyclerView) view.findViewById(R.id.rv_practice_more_list_joinnot);

        LinearLayoutManager joinedManager = new LinearLayoutManager(activity);
        joinedManager.setOrientation(LinearLayoutManager.VERTICAL);
        joinedList.setLayoutManager(joinedManager);
        joinedAdapter = new DataAdapter(activity, null);
        joinedAdapter.setListener(joinedItemListener);
        joinedList.setAdapter(joinedAdapter);
        // A further page arrives with a non-zero offset, so the update callback appends to the
        // list rather than replacing it.
        joinedScrollListener = new PagingScrollListener(joinedManager, activity, joinedList) {
            @Override
            public void onLoadMore(int offset, int limit) {
                loadJoinedCourses(offset, limit);
            }

            @Override
            public void onReachEnd(boolean reachEnd) {

            }
        };
        joinedList.addOnScrollListener(joinedScrollListener);

        LinearLayoutManager joinnotManager = new LinearLayoutManager(activity);
        joinnotManager.setOrientation(LinearLayoutManager.VERTICAL);
        notJoinedList.setLayoutManager(joinnotManager);
        notJoinedAdapter = new DataAdapter(activity, null);
        notJoinedAdapter.setListener(notJoinedItemListener);
        notJoinedList.setAdapter(notJoinedAdapter);
        notJoinedScrollListener = new PagingScrollListener(joinnotManager, activity, notJoinedList) {
            @Override
            public void onLoadMore(int offset, int limit) {
                loadNotJoinedCourses(offset, limit);
            }

            @Override
            public void onReachEnd(boolean reachEnd) {

            }
        };
        notJoinedList.addOnScrollListener(notJoinedScrollListener);

        existLayout.setVisibility(View.VISIBLE);

        globalPracticeLayout = (RelativeLayout) view.findViewById(R.id.rl_globle_practice);
        globalPracticeLayout.setOnClickListener(this);
        globalCollectLayout = (RelativeLayout) view.findViewById(R.id.rl_global_collect);
        globalCollectLayout.setOnClickListener(this);
        globalErrorLayout = (RelativeLayout) view.findViewById(R.id.rl_global_error);
        globalErrorLayout.setOnClickListener(this);

        globalErrorNumber = (TextView) view.findViewById(R.id.tv_global_error_number);
        globalCollectNumber = (TextView) view.findViewById(R.id.tv_global_collect_number);


        joinedCategoryLayout = (LinearLayout) view.findViewById(R.id.ll_practice_catagory_joined);
        joinedCategoryText = (TextView) view.findViewById(R.id.tv_practice_catagory_joined);
        joinedCategoryDivider = view.findViewById(R.id.view_practice_catagory_joined);
        notJoinedCategoryLayout = (LinearLayout) view.findViewById(R.id.ll_practice_catagory_joinnot);
        notJoinedCategoryText = (TextView) view.findViewById(R.id.tv_practice_catagory_joinnot);
        notJoinedCategoryDivider = view.findViewById(R.id.view_practice_catagory_joinnot);


        //初始化下拉刷新
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        // initRefreshLayout uses refreshLayout, so the lookup just above must come first.
        initRefreshLayout();


    }

    private SwipeRefreshLayout refreshLayout;

    /**
     * The spinner is hidden at once rather than when loading ends, and both lists reload from
     * offset 0.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(false);
            loadCourses();
        }
    };

    private void initRefreshLayout() {

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        // Size 1 is the value of SwipeRefreshLayout.DEFAULT.
        refreshLayout.setSize(1);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

    }

    /**
     * Fetches courses that have practices. Every outcome callback posts message 101, so the list
     * is rebuilt from whatever the field holds after success, error or progress. The offset is
     * final so the update callback can tell a first page from a later one.
     */
    private void loadNotJoinedCourses(final int offset, int limit) {
        String token = AppUtils.getToken();
        HttpUtil.getCoursesHasPractice(HJApplication.getAppContext(), token, offset, limit, new ResponseCallback() {
            @Override
            public void onStart() {
                try {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object object) {
                handler.obtainMessage(101).sendToTarget();
            }

            @Override
            public void onUpdate(Object object) {
                // The first page replaces the whole list; a later page is appended to it.
                if (offset == 0) {
                    notJoinedCourses.clear();
                }
                CourseBeanPack course = (CourseBeanPack) object;
                List<CourseBean> beans = course.courseBeanList;
                // The server's total, num, is handed to the scroll listener for its paging.
                notJoinedScrollListener.setTotalCount(course.num);

                if (beans != null && beans.size() > 0) {
                    for (CourseBean bean : beans) {
                        // Duplicates by case-insensitive course ID are skipped, so an overlapping
                        // page adds only new courses; a list holding a and b that merges a page of
                        // B and c gains only c.
                        if (!containsCourse(notJoinedCourses, bean)) {
                            notJoinedCourses.add(bean);
                        }
                    }
                }
                handler.obtainMessage(101).sendToTarget();
            }

            @Override
            public void onProgress(int progress) {
                handler.obtainMessage(101).sendToTarget();
            }

            @Override
            public void onError(Exception error) {
                handler.obtainMessage(101).sendToTarget();
            }
        });

    }

    /**
     * Fetches bought courses that have practices and posts message 100 from every outcome
     * callback.
     */
    private void loadJoinedCourses(final int offset, int limit) {
        String token = AppUtils.getToken();
        HttpUtil.getBuyedCoursesHasPractice(HJApplication.getAppContext(), token, offset, limit, new ResponseCallback() {
            @Override
            public void onStart() {
                try {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object object) {
                handler.obtainMessage(100).sendToTarget();
            }

            @Override
            public void onUpdate(Object object) {
                // Like the not-joined update, the first page replaces the list, a later page is
                // appended, and duplicate IDs are skipped.
                CourseBeanPack course = (CourseBeanPack) object;
                final List<CourseBean> beans = course.courseBeanList;
                joinedScrollListener.setTotalCount(course.num);
                if (offset == 0) {
                    joinedCourses.clear();
                }
                // Each newly added course is also registered in the shared random-practice list.
                for (CourseBean bean : beans) {
                    if (!containsCourse(joinedCourses, bean)) {
                        joinedCourses.add(bean);
                        ensureRandomPractice(bean);
                    }
                }

                // Every joined update reloads the not-joined list from offset 0 with limit 1000,
                // so even a later joined page resets the not-joined list to its first page.
                loadNotJoinedCourses(0, 1000);
                handler.obtainMessage(100).sendToTarget();
            }

            @Override
            public void onProgress(int progress) {
                handler.obtainMessage(100).sendToTarget();
            }

            @Override
            public void onError(Exception error) {
                handler.obtainMessage(100).sendToTarget();
            }
        });
    }

    /**
     * A linear scan comparing course IDs without regard to case. Both lists merge through it, so
     * merging a page costs list size times page size comparisons.
     */
    private boolean containsCourse(List<CourseBean> list, CourseBean bean) {
        for (CourseBean item : list) {
            if (item.courseID.equalsIgnoreCase(bean.courseID)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Opens the saved-questions screen or the wrong-questions screen for the two counter layouts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_global_collect:
                //跳转到我的收藏
                final Intent intent = MyCollectionActivity.newInstance(activity);
                AppUtils.startActivity(activity, intent);


                break;
            case R.id.rl_global_error:
                //跳转到我的错题
                Intent intent1 = MyErrorActivity.newInstance(activity);
                AppUtils.startActivity(activity, intent1);
                break;

        }
    }

    public void reset() {

    }

    /** The lists load with the view (onViewCreated), so the first showing has nothing left to load. */
    public void onLazyLoad() {
    }

    /** Shown again, e.g. after a practice round: the wrong and saved counts are read again. */
    public void onVisible() {
        // Passing null is fine because the handler never reads its event.
        changeDownloadThread(null);
    }


}
