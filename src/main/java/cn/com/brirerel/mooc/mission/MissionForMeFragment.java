/*
 * Shows the user's study plans in a list and opens a plan's screen on tap. It also wires two more
 * lists, for courses and exams, each with an adapter and a click handler. Plans load from
 * HttpUtil.getStudyPlanLogByUser when the view is created, on every resume, on pull-to-refresh,
 * and when an EventBus event of type background_event arrives. Every load callback except
 * onSuccess ends in showStudyPlans, which swaps the rows only when studyPlans has items. Course
 * taps fetch the course by id and open its details. Exam taps build a PracticeBean, look up its
 * question cards and start ExamActivity for a result.
 */
package cn.com.brirerel.mooc.mission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.bean.StudyPlan;
import cn.com.brirerel.mooc.ResponseCallback;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.exam.ExamActivity;
import cn.com.brirerel.mooc.exam.cards.QuestionCardDao;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;
import cn.com.brirerel.mooc.knowledge.CourseParkBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.receiver.EventReceiver;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.studyplan.StudyPlanActivity;
import cn.com.brirerel.openlibrary.picker.lib.decoration.DividerItemDecoration;
import cn.com.brirerel.openlibrary.picker.ucrop.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MissionForMeFragment extends Fragment {

    public final static String TAG = "b";

    RecyclerView recyclerView;
    /**
     * Set in onAttach and null after onDetach. The loader, the adapters and the click handlers all
     * take their Context from it.
     */
    private Activity activity;
    private SwipeRefreshLayout refreshLayout;

    private String userId;


    private String deviceId;

    private CourseListAdapter adapter;

    /**
     * Replaced, not appended, by each onUpdate. It starts empty, so the adapter stays as it is
     * until a non-empty result arrives.
     */
    private List<StudyPlan> studyPlans = new ArrayList<>();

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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = AppUtils.getUserId(HJApplication.getAppContext());
        deviceId = AppUtils.getDeviceId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mission_for_me, container, false);
        this.initViews(rootView);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        initRefreshLayout();

        // Registering here and unregistering in onDestroyView limits events to the time the view
        // exists. The isRegistered check avoids EventBus throwing on a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * In BACKGROUND mode, EventBus delivers on a background thread when the event is posted from
     * the main thread, and on the posting thread otherwise. loadStudyPlans can therefore start off
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void pushNotificationThread(EventReceiver.Event event) {
        // Other event types are ignored, and the match ignores case.
        if (event.type.equalsIgnoreCase("background_event")) {
            loadStudyPlans();
        }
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
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The view's first display loads here, and onResume then loads again; each response
        // replaces studyPlans.
        loadStudyPlans();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadStudyPlans();
    }

    /**
     * The list is redrawn from whatever studyPlans holds, even when the request fails. In onStart,
     * any exception from the toast or the redraw is printed and ignored.
     */
    private void loadStudyPlans() {
        HttpUtil.getStudyPlanLogByUser(activity, new ResponseCallback() {
            @Override
            public void onStart() {
                try {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                    showStudyPlans();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int percent) {
                showStudyPlans();
            }

            @Override
            public void onUpdate(Object results) {
                // Unchecked cast to List<StudyPlan>. A null result is stored, and showStudyPlans
                // then ignores it.
                studyPlans = (List<StudyPlan>) results;
                showStudyPlans();
            }

            @Override
            public void onSuccess(Object results) {

            }

            @Override
            public void onError(Exception e) {
                showStudyPlans();
            }
        });
    }

    /**
     * Only a non-empty list updates the adapter. For example, a refresh that returns no plans
     * leaves the previous rows on screen.
     */
    private void showStudyPlans() {
        if (studyPlans != null && studyPlans.size() > 0) {
            List<DataModel> data = new ArrayList<>();
            for (StudyPlan item : studyPlans) {
                DataModel model = new DataModel();
                // study plan item
                model.type = 253;
                model.object = item;
                data.add(model);
            }
            adapter.resetItems(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The course and exam lists. Their click handlers read rows back by position from these
     * adapters.
     */
    MixedItemAdapter courseAdapter;
    MixedItemAdapter examAdapter;
    private RecyclerView courseRecycler;
    private RecyclerView examRecycler;

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        courseRecycler = (RecyclerView) view.findViewById(R.id.rv_course);
        examRecycler = (RecyclerView) view.findViewById(R.id.rv_exam);

        // canScrollVertically returns false in all three managers, so drags on these lists never
        // scroll them.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        courseRecycler.setLayoutManager(mLayoutManager2);
        examRecycler.setLayoutManager(mLayoutManager3);
        adapter = new CourseListAdapter(activity);
        adapter.setEditable(false);
        courseAdapter = new MixedItemAdapter(activity);
        examAdapter = new MixedItemAdapter(activity);
        recyclerView.setAdapter(adapter);
        courseRecycler.setAdapter(courseAdapter);
        examRecycler.setAdapter(examAdapter);
        // 添加间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 10;
            }
        });
        // The course and exam lists get a DividerItemDecoration sized 0.5dp, converted to pixels,
        // in colour #F1F4F4, instead of the 10-pixel gap.
        courseRecycler.addItemDecoration(new DividerItemDecoration(activity, 1, CommonUtils.dpToPx(activity, 0.5f), Color.parseColor("#F1F4F4")));
        examRecycler.addItemDecoration(new DividerItemDecoration(activity, 1, CommonUtils.dpToPx(activity, 0.5f), Color.parseColor("#F1F4F4")));

        // Plan taps register through setItemListener, while the two MixedItemAdapters take theirs
        // through setListener.
        adapter.setItemListener(studyPlanClickListener);
        courseAdapter.setListener(courseClickListener);
        examAdapter.setListener(examClickListener);
    }

    /**
     * position indexes adapter.getItems(). Only type-253 rows, the ones showStudyPlans builds,
     * open StudyPlanActivity with the plan's plan_id, name and the bean itself.
     */
    private ItemClickListener studyPlanClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            List<DataModel> list = adapter.getItems();
            DataModel dataModel = list.get(position);
            if (dataModel.type == 253) {
                StudyPlan bean = (StudyPlan) dataModel.object;
                String studyPlanId = bean.plan_id;
                String studyPlanName = bean.name;
                Intent intent = StudyPlanActivity.newInstance(activity, studyPlanId, studyPlanName, bean);
                // If canStartActivity fails, a toast is shown instead of launching.
                if (AppUtils.canStartActivity(activity, intent, false)) {
                    AppUtils.startActivitySafely(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                }
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {
        }
    };

    private ItemClickListener courseClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // A tap for which isFastClick returns true is dropped before any lookup.
            if (CommonUtils.isFastClick()) {
                return;
            }
            List<DataModel> list = courseAdapter.getItems();
            DataModel dataModel = list.get(position);
            // course item
            if (dataModel.type == 312) {
                CourseParkBean.CourseList item = (CourseParkBean.CourseList) dataModel.object;
                String courseId = item.getCourseId();

                // A row without a course id stops here, with no request and no message.
                if (TextUtils.isEmpty(courseId)) {
                    return;
                }

                // The course is fetched by id. Only onUpdate with a non-null CourseBean opens
                // CourseParticularsActivity, passing null and 99 along with the bean.
                HttpUtil.getCourseById(courseId, new ResponseCallback() {

                    @Override
                    public void onStart() {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), HJApplication.getAppContext().getResources().getString(R.string.str_net_exception));
                    }

                    @Override
                    public void onProgress(int percent) {
                        Logger.logError("示例平台_WAKE__", "openCourse(tid) fail: " + percent);
                    }

                    @Override
                    public void onUpdate(Object results) {
                        CourseBean courseBean = (CourseBean) results;

                        if (courseBean != null) {
                            Intent intent = CourseParticularsActivity.newInstance(activity, courseBean, null, 99);
                            if (AppUtils.canStartActivity(activity, intent, false)) {
                                AppUtils.startActivitySafely(activity, intent);
                            } else {
                                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object results) {

                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors print the stack trace and show the network-error toast.
                        e.printStackTrace();
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), HJApplication.getAppContext().getResources().getString(R.string.str_net_exception));
                    }
                });
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {
        }
    };

    private ItemClickListener examClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Same fast-click guard as the course handler.
            if (CommonUtils.isFastClick()) {
                return;
            }
            List<DataModel> list = examAdapter.getItems();
            DataModel dataModel = list.get(position);
            // exam item
            if (dataModel.type == 313) {
                CourseParkBean.ExamList item = (CourseParkBean.ExamList) dataModel.object;

                // Copies the exam row into a PracticeBean for the card lookup. For example, a
                // total of 20 becomes the string "20" in practiceNumber.
                PracticeBean bean = new PracticeBean();
                bean.practiceNumber = item.getTotalNum() + "";
                bean.practiceName = item.getExamName();
                bean.practiceID = item.getExamId();
                bean.practiceUrl = item.getExam_url();

                List<QuestionCardBean> cards = QuestionCardDao.getInstance("").getCardsByPractice(bean);
                // If no cards are found, no exam opens and no message is shown.
                if (cards == null || cards.size() <= 0) {
                    return;
                }

                try {
                    Intent intent = ExamActivity.newInstance(activity, 0, cards);
                    if (AppUtils.canStartActivity(activity, intent, false)) {
                        // Started from the fragment with request code 201, so the result is routed
                        // to this fragment.
                        startActivityForResult(intent, 201);
                    } else {
                        ToastUtil.getInstance().showToast(activity, activity.getString(R.string.str_cant_start_activity));
                    }
                } catch (Exception e) {
                    // Any exception while building or starting the intent is printed, and the tap
                    // is dropped.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {
        }
    };

    /**
     * Hides the spinner at once instead of on completion, then reloads the plans.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(false);
            loadStudyPlans();
        }
    };

    /**
     * Attaches an empty argument Bundle; this fragment reads no arguments.
     */
    public static Fragment newInstance() {
        Fragment fragment = new MissionForMeFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }
}
