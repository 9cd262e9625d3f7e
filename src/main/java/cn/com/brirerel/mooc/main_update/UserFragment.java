/*
 * Builds the personal-center screen: createContentView inflates the layout, binds the header views
 * and two icon grids, and registers this fragment as the click listener for each menu row. When
 * the lazy load fires or the user pulls to refresh, loadUserData starts four requests (user level,
 * account, class hours, teacher info). Their callbacks store results in fields and post message
 * codes 100, 101 and 102 to UiHandler, which redraws the level background, the account header or
 * the course grid on the main looper. Clicks on rows and grid cells map view ids or target keys to
 * activity intents, most of them checked with AppUtils.canStartActivity before launching. The
 * target lists are allocated in onCreate and filled in createContentView, and the adapters wrap
 * those same list objects.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.bean.AccountBean;
import cn.com.brirerel.mooc.bean.ClassHourBean;
import cn.com.brirerel.mooc.bean.TargetBean;
import cn.com.brirerel.mooc.bean.Teacher;
import cn.com.brirerel.mooc.cart.CourseCartActivity;
import cn.com.brirerel.mooc.cart.CourseSecretActivity;
import cn.com.brirerel.mooc.course.CacheManagerActivity;
import cn.com.brirerel.mooc.curriculum.CurriculumManagerActivity;
import cn.com.brirerel.mooc.curriculumassess.CurriculumAssessManager;
import cn.com.brirerel.mooc.exam.MyCollectionActivity;
import cn.com.brirerel.mooc.exam.MyErrorActivity;
import cn.com.brirerel.mooc.exam_update.HjExamActivity;
import cn.com.brirerel.mooc.exam_update.MyCertificateActivity;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.knowledge.KnowledgeActivity;
import cn.com.brirerel.mooc.main.AccountMessageActivity;
import cn.com.brirerel.mooc.main.ChooseCourseActivity;
import cn.com.brirerel.mooc.message.HelpNewActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.GridViewUtil;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.ScreenUtils;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.UserApi;
import cn.com.brirerel.mooc.order.MyOrderActivity;
import cn.com.brirerel.mooc.practice.PracticeMoreActivity;
import cn.com.brirerel.mooc.share.LabsCenterActivity;
import cn.com.brirerel.mooc.start.PasswordLoginActivity;
import cn.com.brirerel.mooc.study2.StudyRecordActivity;
import cn.com.brirerel.mooc.studyplan.StudyPlanListActivity;
import cn.com.brirerel.mooc.teacher.TeacherInfoActivity;
import cn.com.brirerel.openlibrary.cache.CacheManager;
import cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：个人中心页面
 */
