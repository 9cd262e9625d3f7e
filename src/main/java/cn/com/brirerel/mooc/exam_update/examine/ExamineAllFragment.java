/*
 * Shows every exam of the user as a list that can be pulled to refresh. Exams come either from the
 * list handed to the constructor or, when that list is empty, from HttpUtil.getUserExamList. The
 * response is saved with LocalDataStore, regrouped by exam status, sorted and written into the
 * shared examines list. Every callback outcome then posts message 100 to ExamineAllHandler, which
 * calls updateList to turn examines into adapter rows. Tapping an exam row looks up its course
 * locally and opens ExamineDetailActivity.
 */
package cn.com.brirerel.mooc.exam_update.examine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.ResponseCallback;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.exam.ExamineDetailActivity;
import cn.com.brirerel.mooc.exam_update.ExamEndTimeComparator;
import cn.com.brirerel.mooc.exam_update.ExamStatus;
import cn.com.brirerel.mooc.exam_update.adapter.ExamListAdapter;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 所有考试
 * Use the {@link ExamineAllFragment#newInstance} factory method to create an instance of this fragment.
 */
public class ExamineAllFragment extends Fragment {

    /**
     * Screen density, read in onCreate and used by the item decoration to compute the side
     * spacing.
     */
    float density;
    private Activity activity;
    private RecyclerView examineList;
    private ExamListAdapter adapter;

    /**
     * 考试集合
     */
    public List<ExamineBean> examines = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;

    /**
     * Created with the fragment and kept for its whole life; every load outcome reaches the list
     * through this handler.
     */
    private ExamineAllHandler handler = new ExamineAllHandler(this);

    public ExamineAllFragment() {// Required empty public constructor
    }

    /**
     * Keeps the caller's list object itself, not a copy, so the clear and addAll in loadExams
     * change that same list.
     */
    @SuppressLint("ValidFragment")
    public ExamineAllFragment(List<ExamineBean> examines) {
        this.examines = examines;
    }


    /**
     * Gives an empty argument Bundle; examines then starts as an empty list, so onViewCreated
     * fetches from the network.
     */
    public static ExamineAllFragment newInstance() {
        ExamineAllFragment fragment = new ExamineAllFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Rebuilds all adapter rows from examines: one type 7 row per exam in list order, or, when
     * examines is null or empty, a single type 1120 row holding the no-data text. Needs adapter
     * and activity, so it must run after onCreateView.
     */
    public void updateList(){
        List<DataModel> list = new ArrayList<>();
        if (examines == null || examines.size() <= 0){
            DataModel model = new DataModel();
            model.type = 1120;
            model.object = "暂无数据";
            list.add(model);
            adapter.setItems(list);
        }else {
            for (ExamineBean exam : examines) {
                DataModel model = new DataModel();
                model.type = 7;
                model.object = exam;
                list.add(model);
            }
            adapter.setItems(list);
        }
        // The refresh is posted to the main looper so notifyDataSetChanged runs on the UI thread
        // whichever thread called updateList.
        Handler handler = new Handler(activity.getMainLooper());
        Runnable rb = new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        };
        handler.post(rb);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_examine_all, null);
        examineList = (RecyclerView) view.findViewById(R.id.rv_all_examine);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        examineList.setLayoutManager(manager);
        adapter = new ExamListAdapter(activity);
        adapter.setClickEnabled(true);
        adapter.setOnItemClickListener(listener);
        examineList.setAdapter(adapter);
        // 设置item间距
        examineList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                // Pixels are 24 divided by density, truncated: density 2.0 gives 12, 3.0 gives 8,
                // 1.5 gives 16. Only left and right are set, so rows get no vertical gap.
                outRect.left = (int) (24/ density);
                outRect.right = (int) (24 / density);
            }
        });
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        setupRefresh();
        return view;
    }

    /**
     * Configures the pull gesture; a pull calls onRefreshListener, which reloads from the network.
     */
    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setDistanceToTriggerSync(100); // 触发刷新动作的滑动距离
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT); // 刷新图标大小
        refreshLayout.setEnabled(true); // 设置启用刷新
        refreshLayout.setOnRefreshListener(onRefreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is stopped at once rather than when loading finishes; the list updates
            // later through the handler.
            refreshLayout.setRefreshing(false);
            loadExams();
        }
    };

    private ItemClickListener listener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // 选中考试项所属课程跳转到考试
                DataModel model = (DataModel) adapter.getItems().get(position);
                int type = model.type;
                // Rows of other types, such as the no-data row, ignore clicks. The course is found
                // in LocalDataStore by the exam's courseID and passed to ExamineDetailActivity
                // with the exam.
                if (type == 7) {
                    ExamineBean exam = (ExamineBean) model.object;
                    CourseBean course = LocalDataStore.getCourse(activity, exam.courseID);
                    if (exam != null) {
                        Intent intent = ExamineDetailActivity.newInstance(activity, course, exam);
                        AppUtils.startActivity(activity, intent);
                    } else {
                        try {
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_examine_error));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }

        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    /**
     * A preloaded list is only rendered; the network is asked only when examines is null or empty.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (examines != null && examines.size() > 0) {
            handler.obtainMessage(100).sendToTarget();
        } else {
            loadExams();
        }
    }

    /**
     * Every callback except onSuccess posts message 100, so the list is redrawn from whatever
     * examines holds at that moment, even after an error.
     */
    private void loadExams() {
        HttpUtil.getUserExamList(HJApplication.getAppContext(), new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                // Draws the current contents of examines when the callback starts.
                handler.obtainMessage(100).sendToTarget();
            }

            @Override
            public void onUpdate(Object obj) {
                List<ExamineBean> list = (List<ExamineBean>) obj;
                // A null or empty response leaves examines and the local store unchanged; only a
                // non-empty one is saved and replaces the list.
                if (list != null && list.size() > 0) {
                    LocalDataStore.saveExamines(HJApplication.getAppContext(), list);
                    List<ExamineBean> endList = new ArrayList<>();
                    List<ExamineBean> startList = new ArrayList<>();
                    List<ExamineBean> examList = new ArrayList<>();
                    for (ExamineBean bean : list) {
                        ExamStatus status = TimeUtils.getExamineStatus(bean);
                        int st = status.status;
                        // Exams with status 3 or 4 go first, status 2 last, all others in between.
                        // Example: statuses 2, 4, 1 end up in the order 4, 1, 2. Each group is
                        // sorted on its own by ExamEndTimeComparator before being joined.
                        if (st == 4 || st == 3) {
                            endList.add(bean);
                        } else if (st == 2) {
                            startList.add(bean);
                        } else {
                            examList.add(bean);
                        }
                    }
                    Collections.sort(endList, new ExamEndTimeComparator());
                    Collections.sort(examList, new ExamEndTimeComparator());
                    Collections.sort(startList, new ExamEndTimeComparator());

                    // Clears and refills in place rather than reassigning, so a list shared
                    // through the constructor sees the new contents.
                    examines.clear();
                    examines.addAll(endList);
                    examines.addAll(examList);
                    examines.addAll(startList);
                }
                handler.obtainMessage(100).sendToTarget();
            }


            @Override
            public void onProgress(int code) {
                handler.obtainMessage(100).sendToTarget();
                // Code 3 also hands off to AppUtils.handleNoToken, after the redraw is queued.
                if (3 == code) {
                    AppUtils.handleNoToken(getActivity());
                }
            }

            @Override
            public void onError(Exception e) {
                handler.obtainMessage(100).sendToTarget();
            }
        });
    }

    /** The list loads with the view (onViewCreated), so the first showing has nothing left to load. */
    public void onLazyLoad() {
    }

    /**
     * Empty: becoming visible triggers no reload.
     */
    public void onVisible() {

    }

    public void onHidden() {
    }

    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep it
     * reachable; if it has been collected the message is dropped. Only what 100 triggers
     * updateList.
     */
    private static class ExamineAllHandler extends Handler {

        private final WeakReference<ExamineAllFragment> fragmentRef;

        private ExamineAllHandler(ExamineAllFragment fragment) {
            this.fragmentRef = new WeakReference<ExamineAllFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExamineAllFragment fragment = fragmentRef.get();
            if (fragment != null) {
                int what = msg.what;
                if (what == 100) {
                    fragment.updateList();
                }
            }
        }
    }
}
