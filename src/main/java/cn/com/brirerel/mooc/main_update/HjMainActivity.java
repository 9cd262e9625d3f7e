/*
 * Runs the app's main screen: a four-page pager of home, category, learning and user fragments
 * with matching tabs, and it routes outside entry points into detail screens. onCreate builds the
 * pager and tabs, starts push, schedules background sync jobs, then handles the launching intent's
 * data URI and its push extras, and onNewIntent repeats both handlers for later intents. Deep-link
 * URIs and cached push payloads open course, study-plan, mission or notice screens through
 * AppUtils once canStartActivity approves the intent. A server version check fills private fields
 * that decide between a forced update, a suggested update and a newest-version dialog. The static
 * instance and thread pool are exposed to other code, and onDestroy clears the instance, stops
 * both download services and drops the fragment list.
 */
package cn.com.brirerel.mooc.main_update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.com.brirerel.mooc.CompleteCallback;
import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.api.MoocApi;
import cn.com.brirerel.mooc.bbs.NoticeDetailActivity;
import cn.com.brirerel.mooc.bean.CloudPlatformBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.MessageBean;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.curriculum.CurriculumQuickCreateActivity;
import cn.com.brirerel.mooc.curriculum.QuickActivity;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.jpush.JPushManager;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.mission.MissionProgressActivity;
import cn.com.brirerel.mooc.receiver.PushBundle;
import cn.com.brirerel.mooc.schedule.TaskScheduler;
import cn.com.brirerel.mooc.service.CourseDownloadService;
import cn.com.brirerel.mooc.start.AppUpdateActivity;
import cn.com.brirerel.mooc.studyplan.StudyPlanActivity;
import cn.com.brirerel.mooc.synchronize.SynchronizeTools;
import cn.com.brirerel.mooc.util.ActivityStack;
import cn.com.brirerel.mooc.util.AlertDialogUtils;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Constants;
import cn.com.brirerel.mooc.util.DialogUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.NotificationHelper;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.view.CustomViewPager;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.StringCallback;
import cn.com.brirerel.openlibrary.okhttputils.request.GetRequest;
import cn.com.brirerel.openlibrary.prefs.CacheManager;
import cn.com.brirerel.openlibrary.sensor.ShakeDetector;