public class UserFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Pull-to-refresh container. Its listener reloads all user data, and onDestroy removes the
     * pending refreshTaskTwo from its message queue.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Rows for self-built courses and course approval; their taps reach onClick, which opens the
     * matching manager activity.
     */
    private RelativeLayout curriculumLayout;
    private RelativeLayout curriAssessLayout;

    /**
     * Made visible only after teacher info arrives (updateTeacherView) and hidden when it is
     * absent; tapping it opens the upload-course screen.
     */
    private RelativeLayout uploadCourseLayout;

    /**
     * Installed version code, re-read on every onVisible and compared with the cached
     * "version_code" string to decide whether the update dot shows.
     */
    private int versionCode;
    private ImageView redPointIcon;
    private CircleImageView avatarView;
    private ImageView levelIcon;
    private LinearLayout accountLayout;

    private TextView tvUserScore;

    private TextView tvAccount;
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvTotal;
    private ImageView ivTeacher;
    /**
     * Written by the getUserLevel success callback and read on the main thread by
     * updateAccountBackground once message 100 is handled.
     */
    private UserLevelBean userLevel;
    /**
     * Filled by the account request or, while still null, restored from the CacheManager entry
     * stored under "account".
     */
    private AccountBean account;
    /**
     * Non-null only after the teacher request's onUpdate; onProgress and onError reset it to null.
     */
    private Teacher teacher; //是否是讲师

    private GridView gvPractice;
    private GridView gvCourse;

    /**
     * Both lists are shared with their adapters by reference, so changing their contents and
     * calling notifyDataSetChanged is enough to redraw the grids.
     */
    private List<TargetBean> practiceTargets;
    private List<TargetBean> courseTargets;

    private TargetAdapter practiceAdapter;
    private TargetAdapter courseAdapter;

    /**
     * Set in onAttach and cleared in onDetach; it is the Context for every intent, toast string
     * and adapter, and onActivityCreated falls back to getActivity() if it is still null.
     */
    private Activity activity;
    private View rootView4;
    /**
     * Created in onCreate. It turns background callback results into main-thread view updates.
     */
    private UiHandler handler;
    private ActionListener listener;
    /**
     * Each task holds the fragment weakly; the tag picks the action in run: "INSTANCE1" re-spaces
     * the grids, "INSTANCE2" starts a refresh.
     */
    private RefreshTask refreshTaskOne = new RefreshTask(this, "INSTANCE1");
    private RefreshTask refreshTaskTwo = new RefreshTask(this, "INSTANCE2");

    /**
     * Leaves account null so the first showAccountInfo call falls back to the cached copy.
     */
    @SuppressLint("ValidFragment")
    public UserFragment() {
        account = null;
        Logger.logError("\u793a\u4f8b\u5e73\u53f0_\u5e73\u677f\u751f\u547d\u5468\u671f__", UserFragment.class.getSimpleName() + "  UserFragment call");
    }

    /**
     * 获取是否是讲师
     */
    private void updateTeacherView() {
        // Runs on the main thread through message 102. With a teacher, the upload row and badge
        // are shown and the course set depends on can_approved; without one, both are hidden and
        // the default set is used.
        if (teacher != null) {
            //是讲师
            uploadCourseLayout.setVisibility(View.VISIBLE);
            ivTeacher.setVisibility(View.VISIBLE);
            ivTeacher.setImageResource(R.drawable.my_icon_teacher);
            // Only a can_approved of "1" (any case) selects the teacher set; null, empty or any
            // other value takes the normal set.
            if (!TextUtils.isEmpty(teacher.can_approved) && "1".equalsIgnoreCase(teacher.can_approved)) {
                fillCourseTargetsTeacher();
            } else {
                fillCourseTargetsNormal();
            }
        } else {
            //不是讲师
            uploadCourseLayout.setVisibility(View.GONE);
            ivTeacher.setVisibility(View.GONE);
            ivTeacher.setImageResource(R.drawable.my_teacher);
            fillCourseTargetsDefault();
        }
        // courseTargets is the list the adapter already holds, so updateData only re-points to it;
        // notifyDataSetChanged then makes the GridView call getCount and getView again.
        courseAdapter.updateData(courseTargets);
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * The background is loaded into a SimpleTarget because accountLayout is a LinearLayout, not an
     * ImageView, so Glide cannot bind to it directly. DiskCacheStrategy.ALL keeps both the source
     * and the cropped result on disk.
     */
    private void updateAccountBackground() {
        Glide.with(accountLayout.getContext()).load(userLevel.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                accountLayout.setBackground(drawable);
            }
        });
        // INVISIBLE rather than GONE keeps the icon's space in the header so the layout does not
        // shift.
        if (TextUtils.isEmpty(userLevel.getIcon())) {
            levelIcon.setVisibility(View.INVISIBLE);
        } else {
            levelIcon.setVisibility(View.VISIBLE);
            // The current drawable is the placeholder, so the old icon stays on screen until the
            // new one is ready; dontAnimate skips the crossfade.
            Glide.with(levelIcon.getContext()).load(userLevel.getIcon()).skipMemoryCache(false).dontAnimate().placeholder(levelIcon.getDrawable()).into(levelIcon);
        }
    }

    // 更新我的页面显示界面
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // The spinner is stopped at once and the requests run afterwards; their results come later
        // through callbacks, so the spinner does not track completion.
        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(false);
            loadUserData();
        }
    };

    /**
     * setRefreshing(true) called from code does not fire the listener, so it is invoked here
     * directly; the listener then hides the spinner again straight away.
     */
    private void triggerRefresh() {
        refreshLayout.setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Passes 4 and a pixel value to GridViewUtil for both grids: the density from ScreenUtils
     * times 24, truncated to int (48 at density 2.0). Any exception is printed and ignored.
     */
    private void adjustGridSpacing() {
        try {
            float screenWidth = ScreenUtils.getDensity(activity);
            GridViewUtil.setGridViewHeight(4, gvPractice, (int) (screenWidth * 24), 0);
            GridViewUtil.setGridViewHeight(4, gvCourse, (int) (screenWidth * 24), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用newInstance构建对象
     */
    public static UserFragment newInstance() {
        // Attaches an empty Bundle; the framework recreates fragments through the public no-arg
        // constructor, so no state is passed here.
        Logger.logError("FRAGMENT__", "MainFragment :: newInstance");
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast assumes the host Context is an Activity; any other Context type throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (Activity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    /**
     * The entry under this exact key is removed from the restored bundle before the superclass
     * reads it.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * UiHandler needs getContext() to be non-null, which holds here because onCreate runs after
     * attach. The lists are allocated here so createContentView can fill them and hand them to the
     * adapters.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new UiHandler(this);
        courseTargets = new ArrayList<>();
        practiceTargets = new ArrayList<>();
    }

    /**
     * Item listeners index straight into the target lists, since each adapter shows its list in
     * order, so position N is entry N.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gvPractice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TargetBean target = practiceTargets.get(position);

                // Entries without a key are ignored, and keys matching no branch below also fall
                // through with no action.
                if (TextUtils.isEmpty(target.tv_share)) {
                    return;
                }

                Intent intent;

                // Practice-grid entries launch without the canStartActivity check used by the
                // course grid.
                if (target.tv_share.equalsIgnoreCase("ATOM_GROUP1_1")) {
                    // 练习
                    intent = PracticeMoreActivity.newInstance(activity);
                    AppUtils.launchActivity(activity, intent);
                } else if (target.tv_share.equalsIgnoreCase("ATOM_GROUP1_2")) {
                    // 错题
                    intent = MyErrorActivity.newInstance(activity);
                    AppUtils.launchActivity(activity, intent);
                } else if (target.tv_share.equalsIgnoreCase("ATOM_GROUP1_3")) {
                    // 收藏
                    intent = MyCollectionActivity.newInstance(activity);
                    AppUtils.launchActivity(activity, intent);
                } else if (target.tv_share.equalsIgnoreCase("ATOM_GROUP1_4")) {
                    // 题库入口
                    intent = TikuActivity.newInstance(activity);
                    AppUtils.launchActivity(activity, intent);
                }
            }
        });

        gvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TargetBean target = courseTargets.get(position);

                if (TextUtils.isEmpty(target.tv_share)) {
                    return;
                }

                Intent intent;

                if (target.tv_share.equalsIgnoreCase("ATOM_GROUP2_1")) {
                    // 学习任务
                    intent = StudyPlanListActivity.newInstance(activity);
                    // Each course entry first checks that the intent can be started; if not, a
                    // toast with str_cant_start_activity is shown instead.
                    boolean isStart = AppUtils.canStartActivity(activity, intent, false);
                    if (isStart) {
                        AppUtils.launchActivity(activity, intent);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                activity.getString(R.string.str_cant_start_activity));
                    }
                } else if (target.tv_share.equalsIgnoreCase("ATOM_GROUP2_2")) {
                    // 我的课程
                } else if (target.tv_share.equalsIgnoreCase("ATOM_GROUP2_3")) {
                    // 我的收藏
                    intent = CourseCollectionActivity.newInstance(activity);
                    boolean isStart = AppUtils.canStartActivity(activity, intent, false);
                    if (isStart) {
                        AppUtils.launchActivity(activity, intent);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                activity.getString(R.string.str_cant_start_activity));
                    }
                } else if (target.tv_share.equalsIgnoreCase("ATOM_GROUP2_4")) {
                    // 学习记录
                    intent = StudyRecordActivity.newInstance(activity);
                    boolean isStart = AppUtils.canStartActivity(activity, intent, false);
                    if (isStart) {
                        AppUtils.launchActivity(activity, intent);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                activity.getString(R.string.str_cant_start_activity));
                    }
                } else if (target.tv_share.equalsIgnoreCase("ATOM_GROUP2_4_5")) {
                    // 专属课程
                    intent = CourseSecretActivity.newInstance(activity);
                    boolean isStart = AppUtils.canStartActivity(activity, intent, false);
                    if (isStart) {
                        AppUtils.launchActivity(activity, intent);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                activity.getString(R.string.str_cant_start_activity));
                    }
                } else if (target.tv_share.equalsIgnoreCase("ATOM_GROUP2_5")) {
                    // 自建课程
                    intent = CurriculumManagerActivity.newInstance(activity);
                    boolean isStart = AppUtils.canStartActivity(activity, intent, false);
                    if (isStart) {
                        AppUtils.launchActivity(activity, intent);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                activity.getString(R.string.str_cant_start_activity));
                    }
                } else if (target.tv_share.equalsIgnoreCase("ATOM_GROUP2_6")) {
                    // 课程审批
                    intent = CurriculumAssessManager.newInstance(activity);
                    boolean isStart = AppUtils.canStartActivity(activity, intent, false);
                    if (isStart) {
                        AppUtils.launchActivity(activity, intent);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                activity.getString(R.string.str_cant_start_activity));
                    }
                } else if (target.tv_share.equalsIgnoreCase("ATOM_GROUP2_7")) {
                    // 知识图谱
                    intent = KnowledgeActivity.newInstance(activity);
                    boolean isStart = AppUtils.canStartActivity(activity, intent, false);
                    if (isStart) {
                        AppUtils.launchActivity(activity, intent);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                activity.getString(R.string.str_cant_start_activity));
                    }
                }
            }
        });

        // A fallback for when onAttach did not set the field; listeners created above read the
        // field when clicked, so they see this value.
        if (activity == null) {
            activity = getActivity();
        }
    }

    /**
     * The try block also covers a refreshLayout that was never created, where removeCallbacks
     * would throw. Clearing all handler messages stops queued 100–102 codes from touching views
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            refreshLayout.removeCallbacks(refreshTaskTwo);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing first keeps repeated calls from growing the list; the course adapter shares this
     * list object.
     */
    private void fillCourseTargetsDefault() {
        courseTargets.clear();
        courseTargets.add(new TargetBean("ATOM_GROUP2_3", R.drawable.my_icon_collect));
        courseTargets.add(new TargetBean("ATOM_GROUP2_4_5", R.drawable.my_icon_private));
        courseTargets.add(new TargetBean("ATOM_GROUP2_7", R.drawable.icon_knowledge_graph));
    }

    /**
     * Produces the same three keys and icons, in the same order, as the default set.
     */
    private void fillCourseTargetsNormal() {
        courseTargets.clear();
        courseTargets.add(new TargetBean("ATOM_GROUP2_3", R.drawable.my_icon_collect));
        courseTargets.add(new TargetBean("ATOM_GROUP2_4_5", R.drawable.my_icon_private));
        courseTargets.add(new TargetBean("ATOM_GROUP2_7", R.drawable.icon_knowledge_graph));
    }

    /**
     * Produces the same three keys and icons, in the same order, as the default set.
     */
    private void fillCourseTargetsTeacher() {
        courseTargets.clear();
        courseTargets.add(new TargetBean("ATOM_GROUP2_3", R.drawable.my_icon_collect));
        courseTargets.add(new TargetBean("ATOM_GROUP2_4_5", R.drawable.my_icon_private));
        courseTargets.add(new TargetBean("ATOM_GROUP2_7", R.drawable.icon_knowledge_graph));
    }

    /**
     * Appends without clearing, so it must run only once per list instance; createContentView
     * calls it once, after onCreate allocated the list.
     */
    private void fillPracticeTargets() {
        practiceTargets.add(new TargetBean("ATOM_GROUP1_1", R.drawable.my_icon_practice));
        practiceTargets.add(new TargetBean("ATOM_GROUP1_2", R.drawable.my_icon_practice_mintake));
        practiceTargets.add(new TargetBean("ATOM_GROUP1_3", R.drawable.my_icon_practice_collect));
        practiceTargets.add(new TargetBean("ATOM_GROUP1_4", R.drawable.icon_tiku));
    }

    /**
     * Trigger distance is 100 pixels; the listener set here is the same field triggerRefresh
     * calls.
     */
    private void setupRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }

    /**
     * The four requests are started back to back and may finish in any order; each callback
     * updates only its own part of the screen, so no result depends on another. Errors raised
     * while starting them are printed and swallowed.
     */
    public void loadUserData() {
        try {
            String token = AppUtils.getToken();
            String userId = AppUtils.getUserId(HJApplication.getAppContext());
            UserApi.getUserLevel(getActivity(), token, userId, new TextCallback() {
                @Override
                public void onSuccess(Object json) {
                    // Only a UserLevelBean payload is kept; any other type is dropped without a
                    // message or view change.
                    if (json instanceof UserLevelBean) {
                        userLevel = (UserLevelBean) json;
                        // Message 100 moves the Glide work onto the main looper, where
                        // updateAccountBackground runs.
                        handler.obtainMessage(100).sendToTarget();
                    }
                }

                @Override
                public void onMessage(String message) {
                    // On a server message or an error, the header falls back to the default
                    // background and the level icon is hidden; only the message path also shows a
                    // toast.
                    accountLayout.setBackgroundResource(R.drawable.bg_user_default);
                    levelIcon.setVisibility(View.INVISIBLE);
                    ToastUtil.getInstance().showToast(getActivity(), message);
                }

                @Override
                public void onError(Exception e) {
                    accountLayout.setBackgroundResource(R.drawable.bg_user_default);
                    levelIcon.setVisibility(View.INVISIBLE);
                }
            });

            // Account and class-hour requests are started between the level and teacher requests;
            // none of them waits for another.
            loadAccountInfo();
            loadClassHourInfo();

            HttpUtil.getTeacherInfo(activity, new LoadCallback() {
                @Override
                public void onStart() {
                    // When the request starts, the str_net_exception string is shown as a toast;
                    // the null check covers a fragment already detached.
                    try {
                        if (activity != null) {
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                    activity.getResources().getString(R.string.str_net_exception));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUpdate(Object json) {
                    // The payload is cast straight to Teacher, and message 102 rebuilds the course
                    // grid from it.
                    teacher = (Teacher) json;
                    handler.obtainMessage(102).sendToTarget();
                }

                @Override
                public void onSuccess(Object json) {
                }

                @Override
                public void onProgress(int bytesRead) {
                    // Clearing the field here posts no message, so the views keep their last state
                    // until the next 102 arrives.
                    teacher = null;
                }

                @Override
                public void onError(Exception e) {
                    teacher = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other requests, this callback writes its TextViews directly instead of posting to
     * the handler.
     */
    private void loadClassHourInfo() {
        UserApi.getClassHourInfo(new LoadCallback() {
            @Override
            public void onStart() {
                try {
                    if (activity != null) {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                activity.getResources().getString(R.string.str_net_exception));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpdate(Object json) {
                // The whole body sits in a try block, so a wrong-typed or null payload is printed
                // and ignored.
                try {
                    ClassHourBean classHourBean = (ClassHourBean) json;
                    Logger.logError("dev007", "UserFragment getClassHourInfo  successed classHourBean = " + classHourBean.toString());
                    // Each value is written only when non-empty; a blank month, year or sum keeps
                    // whatever text the view already had.
                    if (classHourBean != null && !TextUtils.isEmpty(classHourBean.getMonth())) {
                        tvMonth.setText(classHourBean.getMonth());
                    }
                    if (classHourBean != null && !TextUtils.isEmpty(classHourBean.getYear())) {
                        tvYear.setText(classHourBean.getYear());
                    }
                    if (classHourBean != null && !TextUtils.isEmpty(classHourBean.getSum())) {
                        tvTotal.setText(classHourBean.getSum());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object json) {
            }

            @Override
            public void onProgress(int bytesRead) {
                // A progress value of exactly 3 sends the user through AppUtils.reLogin; other
                // values are ignored.
                if (3 == bytesRead) {
                    AppUtils.reLogin(getActivity());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void loadAccountInfo() {
        UserApi.getAccountInfo(new LoadCallback() {
            @Override
            public void onStart() {
                try {
                    if (activity != null) {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                activity.getResources().getString(R.string.str_net_exception));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpdate(Object json) {
                try {
                    account = (AccountBean) json;
                    // Storing the account under "account" lets showAccountInfo restore it on a
                    // later launch before the network answers.
                    CacheManager.get(HJApplication.getAppContext()).put("account", account);
                    AppUtils.updateUserInfo();
                    // Message 101 redraws the header on the main thread after the cache and user
                    // info are updated.
                    handler.obtainMessage(101).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object json) {
            }

            @Override
            public void onProgress(int bytesRead) {
                if (3 == bytesRead) {
                    AppUtils.reLogin(getActivity());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Fills the header from account, using the cached copy when the field is null. All exceptions
     * are printed and swallowed, so a failure leaves the views partly updated.
     */
    private void showAccountInfo() {
        try {
            if (account == null) {
                account = (AccountBean) CacheManager.get(HJApplication.getAppContext()).getAsObject("account");
            }

            String token = AppUtils.getToken();
            // An empty token or the literal "123" shows the log-in prompt and hides the teacher
            // badge; the name branch below then does not run.
            if (TextUtils.isEmpty(token) || token.equalsIgnoreCase("123")) {
                tvAccount.setText(R.string.str_login_now);
                ivTeacher.setVisibility(View.GONE);
            } else {
                if (account != null) {
                    if (!TextUtils.isEmpty(account.user_name)) {
                        tvAccount.setText(account.user_name);
                    } else {
                        // A logged-in account with no user_name gets the fixed nickname prompt
                        // instead.
                        tvAccount.setText("请设置昵称");
                    }
                }
            }

            if (!TextUtils.isEmpty(account.user_score)) {
                // str_format_score is used as a String.format pattern with user_score as its one
                // argument.
                String strFormat = getResources().getString(R.string.str_format_score);
                String strScore = String.format(strFormat, account.user_score);
                tvUserScore.setText(strScore);
            }

            // The avatar is replaced only when a picture URL exists; img_head_portrait is shown
            // while it loads.
            if (account != null && !TextUtils.isEmpty(account.user_picture)) {
                ImageLoaderProvider.getLoader().displayWithPlaceholder(activity, avatarView, account.user_picture, R.drawable.img_head_portrait);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes an image view to a fraction of the screen width while keeping the picture's aspect
     * ratio, and gives the title the same width. Example: screen width 1080, screenWeight 0.5,
     * picture 16×9: width 540.0, height 540 × 9 / 16 = 303.75, cast to 303.
     */
    public static void adjustImageSize(Activity context, ImageView bannerView, TextView tvBannerTitle, int picWidth, int picHeight, float screenWeight) {
        int bannerWidth = 0;        //获取图片控件宽度
        int bannerHeight = 0;    //获取图片控件高度

        //获取在属性文件里设置的图片宽度和高度
        try {
            // Private ImageView fields are read by reflection; if either is missing or blocked,
            // the method returns without changing any layout.
            Field mDrawableWidth = ImageView.class.getDeclaredField("mDrawableWidth");
            mDrawableWidth.setAccessible(true);
            bannerWidth = (int) mDrawableWidth.get(bannerView);

            Field mDrawableHeight = ImageView.class.getDeclaredField("mDrawableHeight");
            mDrawableHeight.setAccessible(true);
            bannerHeight = (int) mDrawableHeight.get(bannerView);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        //计算图片适应屏幕后高度和宽度
        int[] wh = AppUtils.getScreenSize(context);
        float width = wh[0] * screenWeight;
        int width1 = (int) width;
        // The division is in float; picWidth 0 gives Infinity (or NaN when picHeight is also 0),
        // which the int cast turns into Integer.MAX_VALUE (or 0).
        bannerHeight = (int) (width * picHeight / picWidth);

        //设置图片控件的宽度和高度
        ViewGroup.LayoutParams pm = bannerView.getLayoutParams();
        // Layout params are changed in place and set back, so the view requests a new layout with
        // the new size.
        pm.height = bannerHeight;
        pm.width = width1;
        bannerView.setLayoutParams(pm);

        //设置标题控件的宽度
        ViewGroup.LayoutParams tvPm = tvBannerTitle.getLayoutParams();
        // The title gets the same truncated width as the image so both line up.
        tvPm.width = width1;
        tvBannerTitle.setLayoutParams(tvPm);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        rootView4 = inflater.inflate(R.layout.fragment_user, null);
        setContentView(rootView4);

        tvMonth = (TextView) rootView4.findViewById(R.id.tv_class_hour_month);
        tvYear = (TextView) rootView4.findViewById(R.id.tv_class_hour_year);
        tvTotal = (TextView) rootView4.findViewById(R.id.tv_class_hour_total);

        RelativeLayout settingLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_setting);
        RelativeLayout messageLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_message);
        RelativeLayout boughtCourseLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_bought_course);
        RelativeLayout studyRecordLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_study_record);
        RelativeLayout labsLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_labs);
        uploadCourseLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_my_upload_course);

        RelativeLayout myOrderLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_my_order);
        RelativeLayout myExamineLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_my_examine);
        RelativeLayout myCertificateLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_my_certificate);
        RelativeLayout downloadCacheLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_download_cache);

        RelativeLayout mySecretLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_my_sceret);
        RelativeLayout studyPlanLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_study_plan);
        RelativeLayout appShareLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_app_share);
        RelativeLayout helpDocLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_help_doc);
        curriculumLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_curriculum);
        RelativeLayout subSystemLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_sub_system);
        curriAssessLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_curri_assess);
        RelativeLayout myCollectionLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_my_collection);
        RelativeLayout myTrackLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_my_track);

        avatarView = (CircleImageView) rootView4.findViewById(R.id.civ_account_img);
        accountLayout = (LinearLayout) rootView4.findViewById(R.id.rl_account);
        levelIcon = (ImageView) rootView4.findViewById(R.id.iv_level);
        tvAccount = (TextView) rootView4.findViewById(R.id.tv_account);
        // Anti-aliasing is turned on directly on the TextView's Paint for smoother glyph edges.
        tvAccount.getPaint().setAntiAlias(true);
        tvUserScore = (TextView) rootView4.findViewById(R.id.tv_user_score);
        // The score text and teacher badge share onClick with the rows; onClick has no case for
        // the score id, so score taps do nothing.
        tvUserScore.setOnClickListener(this);
        ivTeacher = (ImageView) rootView4.findViewById(R.id.iv_account);
        ivTeacher.setOnClickListener(this);

        studyRecordLayout.setOnClickListener(this);
        boughtCourseLayout.setOnClickListener(this);
        uploadCourseLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        myExamineLayout.setOnClickListener(this);
        myCertificateLayout.setOnClickListener(this);
        downloadCacheLayout.setOnClickListener(this);

        mySecretLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        labsLayout.setOnClickListener(this);
        studyPlanLayout.setOnClickListener(this);
        curriculumLayout.setOnClickListener(this);
        subSystemLayout.setOnClickListener(this);
        curriAssessLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        tvAccount.setOnClickListener(this);
        myCollectionLayout.setOnClickListener(this);
        myTrackLayout.setOnClickListener(this);
        appShareLayout.setOnClickListener(this);
        helpDocLayout.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) rootView4.findViewById(R.id.refreshLayout);
        // Must follow the findViewById above, since setupRefreshLayout dereferences the field.
        setupRefreshLayout();

        redPointIcon = (ImageView) rootView4.findViewById(R.id.redpoint_gengxin);
        gvPractice = (GridView) rootView4.findViewById(R.id.gv_user_practice);
        gvCourse = (GridView) rootView4.findViewById(R.id.gv_user_course);

        // Lists are filled before the adapters are built so the first layout pass already shows
        // every entry.
        fillPracticeTargets();
        fillCourseTargetsDefault();

        // Each adapter keeps the list object passed in, which is why later clear-and-fill calls
        // plus notifyDataSetChanged refresh the grids.
        practiceAdapter = new TargetAdapter(activity, practiceTargets);
        courseAdapter = new TargetAdapter(activity, courseTargets);
        gvPractice.setAdapter(practiceAdapter);
        gvCourse.setAdapter(courseAdapter);
        return rootView4;
    }

    @Override
    protected void onLazyLoad() {
        // 加载网络数据
        loadUserData();
    }

    @Override
    protected void onVisible() {
        try {
            // The dot is hidden first so a missing or unreadable cached version leaves it hidden.
            redPointIcon.setVisibility(View.GONE);
            try {
                // 缓存的最新版本号大于当前版本号时显示更新红点
                int latestVersion = Integer.parseInt(CacheManager.get(HJApplication.getAppContext()).getAsString("version_code"));
                versionCode = AppUtils.getVersionCode(activity);
                if (latestVersion > versionCode) {
                    redPointIcon.setVisibility(View.VISIBLE);
                } else {
                    redPointIcon.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any intent is built.
        if (ClickGuard.isFastDoubleClick()) return;
        // The token is read once per tap and compared only in the avatar and account-name case.
        String token = AppUtils.getToken();
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_my_examine:
                // The static HjExamActivity.currentItem is set to 1 before the intent is built and
                // launched.
                HjExamActivity.currentItem = 1;
                intent = HjExamActivity.newInstance(activity);
                AppUtils.launchActivity(activity, intent);
                break;
            case R.id.rl_my_order:
                intent = MyOrderActivity.newInstance(activity);
                AppUtils.launchActivity(activity, intent);
                break;
            case R.id.rl_my_certificate:
                intent = MyCertificateActivity.newInstance(activity);
                AppUtils.launchActivity(activity, intent);
                break;
            case R.id.iv_account:
                intent = TeacherInfoActivity.newInstance(activity);
                boolean isStart4 = AppUtils.canStartActivity(activity, intent, false);
                if (isStart4) {
                    AppUtils.launchActivity(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.civ_account_img:
            case R.id.tv_account:
                // With the token "123", the stored token is cleared, the password login screen is
                // opened and, if HjMainActivity has a live instance, it is finished.
                if (token.equalsIgnoreCase("123")) {
                    AppUtils.saveToken((Context) activity, "");
                    intent = PasswordLoginActivity.newInstance(activity, null);
                    boolean isStart = AppUtils.canStartActivity(activity, intent, false);
                    if (isStart) {
                        AppUtils.launchActivity(activity, intent);
                        if (HjMainActivity.getInstance() != null) {
                            HjMainActivity.getInstance().doFinish();
                        }
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                activity.getString(R.string.str_cant_start_activity));
                    }
                } else {
                    // Any other token opens the account details screen.
                    intent = AccountMessageActivity.newInstance(activity);
                    boolean isStart2 = AppUtils.canStartActivity(activity, intent, false);
                    if (isStart2) {
                        AppUtils.launchActivity(activity, intent);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                activity.getString(R.string.str_cant_start_activity));
                    }
                }
                break;
            case R.id.rl_bought_course:
                intent = CourseCartActivity.newInstance(activity);
                boolean isStart3 = AppUtils.canStartActivity(activity, intent, false);
                if (isStart3) {
                    AppUtils.launchActivity(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.rl_study_record:
                intent = StudyRecordActivity.newInstance(activity);
                boolean isStart5 = AppUtils.canStartActivity(activity, intent, false);
                if (isStart5) {
                    AppUtils.launchActivity(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.rl_my_collection:
                intent = CourseCollectionActivity.newInstance(activity);
                boolean isStart6 = AppUtils.canStartActivity(activity, intent, false);
                if (isStart6) {
                    AppUtils.launchActivity(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.rl_my_track:
                intent = CourseTrackActivity.newInstance(activity);
                boolean isStart7 = AppUtils.canStartActivity(activity, intent, false);
                if (isStart7) {
                    AppUtils.launchActivity(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.rl_my_upload_course:
                intent = MyUploadCourseActivity.newInstance(activity);
                boolean isStart9 = AppUtils.canStartActivity(activity, intent, false);
                if (isStart9) {
                    AppUtils.launchActivity(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.rl_my_sceret:
                intent = CourseSecretActivity.newInstance(activity);
                boolean isStart = AppUtils.canStartActivity(activity, intent, false);
                if (isStart) {
                    AppUtils.launchActivity(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.rl_setting:
                intent = MySettingActivity.newInstance(activity);
                boolean isStart10 = AppUtils.canStartActivity(activity, intent, false);
                if (isStart10) {
                    // This row starts the activity through getActivity() instead of
                    // AppUtils.launchActivity.
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.rl_study_plan:
                intent = StudyPlanListActivity.newInstance(activity);
                boolean isStart11 = AppUtils.canStartActivity(activity, intent, false);
                if (isStart11) {
                    AppUtils.launchActivity(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.rl_curriculum:
                intent = CurriculumManagerActivity.newInstance(activity);
                boolean isStart12 = AppUtils.canStartActivity(activity, intent, false);
                if (isStart12) {
                    AppUtils.launchActivity(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.rl_curri_assess:
                intent = CurriculumAssessManager.newInstance(activity);
                boolean isStart13 = AppUtils.canStartActivity(activity, intent, false);
                if (isStart13) {
                    AppUtils.launchActivity(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.rl_sub_system:
                intent = ChooseCourseActivity.newInstance(activity);
                boolean isStart14 = AppUtils.canStartActivity(activity, intent, false);
                if (isStart14) {
                    // Calling startActivityForResult on the host activity sends the result,
                    // request code 0xc8 (200), to that activity's onActivityResult, not to this
                    // fragment's.
                    getActivity().startActivityForResult(intent, 0xc8);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;
            case R.id.rl_labs:
                intent = LabsCenterActivity.newInstance(activity);
                boolean isStart16 = AppUtils.canStartActivity(activity, intent, false);
                if (isStart16) {
                    AppUtils.launchActivity(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;

            case R.id.rl_help_doc:
                intent = HelpNewActivity.newInstance(activity);
                boolean isStart18 = AppUtils.canStartActivity(activity, intent, false);
                // If the help screen cannot be started, nothing happens and no toast is shown.
                if (isStart18) {
                    AppUtils.launchActivity(activity, intent);
                }
                break;

            case R.id.rl_app_share:
                // Launched with an empty string argument and without the canStartActivity check.
                intent = WebMoocActivity.newInstance(activity, "");
                AppUtils.launchActivity(activity, intent);
                break;
            case R.id.rl_download_cache:
                intent = CacheManagerActivity.newInstance(activity);
                boolean isStart17 = AppUtils.canStartActivity(activity, intent, false);
                if (isStart17) {
                    AppUtils.launchActivity(activity, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                            activity.getString(R.string.str_cant_start_activity));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the listener in a field; no method in this class calls it.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Grid adapter shared by both grids. It keeps a reference to a target list and draws each
     * entry as a title and icon from item_atom.
     */
    class TargetAdapter extends BaseAdapter {
        class ViewHolder {
            TextView titleView;
            ImageView iconView;
        }

        private List<TargetBean> targets;
        private Context context;
        private LayoutInflater inflater;

        TargetAdapter(Context context, List<TargetBean> targets) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.targets = targets;
        }

        /**
         * Only swaps the list reference; callers must call notifyDataSetChanged for the grid to
         * redraw.
         */
        public void updateData(List<TargetBean> targets) {
            this.targets = targets;
        }

        @Override
        public int getCount() {
            return targets.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the TargetBean; click handlers read
            // their lists directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View v = null;

            // A new cell is inflated and its views cached in a ViewHolder tag only when there is
            // no view to recycle; recycled cells reuse the holder.
            if (convertView == null) {
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.item_atom, null);
                holder.titleView = (TextView) v.findViewById(R.id.tv_item_atom);
                holder.iconView = (ImageView) v.findViewById(R.id.iv_item_atom);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            TargetBean bean = targets.get(position);

            // The title is chosen from the entry's key; a key matching no branch leaves a recycled
            // cell with its previous title.
            if (bean.tv_share.equalsIgnoreCase("ATOM_GROUP1_1")) {
                holder.titleView.setText("\u7ec3\u4e60");
            } else if (bean.tv_share.equalsIgnoreCase("ATOM_GROUP1_2")) {
                holder.titleView.setText("\u9519\u9898");
            } else if (bean.tv_share.equalsIgnoreCase("ATOM_GROUP1_3")) {
                holder.titleView.setText("\u6536\u85cf");
            } else if (bean.tv_share.equalsIgnoreCase("ATOM_GROUP1_4")) {
                holder.titleView.setText("\u9898\u5e93");
            } else if (bean.tv_share.equalsIgnoreCase("ATOM_GROUP2_1")) {
                holder.titleView.setText("\u5b66\u4e60\u4efb\u52a1");
            } else if (bean.tv_share.equalsIgnoreCase("ATOM_GROUP2_2")) {
                holder.titleView.setText("\u6211\u7684\u8bfe\u7a0b");
            } else if (bean.tv_share.equalsIgnoreCase("ATOM_GROUP2_3")) {
                holder.titleView.setText("\u6211\u7684\u6536\u85cf");
            } else if (bean.tv_share.equalsIgnoreCase("ATOM_GROUP2_4")) {
                holder.titleView.setText("\u5b66\u4e60\u8bb0\u5f55");
            } else if (bean.tv_share.equalsIgnoreCase("ATOM_GROUP2_4_5")) {
                holder.titleView.setText("\u4e13\u5c5e\u8bfe\u7a0b");
            } else if (bean.tv_share.equalsIgnoreCase("ATOM_GROUP2_5")) {
                holder.titleView.setText("\u81ea\u5efa\u8bfe\u7a0b");
            } else if (bean.tv_share.equalsIgnoreCase("ATOM_GROUP2_6")) {
                holder.titleView.setText("\u8bfe\u7a0b\u5ba1\u6279");
            } else if (bean.tv_share.equalsIgnoreCase("ATOM_GROUP2_7")) {
                holder.titleView.setText("\u77e5\u8bc6\u56fe\u8c31");
            }

            // The icon always comes from the entry's resource id, whatever its key.
            holder.iconView.setImageResource(bean.resID);

            return v;
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep a destroyed fragment alive. Codes
     * 100, 101 and 102 map to the level background, account header and teacher view; other codes
     * are ignored.
     */
    static class UiHandler extends Handler {
        WeakReference<UserFragment> userRef;

        public UiHandler(UserFragment frg) {
            // getContext() must be non-null here, so the handler can only be built while the
            // fragment is attached; messages run on the main looper.
            super(frg.getContext().getMainLooper());
            this.userRef = new WeakReference<>(frg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserFragment frg = userRef.get();
            // If the fragment has been collected, the message is dropped.
            if (frg != null) {
                if (msg.what == 100) {
                    frg.updateAccountBackground();
                } else if (msg.what == 101) {
                    frg.showAccountInfo();
                } else if (msg.what == 102) {
                    frg.updateTeacherView();
                }
            }
        }
    }

    /**
     * Runnable that holds the fragment weakly. Its tag, matched ignoring case, selects grid
     * spacing or a refresh, and any other tag does nothing.
     */
    public static class RefreshTask implements Runnable {
        private WeakReference<UserFragment> userRef;
        private String tag;

        public RefreshTask(UserFragment frg, String tag) {
            this.userRef = new WeakReference<>(frg);
            this.tag = tag;
        }

        @Override
        public void run() {
            UserFragment frg = userRef.get();
            if (frg != null) {
                if (tag.equalsIgnoreCase("INSTANCE1")) {
                    frg.adjustGridSpacing();
                } else if (tag.equalsIgnoreCase("INSTANCE2")) {
                    frg.triggerRefresh();
                }
            }
        }
    }
}
