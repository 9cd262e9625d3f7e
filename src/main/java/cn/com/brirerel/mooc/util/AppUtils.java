package cn.com.brirerel.mooc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.AccountBean;
import cn.com.brirerel.mooc.bean.CloudPlatformBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.download.library.db.DownloadPaths;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.passwordmanager.PasswordBean;
import cn.com.brirerel.mooc.passwordmanager.PasswordDao;
import cn.com.brirerel.mooc.start.PasswordLoginActivity;
import cn.com.brirerel.mooc.study.StudyUtils;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

import java.io.File;
import java.util.List;

/**
 * Session values that login stores (token, phone, chosen platform), the server addresses built on
 * them, screen navigation, formatting and the access rules shared by the screens.
 */
public class AppUtils {

    /**
     * System property that replaces Constants.baseUrl as the server base, e.g.
     * -Dmooc.server=http://127.0.0.1:8080/ (tests and the launcher point it at the stand-in server).
     */
    public static final String SERVER_PROPERTY = "mooc.server";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "telephone";
    private static final String KEY_PLATFORM = "Course_Choose";
    private static final String KEY_ACCOUNT = "account";
    /** Token of a visitor who has not signed in (see UserFragment). */
    private static final String GUEST_TOKEN = "123";

    private static int versionCode = -1;
    private static String versionName;
    private static int[] screenSize;

    // ---------- stored session ----------

    private static CacheManager cache(Context context) {
        return CacheManager.get(context != null ? context : HJApplication.getAppContext());
    }

    private static String read(Context context, String key) {
        String value = cache(context).getString(key);
        return value == null ? "" : value;
    }

    public static String getToken(Context context) {
        return read(context, KEY_TOKEN);
    }

    public static String getToken() {
        return getToken(null);
    }

    public static String getUserToken() {
        return getToken();
    }

    public static String getCurrentToken() {
        return getToken();
    }

    public static String getAccessToken() {
        return getToken();
    }

    /** The session token, sent as the device/session id by the bbs and mission requests. */
    public static String getDeviceId() {
        return getToken();
    }

    /** Token appended to material download URLs. */
    public static String getTimeToken() {
        return getToken();
    }

    public static String getStudentId() {
        return getToken();
    }

    public static String getLoginInfo() {
        return getToken();
    }

    public static void saveToken(Context context, String token) {
        cache(context).put(KEY_TOKEN, token == null ? "" : token);
    }

    /** Stores the token handed over by the agreement page. */
    public static void saveLoginInfo(Context context, String token) {
        saveToken(context, token);
    }

    /** The phone the user signed in with. */
    public static String getUserPhone(Context context) {
        return read(context, KEY_PHONE);
    }

    public static String getLoginPhone(Context context) {
        return getUserPhone(context);
    }

    /** Key of the local per-user rows (courses, materials, question cards): the user's phone. */
    public static String getUserToken(Context context) {
        return getUserPhone(context);
    }

    public static String getCurrentUserId(Context context) {
        return getUserPhone(context);
    }

    public static String getAccountKey(Context context) {
        return getUserPhone(context);
    }

    /** Push alias of this user. */
    public static String getAlias(Context context) {
        return getUserPhone(context);
    }