import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HjMainActivity extends BaseActivity {
    private static final String TAG = HjMainActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared in doFinish and onDestroy, so getInstance returns null before
     * creation and after teardown; callers must check for null.
     */
    public static HjMainActivity instance;
    /**
     * Five-thread pool created when the class loads; getFixedThreadPool builds a new one only if
     * this field has been set to null.
     */
    public static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(5);
    private CustomViewPager viewPager;
    private TabLayout tabLayout;
    private MainPagerAdapter pagerAdapter;
    private TabLayout.Tab homeTab, courseTab, questionBankTab, meTab;
    /**
     * The same object as this, set in onCreate; the anonymous callbacks below use it as the
     * context for intents, toasts and dialogs.
     */
    private Activity activity;
    /**
     * Holds the page fragments in tab order: 0 home, 1 category, 2 learning, 3 user. The fragment
     * getters cast pagerAdapter.getItem results by these positions, so any change to the order in
     * initViews must be matched there.
     */
    private ArrayList<Fragment> fragments;
    Fragment homeFragment;
    Fragment categoryFragment;
    Fragment learningFragment;
    Fragment mineFragment;
    File appFile = new File(Constants.APP_FILE_PATH);
    private FloatingActionButton addCourseButton;
    private SensorManager sensorManager;
    /**
     * Built in onCreate, bound to sensorManager in onResume and stopped in onPause, so shakes are
     * detected only while this screen is in the foreground.
     */
    private ShakeDetector shakeDetector;

    /**
     * Clears instance first, so getInstance returns null while teardown runs, then closes every
     * activity ActivityStack tracks, drops the fragment references and the course session, and
     * finishes. An exception at any step is printed and swallowed, and the steps after it do not
     * run.
     */
    public void doFinish() {
        try {
            instance = null;
            ActivityStack.getInstance().finishAll();
            homeFragment = null;
            categoryFragment = null;
            learningFragment = null;
            mineFragment = null;
            HJApplication.releaseCourseSession();
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base setup runs through initWithPermissions with the saved state; this method makes no
        // direct super.onCreate call.
        super.initWithPermissions(savedInstanceState, true);
        activity = this;
        setContentView(R.layout.activity_brirerel_main);
        instance = this;
        // Closes every activity ActivityStack tracks, so earlier screens do not stay beneath the
        // main screen.
        ActivityStack.getInstance().finishAll();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The detector is only constructed here; it begins listening when onResume passes it
        // sensorManager, which is why sensorManager is set first.
        shakeDetector = new ShakeDetector(shakeListener);
        // Must run before handleIntentData and handlePushBundle, because deep links call
        // viewPager.setCurrentItem and the fragment getters need pagerAdapter.
        initViews();
        DownloadManager.getInstance();
        //init jpush
        JPushManager.initPush(this);
        // The periodic download check is scheduled only below API 26 (Android O); submit and sync
        // are scheduled on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            SynchronizeTools.scheduleDownloadCheck();
        }
        SynchronizeTools.scheduleSubmit();
        SynchronizeTools.scheduleSync();
        handleIntentData();
        handlePushBundle();
        // Called last, after any navigation from the intent data and push extras has been started.
        applyStatusBarPadding();
    }

    /**
     * Offers once per account to open notification settings. The cache key joins
     * NOTIFICATION_CHECK with the account key, and the check runs only when the stored flag is
     * missing or equal to false in any letter case. The flag is written as true before the dialog
     * opens, so later launches skip the prompt whichever button the user picks.
     */
    private void applyStatusBarPadding() {
        String userId = AppUtils.getAccountKey(activity);
        String checkString = CacheManager.getInstance(HJApplication.getAppContext()).getString("NOTIFICATION_CHECK" + userId);
        if (TextUtils.isEmpty(checkString) || (!TextUtils.isEmpty(checkString) && checkString.equalsIgnoreCase("false"))) {
            boolean isOpen = NotificationHelper.areNotificationsEnabled2(this);
            if (!isOpen) {
                CacheManager.getInstance(HJApplication.getAppContext()).putString("NOTIFICATION_CHECK" + userId, "true");
                AlertDialogUtils.showAlertDialog(activity, "提示", "检测到您没有打开通知权限，是否去打开？", new CompleteCallback() {
                    @Override
                    public void onComplete() {
                        // Builds an intent for the system app-details page of this package, with
                        // FLAG_ACTIVITY_NEW_TASK added. API 9 and above use the details-settings
                        // action with a package URI; the second branch covers API 8 and below
                        // through the legacy settings class and package extra.
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(intent);
                    }
                }, new CompleteCallback() {
                    @Override
                    public void onComplete() {

                    }
                }, true);
            }
        }
    }

    /**
     * 处理从链接唤醒应用时携带的数据.
     */
    private void handleIntentData() {
        // A non-empty method query parameter sends the URI to handleDeepLink and ends here.
        // Otherwise a VIEW URI that starts with one of the listed http prefixes is routed: a tid
        // parameter opens that course, and a path containing study_plan_id or create_plan_id opens
        // a study plan or mission progress screen, taking the ID from the last path segment. An
        // intent with no data is only logged.
        Intent intent = getIntent();
        if (intent == null) {
            Logger.logError("DemoCloud_WAKE__", "webHref :; intent == null.");
            return;
        }
        String action = intent.getAction();
        Uri uri = intent.getData();
        if (uri != null) {
            // 是来自网页
            Logger.logError("DemoCloud_WAKE__", "wake from deep linking.");
            Logger.logError("DemoCloud_WAKE__", "scheme: " + uri.getScheme());
            Logger.logError("DemoCloud_WAKE__", "host: " + uri.getHost());
            Logger.logError("DemoCloud_WAKE__", "port: " + uri.getPort());
            Logger.logError("DemoCloud_WAKE__", "path: " + uri.getPath());
            Logger.logError("DemoCloud_WAKE__", "getLastPathSegment: " + uri.getLastPathSegment());
            Logger.logError("DemoCloud_WAKE__", "queryString: " + uri.getQuery());
            Logger.logError("DemoCloud_WAKE__", "queryParameter: " + uri.getQueryParameter("tid"));
            Logger.logError("DemoCloud_WAKE__", "action; " + action);
            // uri is already non-null here; only ACTION_VIEW intents are routed, so a URI carried
            // by any other action is logged and then ignored.
            if (Intent.ACTION_VIEW.equals(action) && uri != null) {
                try {
                    String method = uri.getQueryParameter("method");
                    Logger.logError("DemoCloud_WAKE__", "method; " + method);
                    if (!TextUtils.isEmpty(method)) {
                        handleDeepLink(uri, method);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.logError("DemoCloud_WAKE__", "queryParameter: " + uri.getQueryParameter("tid"));
                Logger.logError("DemoCloud_WAKE__", "uri.toString(): " + uri.toString());
                // Matching is a case-sensitive prefix test on the whole URI string, so the scheme
                // must be exactly http and the host must follow it directly; an https link matches
                // none of these entries.
                if (uri.toString().startsWith("http://test1.platform.example") ||
                        uri.toString().startsWith("http://test2.platform.example") ||
                        uri.toString().startsWith("http://test3.platform.example") ||
                        uri.toString().startsWith("http://tenant1.platform.example") ||
                        uri.toString().startsWith("http://tenant2.platform.example") ||
                        uri.toString().startsWith("http://tenant3.platform.example") ||
                        uri.toString().startsWith("http://tenant4.platform.example") ||
                        uri.toString().startsWith("http://tenant5.platform.example") ||
                        uri.toString().startsWith("http://test4.platform.example") ||
                        uri.toString().startsWith("http://tenant6.platform.example") ||
                        uri.toString().startsWith("http://tenant7.platform.example") ||
                        uri.toString().startsWith("http://test5.platform.example") ||
                        uri.toString().startsWith("http://tenant8.platform.example") ||
                        uri.toString().startsWith("http://tenant9.platform.example") ||
                        uri.toString().startsWith("http://tenant10.platform.example") ||
                        uri.toString().startsWith("http://tenant11.platform.example") ||
                        uri.toString().startsWith("http://192.168.1.245") ||
                        uri.toString().startsWith("http://tenant12.platform.example") ||
                        uri.toString().startsWith("http://tenant12.learning.example")) {
                    try {
                        String tid = uri.getQueryParameter("tid");
                        // tid takes priority over the path: a URI with tid=42 whose path also
                        // contains /study_plan_id/ opens course 42 and never reaches the plan
                        // branches.
                        if (!TextUtils.isEmpty(tid)) {
                            createAssetManager(tid);
                        } else if (uri.getPath().contains("/study_plan_id/")) {
                            // The plan ID is the last path segment, so a path ending in
                            // /study_plan_id/77 gives 77; it is passed with an empty second
                            // argument and a null third.
                            String study_plan_id = uri.getLastPathSegment();
                            if (!TextUtils.isEmpty(study_plan_id)) {
                                Intent intentStudyPlan = StudyPlanActivity.newInstance(activity, study_plan_id, "", null);
                                if (AppUtils.canStartActivity(activity, intentStudyPlan, false)) {
                                    AppUtils.startActivitySafely(activity, intentStudyPlan);
                                } else {
                                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                                }
                            }
                        } else if (uri.getPath().contains("/create_plan_id/")) {
                            // Same flow as the study-plan branch, but the last path segment goes
                            // to MissionProgressActivity as its ID.
                            String create_plan_id = uri.getLastPathSegment();
                            if (!TextUtils.isEmpty(create_plan_id)) {
                                Intent intentStudyPlan = MissionProgressActivity.newInstance(activity, create_plan_id);
                                if (AppUtils.canStartActivity(activity, intentStudyPlan, false)) {
                                    AppUtils.startActivitySafely(activity, intentStudyPlan);
                                } else {
                                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Logger.logError("DemoCloud_WAKE__", "wake from user.");
        }
    }


    /**
     * Opens the course detail screen for tid, first trying the copy in LocalDataStore. Only on a
     * local miss is the course requested through HttpUtil.getCourseById, and in that case the
     * screen is started later from onUpdate. Both paths pass the same arguments to
     * CourseParticularsActivity, including 99.
     */
    private void createAssetManager(String tid) {
        Logger.logError("DemoCloud_WAKE__", "openCourse(tid): " + tid);
        if (!TextUtils.isEmpty(tid)) {
            try {
                CourseBean cb = LocalDataStore.getCourse(activity, tid);
                Logger.logError("DemoCloud_WAKE__", "openCourse(tid) CourseBean cb: " + cb);
                if (cb != null) {
                    Intent intentCourseParticular = CourseParticularsActivity.newInstance(activity, cb, null, 99);
                    if (AppUtils.canStartActivity(activity, intentCourseParticular, false)) {
                        AppUtils.startActivitySafely(activity, intentCourseParticular);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                    }
                } else {
                    Logger.logError("DemoCloud_WAKE__", "openCourse(tid)  HttpUtil.getCourseListById. ");
                    // The request is asynchronous, so this method returns before the course
                    // arrives; onUpdate, not onSuccess, carries the result and starts the screen.
                    HttpUtil.getCourseById(tid, new LoadCallback() {
                        @Override
                        public void onStart() {
                            try {
                                ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                        activity.getResources().getString(R.string.str_net_exception));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(Object result) {
                        }

                        @Override
                        public void onError(Exception error) {
                            error.printStackTrace();
                            try {
                                ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                        activity.getResources().getString(R.string.str_net_exception));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onProgress(int what) {
                            Logger.logError("DemoCloud_WAKE__", "openCourse(tid) fail: " + what);
                        }

                        @Override
                        public void onUpdate(Object result) {
                            // The result is cast straight to CourseBean; a null course is only
                            // logged and no screen opens.
                            CourseBean course = (CourseBean) result;
                            Logger.logError("DemoCloud_WAKE__", "openCourse(tid)  CourseBean course: " + course);
                            if (course != null) {
                                Intent intentCourseParticular = CourseParticularsActivity.newInstance(activity,
                                        course, null, 99);
                                if (AppUtils.canStartActivity(activity, intentCourseParticular, false)) {
                                    AppUtils.startActivitySafely(activity, intentCourseParticular);
                                } else {
                                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(
                                            R.string.str_cant_start_activity));
                                }
                            } else {
                                Logger.logError("DemoCloud_WAKE__", "openCourse(tid) 没有找到课程.");
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on method with case-sensitive equals: openMainType selects page 0 and
     * openFriendCircle selects page 2. Every other recognized value and any unknown value leave
     * the pager where it is.
     */
    private void handleDeepLink(Uri uri, String method) {
        if (method.equals("openMainType")) {
            // 进入主页
            try {
                viewPager.setCurrentItem(0);
            } catch (Exception e) {
            }
        } else if (method.equals("openProduct")) {
            try {
                String bookId = uri.getQueryParameter("bookId");
                String bookPlat = uri.getQueryParameter("bookPlat");
                String bookName = uri.getQueryParameter("bookName");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (method.equals("openFriendCircle")) {
            try {
                viewPager.setCurrentItem(2);
            } catch (Exception e) {
            }
        } else if (method.equals("openLiving")) {
            // 直播暂不处理
        } else if (method.equals("openBookClass")) {
            try {
                String classId = uri.getQueryParameter("classId");
                String className = uri.getQueryParameter("className");
                String hasSon = uri.getQueryParameter("hasSon");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the shared pool, building a new five-thread pool only when the static field is null.
     */
    public static ExecutorService getFixedThreadPool() {
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(5);
        }
        return fixedThreadPool;
    }

    /**
     * Given to MainPagerAdapter so pages can switch tabs. onStatus maps statuses 0 to 3 onto the
     * page with the same index and ignores any other value, while onText selects page 1.
     */
    private ActionListener mainPageListener = new ActionListener() {
        @Override
        public void onStatus(int status) {
            try {
                if (status == 3) {
                    viewPager.setCurrentItem(3);
                } else if (status == 2) {
                    viewPager.setCurrentItem(2);
                } else if (status == 1) {
                    viewPager.setCurrentItem(1);
                } else if (status == 0) {
                    viewPager.setCurrentItem(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onText(String text) {
            try {
                viewPager.setCurrentItem(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDone() {
            try {
                viewPager.setCurrentItem(1);
                // The category fragment's lazy load runs 200 ms after page 1 is selected, on the
                // pager's message queue and outside the surrounding try.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CategoryFragment categoryFragment = getCategoryFragment();
                        categoryFragment.checkLazyLoad();
                    }
                }, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when a new intent reaches this existing activity. setIntent must come before the
        // handlers because handleIntentData and handlePushBundle both read getIntent; without it
        // they would reprocess the old launch intent. The home fragment reloads its data between
        // the two handlers.
        super.onNewIntent(intent);
        Logger.logInfoWithTag(TAG, "onNewIntent.................");
        setIntent(intent);
        handleIntentData();
        try {
            if (homeFragment != null) {
                ((MainFragment) homeFragment).loadData(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handlePushBundle();
    }

    /**
     * 据jpush传过来的拓展字段处理应该跳转的类.
     */
    private void handlePushBundle() {
        // The JPush notification ID, joined with the user ID as userId_noticeID, keys a PushBundle
        // read from CacheManager; for example user 5 and notification 12 look up 5_12. With no
        // extras or no cached entry the method returns without acting.
        try {
            Bundle pushBundle = getIntent().getExtras();
            if (pushBundle == null)
                return;
            // getInt yields 0 when the extra is absent, so such an intent looks up a key ending in
            // _0.
            int noticeID = pushBundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String userId = AppUtils.getUserId(activity);
            PushBundle pushObject = (PushBundle) CacheManager.getInstance(activity).getObject(userId + "_" + noticeID);
            if (pushObject != null) {
                Logger.logError("push_debug", "HjMainActivity.java pushLogic pushBundle = " + pushObject.toString());
            } else
                return;
            // typeId picks the target: 1 loads a system message and opens its notice detail, 2
            // fetches a course by dataId, 3 opens a study plan, 4 runs the version check. An empty
            // typeId or any other value does nothing.
            if (!TextUtils.isEmpty(pushObject.typeId) && pushObject.typeId.equals("1")) {
                // Only onUpdate acts here; a null message opens nothing, and other callbacks are
                // ignored.
                MoocApi.getSystemMessageById(activity, pushObject.dataId, new LoadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onError(Exception error) {

                    }

                    @Override
                    public void onProgress(int what) {

                    }

                    @Override
                    public void onUpdate(Object result) {
                        try {
                            MessageBean mb = (MessageBean) result;
                            if (mb != null) {
                                Intent intent = NoticeDetailActivity.newInstance(activity, mb);
                                AppUtils.startActivitySafely(activity, intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(pushObject.typeId) && pushObject.typeId.equals("2")) {
                // Same flow as the network branch of createAssetManager, with the push payload's
                // dataId as the course ID.
                HttpUtil.getCourseById(pushObject.dataId, new LoadCallback() {
                    @Override
                    public void onStart() {
                        try {
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                    activity.getResources().getString(R.string.str_net_exception));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onError(Exception error) {
                        error.printStackTrace();
                        try {
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                                    activity.getResources().getString(R.string.str_net_exception));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProgress(int what) {
                        Logger.logError("DemoCloud_WAKE__", "openCourse(tid) fail: " + what);
                    }

                    @Override
                    public void onUpdate(Object result) {
                        try {
                            CourseBean course = (CourseBean) result;
                            Logger.logError("DemoCloud_WAKE__", "openCourse(tid)  CourseBean course: " + course);
                            if (course != null) {
                                Intent intentCourseParticular = CourseParticularsActivity.newInstance(activity,
                                        course, null, 99);
                                if (AppUtils.canStartActivity(activity, intentCourseParticular, false)) {
                                    AppUtils.startActivitySafely(activity, intentCourseParticular);
                                } else {
                                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(
                                            R.string.str_cant_start_activity));
                                }
                            } else {
                                Logger.logError("DemoCloud_WAKE__", "openCourse(tid) 没有找到课程.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(pushObject.typeId) && pushObject.typeId.equals("3")) {
                try {
                    // dataId is the plan ID and the payload's content fills the second argument.
                    Intent intentStudyPlan = StudyPlanActivity.newInstance(activity, pushObject.dataId, pushObject.content, null);
                    if (AppUtils.canStartActivity(activity, intentStudyPlan, false)) {
                        AppUtils.startActivitySafely(activity, intentStudyPlan);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(pushObject.typeId) && pushObject.typeId.equals("4")) {
                // Runs the same server version check, which may open the update screen or show the
                // newest-version dialog.
                checkUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts the adapter's page at position 1; returns null until initViews has set pagerAdapter.
     */
    public CategoryFragment getCategoryFragment() {
        if (pagerAdapter != null) {
            return (CategoryFragment) pagerAdapter.getItem(1);
        } else {
            return null;
        }
    }

    /**
     * Casts the adapter's page at position 2, under the same ordering rule as getCategoryFragment.
     */
    public LearningFragment getLeaningFragment() {
        if (pagerAdapter != null) {
            return (LearningFragment) pagerAdapter.getItem(2);
        } else {
            return null;
        }
    }

    /**
     * Casts the adapter's page at position 3, under the same ordering rule.
     */
    private UserFragment getMineFragment() {
        if (pagerAdapter != null) {
            return (UserFragment) pagerAdapter.getItem(3);
        }
        return null;
    }

    /**
     * Casts the adapter's page at position 0, under the same ordering rule.
     */
    private MainFragment getHomeFragment() {
        if (pagerAdapter != null) {
            return (MainFragment) pagerAdapter.getItem(0);
        }
        return null;
    }

    /**
     * Used only as a timer marker for the double-press exit: onBackPressed schedules it and checks
     * whether it is still scheduled, and when it runs it cancels its own scheduling, which closes
     * the two-second window.
     */
    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            TaskScheduler.getInstance().cancel(this);
        }
    };

    @Override
    public void onBackPressed() {
        // 两秒内再次按返回键则退到后台
        if (TaskScheduler.getInstance().isScheduled(exitRunnable)) {
            moveTaskToBack(false);
        } else {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_twiceclick_exit));
            TaskScheduler.getInstance().schedule(exitRunnable, 2000, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 is ignored. Code 220 comes from the add-course button, and code 200 with result
        // 206 refreshes the pages for a newly chosen platform.
        if (requestCode == 101) {
            // 不做处理
        } else if (requestCode == 220) {
            if (resultCode == Activity.RESULT_OK) {
                // The quick-create screen opens only on RESULT_OK and only when this cached path
                // is non-empty and names an existing file.
                String path = CacheManager.getInstance(HJApplication.getAppContext()).getString(Constants.KEY_COURSE_FILE_PATH);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    Intent intentNew = CurriculumQuickCreateActivity.newInstance(activity);
                    if (AppUtils.canStartActivity(activity, intentNew, false)) {
                        AppUtils.startActivitySafely(activity, intentNew);
                    }
                }
            }

        } else if (requestCode == 200) {
            if (resultCode == 206) {
                // The platform choice is read from the cache under Course_Choose; when it is
                // missing, home.reload receives null.
                CloudPlatformBean cp = (CloudPlatformBean) CacheManager.getInstance(HJApplication.getAppContext()).getObject("Course_Choose");
                String cloudplatform_id = null;
                if (cp != null) {
                    cloudplatform_id = cp.cloudPlatformID;
                }
                MainFragment home = getHomeFragment();
                if (home != null) {
                    home.reload(cloudplatform_id);
                }
                CategoryFragment category = getCategoryFragment();
                if (category != null) {
                    // The static needRefresh flag is set before loadTags, the same pairing
                    // onTabReselected uses.
                    CategoryFragment.needRefresh = true;
                    category.loadTags();
                }
                UserFragment ufrag = getMineFragment();
                if (ufrag != null) {
                    ufrag.loadUserData();
                }
                // After the three refreshes the pager returns to page 0 with animation, and only
                // then is the home alias update scheduled.
                viewPager.setCurrentItem(0, true);
                if (home != null) {
                    home.scheduleAliasUpdate();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared alert dialog, then removes this activity from ActivityStack and
        // clears instance before stopping both download services. The fragment list is emptied and
        // set to null, so onDestroy expects initViews to have created it.
        DialogUtils.dismissAlertDialog();
        Logger.logDebug(TAG, "onDestroy");
        ActivityStack.getInstance().removeActivity(this);
        // When the application supplies a RefWatcher, this activity is handed to LeakCanary so its
        // collection after destruction can be checked.
        RefWatcher refWatcher = HJApplication.getRefWatcher(activity);
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
        instance = null;
        stopService(new Intent(this, CourseDownloadService.class));
        stopService(new Intent(this, DownLoadService.class));
        for (Fragment tmpFragment : fragments) {
        }
        fragments.clear();
        fragments = null;
        Logger.logError("DemoCloud_平板生命周期__", HjMainActivity.class.getSimpleName() + "    onDestroy call");
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Fetches version data, then decides. If local is below the latest and the minimum is at or
     * above local, the update screen opens as forced; if local is only below the latest, it opens
     * as a suggestion. Otherwise a dialog says the installed version is the newest.
     */
    private void checkUpdate() {
        fetchVersionInfo(new ActionCallback() {
            private Dialog dialog;

            @Override
            public void onAction() {
                // The release notes come from the cache, not from the versionInfo field, so text
                // stored by an earlier fetch is shown when this fetch supplied none.
                String versionInfo = CacheManager.getInstance(HJApplication.getAppContext()).getString("version_info");
                // makes multilines if there is '|' symbol
                if (!TextUtils.isEmpty(versionInfo)) {
                    String where = "|";
                    versionInfo = versionInfo.replace(where, "\n");
                }
                // localVersionCode is read fresh on every check. The comparison with
                // minVersionCode is inclusive: with min 12, local 12 and latest 13 the update is
                // forced; a local build that is already the latest is never forced.
                localVersionCode = AppUtils.getVersionCode(activity);
                // forced update
                if (localVersionCode < versionCode && minVersionCode >= localVersionCode) {
                    boolean forceUpdate = true;
                    Intent app = AppUpdateActivity.newInstance(activity, versionInfo, versionName, updateUrl,
                            md5CheckCode, versionCode, minVersionCode, localVersionCode, forceUpdate);
                    if (AppUtils.canStartActivity(activity, app, false)) {
                        AppUtils.startActivitySafely(activity, app);
                    } else {
                        // show error message.
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                    }
                } else if (localVersionCode < versionCode)   // 建议升级
                {
                    boolean forceUpdate = false;
                    Intent app = AppUpdateActivity.newInstance(activity, versionInfo, versionName, updateUrl,
                            md5CheckCode, versionCode, minVersionCode, localVersionCode, forceUpdate);
                    if (AppUtils.canStartActivity(activity, app, false)) {
                        AppUtils.startActivitySafely(activity, app);
                    } else {
                        // show error message.
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                    }
                } else {
                    // The callback's dialog field holds this dialog so the confirm button's
                    // listener can dismiss it.
                    dialog = DialogUtils.showAlertDialog(activity, null, R.drawable.popup_icon_hint, getString(R.string.str_version_newest),
                            null, getString(R.string.str_sure), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }, false);
                }
            }
        });
    }

    /**
     * Filled by fetchVersionInfo and read by the decision in checkUpdate. Before any fetch the
     * codes are 0 and the strings null, and a later failed fetch leaves the previous values in
     * place.
     */
    private int minVersionCode;
    private int versionCode;
    private String versionName;
    private String versionInfo;
    private String md5CheckCode;
    private String updateUrl;
    private int localVersionCode;

    /**
     * callback.onAction runs on success, a non-1 result and a JSON error, and on a network error
     * only once a version code has been fetched. The update check then reaches a decision, using
     * whatever values the fields hold at that point.
     */
    private void fetchVersionInfo(final ActionCallback callback) {
        // appType=2 is sent as a query parameter, and the URL also serves as the request tag.
        String url = AppUtils.getBaseUrl(HJApplication.getAppContext()) + "app/version/findVersion.do?appType=2";
        GetRequest getRequest = OkHttpUtils.get(url);
        getRequest.tag(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                try {
                    JSONObject jobject = new JSONObject(json);
                    // A response without a result key counts as 1, so only an explicit other value
                    // skips parsing.
                    int result = 1;
                    if (jobject.has("result")) {
                        result = jobject.getInt("result");
                    }
                    if (result == 1) {
                        if (jobject.has("data")) {
                            JSONObject dataObject = jobject.getJSONObject("data");
                            try {
                                // If either code is missing, getString throws before the cache
                                // writes, so the cache receives both codes or neither, and the
                                // optional fields below are not read.
                                minVersionCode = Integer.parseInt(dataObject.getString("min_version_code"));
                                versionCode = Integer.parseInt(dataObject.getString("version_code"));
                                CacheManager.getInstance(HJApplication.getAppContext()).putString("version_code", String.valueOf(versionCode));
                                CacheManager.getInstance(HJApplication.getAppContext()).putString("min_version_code", String.valueOf(minVersionCode));
                                // Each optional field has its own catch, so a missing version_name
                                // does not stop version_info, md5_check_code or update_url from
                                // being read and cached.
                                try {
                                    versionName = dataObject.getString("version_name");
                                    CacheManager.getInstance(HJApplication.getAppContext()).putString("version_name", versionName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    versionInfo = dataObject.getString("version_info");
                                    CacheManager.getInstance(HJApplication.getAppContext()).putString("version_info", versionInfo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    md5CheckCode = dataObject.getString("md5_check_code");
                                    CacheManager.getInstance(HJApplication.getAppContext()).putString("md5_check_code", md5CheckCode);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    updateUrl = dataObject.getString("update_url");
                                    CacheManager.getInstance(HJApplication.getAppContext()).putString("update_url", updateUrl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The callback runs whether or not data was present, so the decision then
                        // uses whatever values the fields still hold.
                        callback.onAction();
                    } else {
                        callback.onAction();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onAction();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_net_error));
                // On a network error the decision runs only when an earlier fetch has set
                // versionCode; a first failed fetch ends with the toast alone.
                if (versionCode != 0) {
                    callback.onAction();
                }
            }
        });
    }

    private void initViews() {
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        // Paging is switched off on the custom pager; every page change in this class goes through
        // setCurrentItem.
        viewPager.setPagingEnabled(false);
        // An existing list is reused and the four fragments are appended to it in fixed order.
        if(fragments == null){
            fragments = new ArrayList<>();
        }
        homeFragment = MainFragment.newInstance();
        categoryFragment = CategoryFragment.newInstance();
        learningFragment = LearningFragment.newInstance();
        mineFragment = UserFragment.newInstance();
        fragments.add(homeFragment);
        fragments.add(categoryFragment);
        fragments.add(learningFragment);
        fragments.add(mineFragment);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mainPageListener, fragments);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit of 3 with four pages keeps every page's fragment alive next to the
        // current one.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates the tabs from the adapter, so getTabAt for positions 0 to 3
        // below returns them.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    viewPager.setCurrentItem(0, true);
                } else if (tab.getPosition() == 1) {
                    viewPager.setCurrentItem(1, true);
                } else if (tab.getPosition() == 2) {
                    viewPager.setCurrentItem(2, true);
                } else if (tab.getPosition() == 3) {
                    viewPager.setCurrentItem(3, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Leaving tab 2 triggers the learning fragment's lazy-load check.
                if (tab.getPosition() == 2) {
                    LearningFragment learningFragment = getLeaningFragment();
                    if (learningFragment != null) {
                        learningFragment.checkLazyLoad();
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the category tab again forces a tag reload through the static
                // needRefresh flag.
                if (tab.getPosition() == 1) {
                    CategoryFragment categoryFragment = getCategoryFragment();
                    if (categoryFragment != null) {
                        CategoryFragment.needRefresh = true;
                        categoryFragment.loadTags();
                    }
                }
            }
        });
        homeTab = tabLayout.getTabAt(0);
        courseTab = tabLayout.getTabAt(1);
        questionBankTab = tabLayout.getTabAt(2);
        meTab = tabLayout.getTabAt(3);

        // Resource selector icons go on first; each is replaced below only when
        // makeSelectorDrawable returns non-null, so the resources remain as the fallback.
        homeTab.setIcon(R.drawable.icon_home_selector);
        courseTab.setIcon(R.drawable.icon_course_selector);
        questionBankTab.setIcon(R.drawable.icon_questionbank_selector);
        meTab.setIcon(R.drawable.icon_me_selector);

        StateListDrawable homeDrawable = makeSelectorDrawable(this, icon_course,
                icon_course_press, icon_course_press);
        if (homeDrawable != null) {
            homeTab.setIcon(homeDrawable);
        }
        StateListDrawable courseDrawable = makeSelectorDrawable(this, icon_find,
                icon_find_press, icon_find_press);
        if (courseDrawable != null) {
            courseTab.setIcon(courseDrawable);
        }
        StateListDrawable questionDrawable = makeSelectorDrawable(this, icon_find,
                icon_find_press, icon_find_press);
        if (questionDrawable != null) {
            questionBankTab.setIcon(questionDrawable);
        }
        StateListDrawable meDrawable = makeSelectorDrawable(this, icon_me,
                icon_me_press, icon_me_press);
        if (meDrawable != null) {
            meTab.setIcon(meDrawable);
        }

        // Tab text colors are set only when both flags are true; otherwise the colors from the
        // layout remain.
        if (useTheme && hasLoaded) {
            tabLayout.setTabTextColors(getResources().getColor(R.color.colorBlack), colorBlue);
        }
        addCourseButton = (FloatingActionButton) findViewById(R.id.fab_course_add);
        addCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNew = QuickActivity.newInstance(activity);
                if (AppUtils.canStartActivity(activity, intentNew, false)) {
                    // Started for result with code 220, which onActivityResult handles on
                    // RESULT_OK.
                    activity.startActivityForResult(intentNew, 220);
                }
            }
        });
    }

    /**
     * Returns null when the normal or pressed drawable is missing, which makes initViews keep the
     * resource icon. StateListDrawable uses the first state set that matches, so order matters,
     * and the empty set last matches any state. For example, an enabled, selected tab shows
     * selectedDrawable even while pressed, because enabled plus selected is checked first.
     */
    private StateListDrawable makeSelectorDrawable(Context context, Drawable normalDrawable,
                                                   Drawable pressedDrawable, Drawable selectedDrawable) {
        if (normalDrawable == null || pressedDrawable == null) {
            return null;
        }
        StateListDrawable mStateDrawable = new StateListDrawable();
        int[] states = {android.R.attr.state_enabled, android.R.attr.state_selected};
        mStateDrawable.addState(states, selectedDrawable);
        int pressed_enabled[] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        mStateDrawable.addState(pressed_enabled, pressedDrawable);
        int selected[] = new int[]{android.R.attr.state_selected};
        mStateDrawable.addState(selected, selectedDrawable);
        int pressed[] = new int[]{android.R.attr.state_pressed};
        mStateDrawable.addState(pressed, pressedDrawable);
        int enabled[] = new int[]{android.R.attr.state_enabled};
        mStateDrawable.addState(enabled, normalDrawable);
        int unable[] = new int[]{};
        mStateDrawable.addState(unable, normalDrawable);
        return mStateDrawable;
    }

    @Override
    protected void onResume() {
        // Starts shake detection and, on every resume after the first, asks the home fragment to
        // load its cached data; the first resume follows onCreate, which has just built the
        // fragments.
        super.onResume();
        MobclickAgent.onResume(this);
        shakeDetector.start(sensorManager);
        if (!firstResume) {
            try {
                if (homeFragment != null) {
                    ((MainFragment) homeFragment).loadCachedData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        firstResume = false;
    }

    /**
     * True until the first onResume completes, then false for the life of this activity.
     */
    private boolean firstResume = true;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops the detector started in onResume.
        shakeDetector.stop();
    }

    /**
     * Builds an explicit intent for this activity with no extras or flags.
     */
    public static Intent newInstance(Context c) {
        Intent intent = new Intent(c, HjMainActivity.class);
        return intent;
    }

    public static HjMainActivity getInstance() {
        return instance;
    }

    private ShakeDetector.OnShakeListener shakeListener = new ShakeDetector.OnShakeListener() {
        @Override
        public void onShake() {
            // A detected shake only shows a toast.
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), "摇一摇");
        }
    };
}
