package cn.com.brirerel.mooc.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.RequestCallback;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.Teacher;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.StringCallback;
import cn.com.brirerel.openlibrary.okhttputils.request.PostRequest;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the course, exam, teacher and sync screens. Each one posts JSON to the platform and
 * hands the answer to the JsonResponseParser or BeanParser method of its kind.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";

    // Reads a non-empty answer.
    private interface Parser {
        void parse(String s) throws Exception;
    }

    // Reads what a successful answer hands on; json is the parsed answer s.
    private interface DataParser {
        Object parse(JSONObject json, String s) throws Exception;
    }

    /**
     * Offline gate: without a network it calls onStart, the same signal as an empty answer, and
     * returns false so that nothing is sent.
     */
    public static boolean canRequest(Context context, LoadCallback callback) {
        if (DownLoadService.getNetworkState(HJApplication.getAppContext()) != DownLoadService.NETWORK_NONE) {
            return true;
        }
        if (callback != null) {
            callback.onStart();
        }
        return false;
    }

    private static String url(Context context, String path) {
        return AppUtils.getServerUrl(context == null ? HJApplication.getAppContext() : context) + path;
    }

    /**
     * The JSON text of the name/value pairs, in their order; a null value is left out.
     */
    private static String json(Object... pairs) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                params.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    // The stored token, then the name/value pairs.
    private static String params(Object... pairs) {
        Object[] all = new Object[pairs.length + 2];
        all[0] = "token";
        all[1] = AppUtils.getToken();
        System.arraycopy(pairs, 0, all, 2, pairs.length);
        return json(all);
    }

    private static void send(String url, String content, StringCallback stringCallback) {
        Logger.logError(TAG, "url(POST) : " + url);
        RequestBody body = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url)
                .requestBody(body)
                .headers("content-type", "application/json");
        postRequest.execute(stringCallback);
    }

    /**
     * LoadCallback calls: an empty answer gives onStart, a failure onError, anything else goes to
     * the parser, which reports onUpdate or onProgress(result).
     */
    private static void post(String url, String content, final LoadCallback callback, final Parser parser) {
        if (!canRequest(null, callback)) {
            return;
        }
        send(url, content, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onStart();
                    }
                    return;
                }
                try {
                    parser.parse(s);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * TextCallback calls: result 1 gives onSuccess with the parsed data, another result onMessage
     * with the server's text, and offline, empty answers and failures give onError.
     */
    private static void postForData(String url, String content, final TextCallback callback, final DataParser parser) {
        if (DownLoadService.getNetworkState(HJApplication.getAppContext()) == DownLoadService.NETWORK_NONE) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        send(url, content, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(s)) {
                        throw new Exception("平台参数不正确.");
                    }
                    JSONObject json = new JSONObject(s);
                    int result = json.has("result") ? json.getInt("result") : 0;
                    if (callback == null) {
                        return;
                    }
                    if (result == 1) {
                        callback.onSuccess(parser.parse(json, s));
                    } else {
                        callback.onMessage(json.has("message") ? json.getString("message") : "");
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Answers that carry a result: 1 gives onUpdate with what the parser reads from the answer
     * (the parser runs also without a callback), any other result onProgress.
     */
    private static void postResult(String url, String content, final LoadCallback callback, final DataParser parser) {
        post(url, content, callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                int result = json.has("result") ? json.getInt("result") : 1;
                if (result != 1) {
                    if (callback != null) {
                        callback.onProgress(result);
                    }
                    return;
                }
                Object value = parser.parse(json, s);
                if (callback != null) {
                    callback.onUpdate(value);
                }
            }
        });
    }

    // onUpdate(null).
    private static void postResult(String url, String content, LoadCallback callback) {
        postResult(url, content, callback, (String) null);
    }

    // onUpdate gets the value of key (null when there is none).
    private static void postResult(String url, String content, LoadCallback callback, final String key) {
        postResult(url, content, callback, new DataParser() {
            @Override
            public Object parse(JSONObject json, String s) throws Exception {
                return key != null && json.has(key) ? json.getString(key) : null;
            }
        });
    }

    // Lists that the parser reads from a JSONArray under the given key.
    private interface ArrayParser {
        Object parse(JSONArray array);
    }

    private static void postArray(String url, String content, LoadCallback callback, final String key, final ArrayParser parser) {
        postResult(url, content, callback, new DataParser() {
            @Override
            public Object parse(JSONObject json, String s) throws Exception {
                return parser.parse(json.has(key) ? json.getJSONArray(key) : new JSONArray());
            }
        });
    }

    /**
     * Whether the stored token is still valid: onUpdate(Boolean) from data.flag.
     */
    public static void verifyToken(final Context context, String token, final LoadCallback callback) {
        post(url(context, "servlet/app/verifyToken"), json("token", token, "device", "1"), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseTokenFlag(s, context, callback);
            }
        });
    }

    /**
     * Password login. On result 1 the platforms and the token are stored and onUpdate gets the
     * whole answer.
     */
    public static void loginUser(final Context context, String phone, String password, String type, final LoadCallback callback) {
        String params = json("phoneno", phone, "password", password, "type", type, "device", "1");
        postResult(url(context, "servlet/app/loginInUser"), params, callback, new DataParser() {
            @Override
            public Object parse(JSONObject json, String s) throws Exception {
                CloudPlatformParser.parseCloudPlatforms(context, json);
                if (json.has("token")) {
                    AppUtils.saveToken(context, json.getString("token"));
                }
                return json;
            }
        });
    }

    public static void getCourseById(String courseId, final LoadCallback callback) {
        final Context context = HJApplication.getAppContext();
        post(url(context, "servlet/app/getCourseById"), params("course_id", courseId), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseCourseResponse(context, s, callback);
            }
        });
    }

    /**
     * The user's courses as a CourseBeanPack with the server's total.
     */
    public static void getUserCourseList2(final Context context, final LoadCallback callback) {
        post(url(context, "servlet/app/GetUserCourseList2"), params(), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseCoursePack(s, HJApplication.getAppContext(), callback);
            }
        });
    }

    /**
     * The user's courses as a plain list of CourseBean.
     */
    public static void getUserCourseList2(final Context context, final RequestCallback callback) {
        post(url(context, "servlet/app/GetUserCourseList2"), params(), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseCourseListResponse(HJApplication.getAppContext(), s, callback);
            }
        });
    }

    /**
     * Stores the banners in LocalDataStore; onUpdate(null) when done.
     */
    public static void getCarousel(final Context context, String token, final LoadCallback callback) {
        post(url(context, "servlet/app/getCarousel"), json("token", token), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseCarousel(context, s, callback);
            }
        });
    }

    /**
     * Stores the course tags in the tag database; onUpdate(null) when done.
     */
    public static void getCourseTags(final Context context, final LoadCallback callback) {
        post(url(context, "servlet/app/getCourseTags"), params(), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseTags(context, s, callback);
            }
        });
    }

    /**
     * The basic data of the platform's courses changed since updateTime, as CourseBasicBean.
     */
    public static void getCourseBasicList(final Context context, String updateTime, final LoadCallback callback) {
        postArray(url(context, "servlet/app/getCourseBasicList"), params("update_time", updateTime), callback, "courseList", new ArrayParser() {
            @Override
            public Object parse(JSONArray array) {
                return BeanParser.parseCourseBasicList(context, array);
            }
        });
    }

    public static void getMyCourses(final Context context, String updateTime, final LoadCallback callback) {
        postArray(url(context, "servlet/app/getMyCourses"), params("update_time", updateTime), callback, "courseList", new ArrayParser() {
            @Override
            public Object parse(JSONArray array) {
                return JsonResponseParser.parseMyCourses(context, array);
            }
        });
    }

    public static void getLessonTypeLogs(final Context context, String updateTime, final LoadCallback callback) {
        postArray(url(context, "servlet/app/getLessonTypeLogs"), params("update_time", updateTime), callback, "logList", new ArrayParser() {
            @Override
            public Object parse(JSONArray array) {
                return JsonResponseParser.parseCourseLogs(context, array);
            }
        });
    }

    public static void getLessonTypeCollects(final Context context, String updateTime, final LoadCallback callback) {
        postArray(url(context, "servlet/app/getLessonTypeCollects"), params("update_time", updateTime), callback, "collectList", new ArrayParser() {
            @Override
            public Object parse(JSONArray array) {
                return JsonResponseParser.parseCourseCollects(context, array);
            }
        });
    }

    public static void syncLessonLog(Context context, final LoadCallback callback) {
        postResult(url(context, "servlet/app/syncLessonLog"), params(), callback);
    }

    /**
     * The files attached to a course: onSuccess with a list of AnnexesBean.
     */
    public static void getCourseFiles(final Activity activity, String courseId, final TextCallback callback) {
        postForData(url(activity, "app/course/getCourseFiles.do"), params("courseId", courseId), callback, new DataParser() {
            @Override
            public Object parse(JSONObject json, String s) throws Exception {
                return BeanParser.parseAnnexesList(activity, json.has("data") ? json.getJSONArray("data") : new JSONArray());
            }
        });
    }

    /**
     * One page of a course's comments as a CommentBeanPack.
     */
    public static void getCourseComments(final Context context, int offset, int size, String courseId, final LoadCallback callback) {
        String params = params("firstSize", offset, "pageSize", size, "course_id", courseId);
        post(url(context, "servlet/app/getCourseComments"), params, callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseComments(s, context, callback);
            }
        });
    }

    public static void deleteCourseComment(Context context, String commentId, final LoadCallback callback) {
        postResult(url(context, "servlet/app/deleteCourseComment"), params("comment_id", commentId), callback);
    }

    /**
     * A course's materials, exams and practices as a CourseDetailBean.
     */
    public static void getCourseDetail(final Context context, final CourseBean course, final LoadCallback callback) {
        post(url(context, "servlet/app/getCourseDetail"), params("course_id", course.courseID), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseCourseDetail(context, s, course, callback);
            }
        });
    }

    /**
     * Joins the user to a course: onUpdate when joined, onProgress(6) for a course that must be
     * bought first.
     */
    public static void joinCourse(Context context, String courseId, final LoadCallback callback) {
        postResult(url(context, "servlet/app/joinCourse"), params("course_id", courseId), callback);
    }

    /**
     * Adds the course to the user's favourites (collect) or takes it out.
     */
    public static void collectCourse(Context context, String courseId, boolean collect, final LoadCallback callback) {
        String params = params("course_id", courseId, "collect", collect ? "1" : "0");
        postResult(url(context, "servlet/app/collectCourse"), params, callback);
    }

    /**
     * Posts a comment with a rating of 1 to 5 stars.
     */
    public static void addCourseComment(Context context, String courseId, int star, String content, final LoadCallback callback) {
        String params = params("course_id", courseId, "comment_star", star, "comment_content", content);
        postResult(url(context, "servlet/app/addCourseComment"), params, callback);
    }

    /**
     * The user's exams, with the pass status worked out, as a list of ExamineBean.
     */
    public static void getUserExamList(final Context context, final LoadCallback callback) {
        post(url(context, "servlet/app/getUserExamList"), params(), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseUserExamList(s, context, callback);
            }
        });
    }

    /**
     * The user's exam scores; the local exam rows are updated and onUpdate gets ShortExamineBean.
     */
    public static void getExam(final Context context, String token, final LoadCallback callback) {
        post(url(context, "servlet/app/getExam"), json("token", token), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseExamScores(context, s, callback);
            }
        });
    }

    public static void getExamRanklist(Context context, String examId, String token, final LoadCallback callback) {
        post(url(context, "servlet/app/getExamRanklist"), json("token", token, "exam_id", examId), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseRankList(s, callback);
            }
        });
    }

    public static void getExamLog(Context context, String examId, String token, final LoadCallback callback) {
        post(url(context, "servlet/app/getExamLog"), json("token", token, "exam_id", examId), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseExamLog(s, callback);
            }
        });
    }

    /**
     * Draws a paper of the exam; parseExamPaper caches its paper_id, paper_name and start_time under
     * userId and gives onUpdate the questions (a ChoiceQuestion list).
     */
    public static void getExamPaper(final Context context, final cn.com.brirerel.mooc.bean.ExamineBean exam, final String userId, final LoadCallback callback) {
        post(url(context, "servlet/app/getExamPaper"), params("exam_id", exam.examineID), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseExamPaper(context, s, exam, userId, callback);
            }
        });
    }

    /**
     * Hands in a paper's answers [{question_id, answer}]; the server scores it and onUpdate gets
     * the exam_score.
     */
    public static void submitExam(Context context, String paperId, JSONArray answers, final LoadCallback callback) {
        String params = params("paper_id", paperId, "answers", answers);
        postResult(url(context, "servlet/app/submitExam"), params, callback, "exam_score");
    }

    public static void getCertList(final Context context, int offset, int pageSize, final LoadCallback callback) {
        post(url(context, "servlet/app/getCertList"), params("firstSize", offset, "pageSize", pageSize), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseCertificates(s, context, callback);
            }
        });
    }

    public static void getOrderList(final Context context, int offset, int pageSize, final LoadCallback callback) {
        post(url(context, "servlet/app/getOrderList"), params("firstSize", offset, "pageSize", pageSize), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseMyOrders(s, context, callback);
            }
        });
    }

    /**
     * The current user's teacher record (null fields when the user is no teacher) as a Teacher.
     */
    public static void getTeacherInfo(Context context, final LoadCallback callback) {
        postResult(url(context, "servlet/app/getTeacherInfo"), params(), callback, new DataParser() {
            @Override
            public Object parse(JSONObject json, String s) {
                return new Gson().fromJson(s, Teacher.class);
            }
        });
    }

    /**
     * A teacher's profile with experiences and titles as a TeacherInfo.
     */
    public static void getTeacherInfo(final Context context, String teacherId, final LoadCallback callback) {
        postResult(url(context, "servlet/app/getTeacherInfo"), params("teacher_id", teacherId), callback, new DataParser() {
            @Override
            public Object parse(JSONObject json, String s) {
                return JsonResponseParser.parseTeacherInfo(context, s, callback);
            }
        });
    }

    /**
     * Saves one part of the teacher profile: infoType 2 is a work experience, 5 a title; mode 0 deletes,
     * 1 creates, 2 edits the entry itemId. Null values and a negative workYears are not sent.
     * onUpdate gets the entry's id.
     */
    public static void updateTeacherInfo(Context context, int infoType, int mode,
                                         String teacherName, String sex, String organization, String idNumber, String introduction,
                                         int workYears, String itemId, String itemName, String itemTitle,
                                         String duty, String beginTime, String endTime,
                                         String picture, String remark, final LoadCallback callback) {
        String params = params("type", infoType, "mode", mode, "teacher_name", teacherName, "sex", sex,
                "organization", organization, "id_number", idNumber, "introduction", introduction,
                "work_years", workYears >= 0 ? workYears : null, "id", itemId, "name", itemName, "title", itemTitle,
                "duty", duty, "begin_time", beginTime, "end_time", endTime, "picture", picture, "remark", remark);
        postResult(url(context, "servlet/app/updateTeacherInfo"), params, callback, "id");
    }

    public static void getStudyPlanLogByUser(final Context context, final LoadCallback callback) {
        post(url(context, "servlet/app/getStudyPlanLogByUser"), params(), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseStudyPlanLog(context, s, callback);
            }
        });
    }

    /**
     * One study plan with the user's progress, its courses and exams, as a StudyPlanDetail.
     */
    public static void getStudyPlanDetail(Context context, String planId, final LoadCallback callback) {
        post(url(context, "servlet/app/getStudyPlanDetail"), params("plan_id", planId), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseStudyPlanDetail(HJApplication.getAppContext(), s, callback);
            }
        });
    }

    /**
     * Courses that have practices, as a CourseBeanPack with the count "num".
     */
    public static void getCoursesHasPractice(final Context context, String token, int offset, int limit, final LoadCallback callback) {
        String params = json("token", token, "firstSize", offset, "pageSize", limit);
        post(url(context, "servlet/app/getCoursesHasPractice"), params, callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseCoursePackWithNum(s, context, callback);
            }
        });
    }

    /**
     * Joined courses that have practices; only courses stored locally are kept.
     */
    public static void getBuyedCoursesHasPractice(final Context context, String token, int offset, int limit, final LoadCallback callback) {
        String params = json("token", token, "firstSize", offset, "pageSize", limit);
        post(url(context, "servlet/app/getBuyedCoursesHasPractice"), params, callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseFilteredCoursesPaged(s, context, callback);
            }
        });
    }

    /**
     * The learning ranking of a scope (type) and period (cycle): onSuccess with a UserRankBean.
     */
    public static void getRanking(final Activity activity, String token, String deviceId, String type, String cycle, final TextCallback callback) {
        String params = json("token", token, "device", deviceId, "type", type, "cycle", cycle);
        postForData(url(activity, "app/ranking/getRanking.do"), params, callback, new DataParser() {
            @Override
            public Object parse(JSONObject json, String s) throws Exception {
                return BeanParser.parseUserRank(activity, json.has("data") ? json.getJSONObject("data") : new JSONObject());
            }
        });
    }

    public static void getCourseStudyLog(final Context context, String courseId, final LoadCallback callback) {
        post(url(context, "servlet/app/getCourseStudyLog"), params("course_id", courseId), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseStudyLogs(s, context, callback);
            }
        });
    }

    /**
     * Courses of the given approval status (3 pending, 2 listed), as a CourseBeanPack.
     */
    public static void getApproveList(final Context context, String baseUrl, int offset, int pageSize, int approved, int sortType, final LoadCallback callback) {
        String params = params("firstSize", offset, "pageSize", pageSize, "approved", approved, "ifDesc", sortType);
        post(baseUrl + "servlet/app/getApproveList", params, callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseCoursePackPaged(s, context, callback);
            }
        });
    }

    /**
     * Approval history entries whose status is in approved ("4;5"), as an AssessHistoryPack.
     */
    public static void getApproveHistoryList(final Context context, String baseUrl, int offset, int pageSize, String approved, final LoadCallback callback) {
        String params = params("firstSize", offset, "pageSize", pageSize, "approved", approved);
        post(baseUrl + "servlet/app/getApproveHistoryList", params, callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseAssessHistory(s, context, callback);
            }
        });
    }

    /**
     * Deletes history entries; ids are joined by ';'.
     */
    public static void deleteApproveHistory(Context context, String baseUrl, String ids, final LoadCallback callback) {
        postResult(baseUrl + "servlet/app/deleteApproveHistory", params("ids", ids), callback);
    }

    /**
     * Sends the study records and practice answers built by SynchronizeTools.
     */
    public static void syncUp(Context context, String jsonData, final LoadCallback callback) {
        postResult(url(context, "servlet/app/syncUp"), jsonData, callback);
    }

    /**
     * Fetches all study records into SynchronizeTools.downMaterials/downQuestions.
     */
    public static void syncDown(Context context, final LoadCallback callback) {
        post(url(context, "servlet/app/syncDown"), params(), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseSynchronizeData(s, callback);
            }
        });
    }

    /**
     * Same as syncDown, for the records changed after the newest local sync time.
     */
    public static void syncDownSince(Context context, final LoadCallback callback) {
        String params = params("update_time", LocalDataStore.getLatestSyncTime(HJApplication.getAppContext()));
        post(url(context, "servlet/app/syncDown"), params, callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseSynchronizeDataWithTimestamp(s, callback, false);
            }
        });
    }

    /**
     * Posts the exception log and waits for the answer; "1" means it was stored. Runs on the
     * caller's (background) thread.
     */
    public static String postException(Context context, byte[] buffer) throws Exception {
        String url = url(context, "servlet/app/postException");
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), buffer))
                .build();
        Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
        try {
            return response.body() == null ? "" : response.body().string().trim();
        } finally {
            response.close();
        }
    }
}