    /** Keeps the encrypted password for this phone on the current platform (password.db). */
    public static void saveAccount(Context context, String phone, String encryptedPassword) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(encryptedPassword)) {
            return;
        }
        PasswordBean bean = new PasswordBean();
        bean.sys_id = getBaseSystemId(context);
        bean.telephone = phone;
        bean.password = encryptedPassword;
        PasswordDao.savePassword(bean);
    }

    public static String encrypt(String password) {
        return TextUtils.isEmpty(password) ? "" : DesUtil.encrypt(password);
    }

    public static String decrypt(String encrypted) {
        return TextUtils.isEmpty(encrypted) ? "" : DesUtil.decrypt(encrypted);
    }

    // ---------- chosen platform ----------

    private static CloudPlatformBean getChosenPlatform(Context context) {
        Object bean = cache(context).getObject(KEY_PLATFORM);
        return bean instanceof CloudPlatformBean ? (CloudPlatformBean) bean : null;
    }

    /** Id of the platform chosen at login ("" before one is chosen). */
    public static String getPlatformId(Context context) {
        CloudPlatformBean bean = getChosenPlatform(context);
        return bean == null || bean.cloudPlatformID == null ? "" : bean.cloudPlatformID;
    }

    public static String getBusinessId(Context context) {
        return getPlatformId(context);
    }

    /** The platform id, which the platform's requests send as businessId. */
    public static String getUserId(Context context) {
        return getPlatformId(context);
    }

    public static String getBaseSystemId(Context context) {
        return getPlatformId(context);
    }

    public static String getPlatform(Context context) {
        return getPlatformId(context);
    }

    /** The platform's top-level course tags have the platform id as father id. */
    public static String getRootTagId(Context context) {
        return getPlatformId(context);
    }

    /** A login screen opened without a target platform drops any platform picked but not confirmed. */
    public static void initSystemId(Context context) {
        cache(context).remove("Course_Choose_Temp");
    }

    /** When the chosen platform has changed, downloads move to that platform's folder and queue. */
    public static void refreshSession() {
        String platformId = getPlatformId(HJApplication.getAppContext());
        if (!platformId.equals(DownloadPaths.userDir)) {
            DownloadManager.getInstance().switchUser(platformId);
        }
    }

    /** After the account is cached again, its phone becomes the stored login phone (not for guests). */
    public static void notifyAccountChanged() {
        Context context = HJApplication.getAppContext();
        Object account = cache(context).getObject(KEY_ACCOUNT);
        if (account instanceof AccountBean && !TextUtils.isEmpty(((AccountBean) account).user_phone)
                && !GUEST_TOKEN.equalsIgnoreCase(getToken(context))) {
            cache(context).put(KEY_PHONE, ((AccountBean) account).user_phone);
        }
    }

    public static void updateUserInfo() {
        notifyAccountChanged();
    }

    // ---------- server addresses ----------

    /** Constants.baseUrl, or the address set by the mooc.server property. */
    private static String getServerBase() {
        String server = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(server) ? Constants.baseUrl : (server.endsWith("/") ? server : server + "/");
    }

    /** Root of the chosen platform's API (sysRootPath from login), else the server base. Ends in "/". */
    public static String getPlatformUrl(Context context) {
        CloudPlatformBean bean = getChosenPlatform(context);
        if (bean == null || TextUtils.isEmpty(bean.cloudPlatformBaseUrl)) {
            return getServerBase();
        }
        return bean.cloudPlatformBaseUrl;
    }

    public static String getServerUrl(Context context) {
        return getPlatformUrl(context);
    }

    public static String getApiUrl(Context context) {
        return getPlatformUrl(context);
    }

    public static String getServerAddress(Context context) {
        return getPlatformUrl(context);
    }

    public static String getServerBaseUrl(Context context) {
        return getPlatformUrl(context);
    }

    public static String getResourceUrlPrefix(Context context) {
        return getPlatformUrl(context);
    }

    public static String getBaseUrl(Context context) {
        return getPlatformUrl(context);
    }

    public static String getBaseUrl() {
        return getPlatformUrl(null);
    }

    // ---------- navigation ----------

    /** True when some activity (or, with service, some service) handles the intent. */
    public static boolean canStartActivity(Context context, Intent intent, boolean service) {
        if (context == null || intent == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (service) {
            return !pm.queryIntentServices(intent, 0).isEmpty();
        }
        return intent.resolveActivity(pm) != null;
    }

    public static boolean isIntentAvailable(Context context, Intent intent, boolean service) {
        return canStartActivity(context, intent, service);
    }

    public static boolean canResolveIntent(Context context, Intent intent, boolean service) {
        return canStartActivity(context, intent, service);
    }

    /** Starts the screen; from a non-activity context it opens in a new task. */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
                    context.getString(R.string.str_cant_start_activity));
        }
    }

    public static void launchActivity(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void startIntent(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        startActivity(context, intent);
    }

    /** Puts the activity on ActivityStack, so signing out closes it too. */
    public static void initActivity(Activity activity) {
        ActivityStack.getInstance().addActivity(activity);
    }

    /** Clears the session token, opens the login screen and closes the screens behind it. */
    public static void gotoLogin(Activity activity) {
        Context context = activity != null ? activity : HJApplication.getAppContext();
        saveToken(context, "");
        startActivity(context, PasswordLoginActivity.newInstance(context, getBaseSystemId(context)));
        if (HjMainActivity.getInstance() != null) {
            HjMainActivity.getInstance().doFinish();
        } else {
            ActivityStack.getInstance().finishAll();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    public static void relogin(Activity activity) {
        gotoLogin(activity);
    }

    public static void reLogin(Activity activity) {
        gotoLogin(activity);
    }

    public static void navigateToLogin(Activity activity) {
        gotoLogin(activity);
    }

    public static void redirectToLogin(Activity activity) {
        gotoLogin(activity);
    }

    public static void handleAuthFailure(Activity activity) {
        gotoLogin(activity);
    }

    public static void handleNoToken(Activity activity) {
        gotoLogin(activity);
    }

    public static void handleNoUser(Activity activity) {
        gotoLogin(activity);
    }

    /** Sign-out: forgets the account and token, then shows the login screen. */
    public static void clearLoginInfo(Activity activity) {
        cache(activity).remove(KEY_ACCOUNT);
        gotoLogin(activity);
    }

    /** Opens a local file in an app that views its type. */
    public static void openFile(Activity activity, String path) {
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(activity, intent);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---------- device and app ----------

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Tells the user when there is no network. */
    public static boolean checkNetwork() {
        Context context = HJApplication.getAppContext();
        boolean available = isNetworkAvailable(context);
        if (!available) {
            ToastUtil.getInstance().showToast(context, context.getString(R.string.str_net_exception));
        }
        return available;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Reads the app's version once. */
    @SuppressWarnings("deprecation")
    public static void initAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static int getVersionCode(Context context) {
        if (versionCode < 0) {
            initAppInfo(context);
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        if (versionName == null) {
            initAppInfo(context);
        }
        return versionName == null ? "" : versionName;
    }

    /** Remembers the screen size for callers without a context. */
    public static void initDeviceInfo(Context context) {
        screenSize = getScreenSize(context);
    }

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        if (context == null && screenSize != null) {
            return screenSize;
        }
        Context c = context != null ? context : HJApplication.getAppContext();
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The settings toggle tb_tof_show: Constants.flagOn, flagOff, or -1 when never set. */
    public static int getTofShowFlag() {
        try {
            return Integer.parseInt(read(null, Constants.KEY_TOF_SHOW));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Whether downloads may run on a mobile network: the same settings toggle. */
    public static int getCloudFlag() {
        return getTofShowFlag();
    }

    // ---------- formatting ----------

    /** Byte count in the largest fitting unit after unit, e.g. (1536, "B") gives "1.50KB". */
    public static String formatWithPattern(long size, String unit) {
        String[] units = {unit, "K" + unit, "M" + unit, "G" + unit};
        double value = size;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return (i == 0 ? String.valueOf(size) : NumberUtils.formatNumber(value, 2)) + units[i];
    }

    /** Readable download status (2 waiting, 3 loading, 4 finished, 5 paused) for logs. */
    public static String formatStatus(int status) {
        switch (status) {
            case 2:
                return "等待(2)";
            case 3:
                return "下载中(3)";
            case 4:
                return "已完成(4)";
            case 5:
                return "暂停(5)";
            default:
                return "未下载(" + status + ")";
        }
    }

    public static String formatCacheStatus(int status) {
        return formatStatus(status);
    }

    /** Years of work with at most one decimal and no trailing ".0": "3.0" gives "3". */
    public static String formatYears(String years) {
        try {
            String text = NumberUtils.formatNumber(Double.parseDouble(years.trim()), 1);
            return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
        } catch (NumberFormatException | NullPointerException e) {
            return years == null ? "" : years;
        }
    }

    public static String formatWorkYears(String years) {
        return formatYears(years);
    }

    public static String formatPercent(float percent) {
        return NumberUtils.formatNumber(percent, 1);
    }

    /** Studied class hours of a joined course over its total, e.g. "学时：2.5/10.0". */
    public static String getCourseTime(Context context, CourseBean course) {
        float total = parseNumber(course.course_totalClassNum);
        float studied = StudyUtils.getCourseProgress(context, course);
        return "学时：" + NumberUtils.formatNumber(studied, 1) + "/" + NumberUtils.formatNumber(total, 1);
    }

    public static String formatCourseTime(Context context, CourseBean course) {
        return getCourseTime(context, course);
    }

    public static String getCourseStudyTime(Context context, CourseBean course) {
        return getCourseTime(context, course);
    }

    public static String getCourseDuration(Context context, CourseBean course) {
        return getCourseTime(context, course);
    }

    public static String getStudyTime(Context context, CourseBean course) {
        return getCourseTime(context, course);
    }

    /** Class hours a study task needs: the sum over its courses, "" when that is 0. */
    public static String getTotalClassHours(List<CourseBean> courses) {
        float total = 0;
        if (courses != null) {
            for (CourseBean course : courses) {
                total += parseNumber(course.course_totalClassNum);
            }
        }
        return total > 0 ? NumberUtils.formatNumber(total, 1) : "";
    }

    /** Badge colour for a member, fixed per phone number. */
    public static String getColorFor(String phone) {
        int hash = phone == null ? 0 : phone.hashCode();
        return Constants.colors[(hash & 0x7fffffff) % Constants.colors.length];
    }

    public static String getAvatarColor(String phone) {
        return getColorFor(phone);
    }

    /** Badge text for a member: the last two characters of the name. */
    public static String getSimpleName(String name) {
        if (name == null) {
            return "";
        }
        name = name.trim();
        return name.length() <= 2 ? name : name.substring(name.length() - 2);
    }

    public static String getNameAbbreviation(String name) {
        return getSimpleName(name);
    }

    private static float parseNumber(String text) {
        try {
            return TextUtils.isEmpty(text) ? 0 : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------- access rules ----------

    /** course_ifBuy "1": the user has joined (or bought) the course. */
    private static boolean isJoined(CourseBean course) {
        return course != null && "1".equalsIgnoreCase(course.course_ifBuy);
    }

    /** Free course: its type code is freeType or it costs no credits (course_score 0). */
    public static boolean isFree(CourseBean course, int freeType) {
        if (course == null) {
            return false;
        }
        return String.valueOf(freeType).equals(course.course_type_str)
                || (!TextUtils.isEmpty(course.course_score) && parseNumber(course.course_score) == 0);
    }

    public static boolean isChargeFree(CourseBean course, int freeType) {
        return isFree(course, freeType);
    }

    public static boolean isCourseOfType(CourseBean course, int freeType) {
        return isFree(course, freeType);
    }

    /** A material may be played when its course is joined or free. */
    public static boolean isMaterialAllowed(CourseBean course, MaterialBean material, int freeType) {
        return material != null && (isJoined(course) || isFree(course, freeType));
    }

    /** An exam opens when it belongs to no stored course, or its course is joined or free. */
    public static boolean checkExamAvailable(CourseBean course, ExamineBean exam, int freeType) {
        return exam != null && (course == null || isJoined(course) || isFree(course, freeType));
    }

    /** A course practice opens when the page granted access or the course is joined. */
    public static boolean canAccessPractice(CourseBean course, PracticeBean practice, boolean hasAccess) {
        return practice != null && (hasAccess || isJoined(course));
    }
}
