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

    // Reads the "data" of a successful TextCallback answer.
    private interface DataParser {
        Object parse(JSONObject json) throws Exception;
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

    private static JSONObject tokenParams(String token) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private static JSONObject pageParams(String token, int firstSize, int pageSize) {
        JSONObject params = tokenParams(token);
        try {
            params.put("firstSize", firstSize);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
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
                        callback.onSuccess(parser.parse(json));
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
     * Answers that carry only a result: 1 gives onUpdate with the value of key (null when there
     * is none), any other result onProgress.
     */
    private static void parseResult(String s, LoadCallback callback, String key) throws JSONException {
        JSONObject json = new JSONObject(s);
        int result = json.has("result") ? json.getInt("result") : 1;
        if (callback == null) {
            return;
        }
        if (result == 1) {
            callback.onUpdate(key != null && json.has(key) ? json.getString(key) : null);
        } else {
            callback.onProgress(result);
        }
    }

    // Lists that the parser reads from a JSONArray under the given key.
    private interface ArrayParser {
        Object parse(JSONArray array);
    }

    private static void parseArray(String s, LoadCallback callback, String key, ArrayParser parser) throws JSONException {
        JSONObject json = new JSONObject(s);
        int result = json.has("result") ? json.getInt("result") : 1;
        if (callback == null) {
            return;
        }
        if (result == 1) {
            callback.onUpdate(parser.parse(json.has(key) ? json.getJSONArray(key) : new JSONArray()));
        } else {
            callback.onProgress(result);
        }
    }

    /**
     * Whether the stored token is still valid: onUpdate(Boolean) from data.flag.
     */
    public static void verifyToken(final Context context, String token, final LoadCallback callback) {
        JSONObject params = tokenParams(token);
        try {
            params.put("device", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url(context, "servlet/app/verifyToken"), params.toString(), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseFilteredCourses(s, context, callback);
            }
        });
    }

    /**
     * Password login. On result 1 the platforms and the token are stored and onUpdate gets the
     * whole answer.
     */
    public static void loginUser(final Context context, String phone, String password, String type, final LoadCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneno", phone);
            params.put("password", password);
            params.put("type", type);
            params.put("device", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url(context, "servlet/app/loginInUser"), params.toString(), callback, new Parser() {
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
                CloudPlatformParser.parseCloudPlatforms(context, json);
                if (json.has("token")) {
                    AppUtils.saveToken(context, json.getString("token"));
                }
                if (callback != null) {
                    callback.onUpdate(json);
                }
            }
        });
    }

    public static void getCourseById(String courseId, final LoadCallback callback) {
        final Context context = HJApplication.getAppContext();
        JSONObject params = tokenParams(AppUtils.getToken());
        try {
            params.put("course_id", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url(context, "servlet/app/getCourseById"), params.toString(), callback, new Parser() {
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
        post(url(context, "servlet/app/GetUserCourseList2"), tokenParams(AppUtils.getToken()).toString(), callback, new Parser() {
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
        post(url(context, "servlet/app/GetUserCourseList2"), tokenParams(AppUtils.getToken()).toString(), callback, new Parser() {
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
        post(url(context, "servlet/app/getCarousel"), tokenParams(token).toString(), callback, new Parser() {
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
        post(url(context, "servlet/app/getCourseTags"), tokenParams(AppUtils.getToken()).toString(), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseTags(context, s, callback);
            }
        });
    }

    private static String sinceParams(String updateTime) {
        JSONObject params = tokenParams(AppUtils.getToken());
        try {
            params.put("update_time", updateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * The basic data of the platform's courses changed since updateTime, as CourseBasicBean.
     */
    public static void getCourseComments(final Context context, String updateTime, final LoadCallback callback) {
        post(url(context, "servlet/app/getCourseBasicList"), sinceParams(updateTime), callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                parseArray(s, callback, "courseList", new ArrayParser() {
                    @Override
                    public Object parse(JSONArray array) {
                        return BeanParser.parseCourseBasicList(context, array);
                    }
                });
            }
        });
    }

    public static void getMyCourses(final Context context, String updateTime, final LoadCallback callback) {
        post(url(context, "servlet/app/getMyCourses"), sinceParams(updateTime), callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                parseArray(s, callback, "courseList", new ArrayParser() {
                    @Override
                    public Object parse(JSONArray array) {
                        return JsonResponseParser.parseMyCourses(context, array);
                    }
                });
            }
        });
    }

    public static void getLessonTypeLogs(final Context context, String updateTime, final LoadCallback callback) {
        post(url(context, "servlet/app/getLessonTypeLogs"), sinceParams(updateTime), callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                parseArray(s, callback, "logList", new ArrayParser() {
                    @Override
                    public Object parse(JSONArray array) {
                        return JsonResponseParser.parseCourseLogs(context, array);
                    }
                });
            }
        });
    }

    public static void getLessonTypeCollects(final Context context, String updateTime, final LoadCallback callback) {
        post(url(context, "servlet/app/getLessonTypeCollects"), sinceParams(updateTime), callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                parseArray(s, callback, "collectList", new ArrayParser() {
                    @Override
                    public Object parse(JSONArray array) {
                        return JsonResponseParser.parseCourseCollects(context, array);
                    }
                });
            }
        });
    }

    public static void syncLessonLog(Context context, final LoadCallback callback) {
        post(url(context, "servlet/app/syncLessonLog"), tokenParams(AppUtils.getToken()).toString(), callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                parseResult(s, callback, null);
            }
        });
    }

    /**
     * The files attached to a course: onSuccess with a list of AnnexesBean.
     */
    public static void getCourseFiles(final Activity activity, String courseId, final TextCallback callback) {
        JSONObject params = tokenParams(AppUtils.getToken());
        try {
            params.put("courseId", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postForData(url(activity, "app/course/getCourseFiles.do"), params.toString(), callback, new DataParser() {
            @Override
            public Object parse(JSONObject json) throws Exception {
                return BeanParser.parseAnnexesList(activity, json.has("data") ? json.getJSONArray("data") : new JSONArray());
            }
        });
    }

    /**
     * One page of a course's comments as a CommentBeanPack.
     */
    public static void getCourseComments(final Context context, int offset, int size, String courseId, final LoadCallback callback) {
        JSONObject params = pageParams(AppUtils.getToken(), offset, size);
        try {
            params.put("course_id", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url(context, "servlet/app/getCourseComments"), params.toString(), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseComments(s, context, callback);
            }
        });
    }

    public static void deleteCourseComment(Context context, String commentId, final LoadCallback callback) {
        JSONObject params = tokenParams(AppUtils.getToken());
        try {
            params.put("comment_id", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url(context, "servlet/app/deleteCourseComment"), params.toString(), callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                parseResult(s, callback, null);
            }
        });
    }

    /**
     * A course's materials, exams and practices as a CourseDetailBean.
     */
    public static void getCourseDetail(final Context context, final CourseBean course, final LoadCallback callback) {
        post(url(context, "servlet/app/getCourseDetail"), courseParams(course.courseID).toString(), callback, new Parser() {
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
        post(url(context, "servlet/app/joinCourse"), courseParams(courseId).toString(), callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                parseResult(s, callback, null);
            }
        });
    }

    /**
     * Adds the course to the user's favourites (collect) or takes it out.
     */
    public static void collectCourse(Context context, String courseId, boolean collect, final LoadCallback callback) {
        JSONObject params = courseParams(courseId);
        try {
            params.put("collect", collect ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url(context, "servlet/app/collectCourse"), params.toString(), callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                parseResult(s, callback, null);
            }
        });
    }

    /**
     * Posts a comment with a rating of 1 to 5 stars.
     */
    public static void addCourseComment(Context context, String courseId, int star, String content, final LoadCallback callback) {
        JSONObject params = courseParams(courseId);
        try {
            params.put("comment_star", star);
            params.put("comment_content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url(context, "servlet/app/addCourseComment"), params.toString(), callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                parseResult(s, callback, null);
            }
        });
    }

    private static JSONObject courseParams(String courseId) {
        JSONObject params = tokenParams(AppUtils.getToken());
        try {
            params.put("course_id", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The user's exams, with the pass status worked out, as a list of ExamineBean.
     */
    public static void getUserExamList(final Context context, final LoadCallback callback) {
        post(url(context, "servlet/app/getUserExamList"), tokenParams(AppUtils.getToken()).toString(), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseFlag(s, context, callback);
            }
        });
    }

    /**
     * The user's exam scores; the local exam rows are updated and onUpdate gets ShortExamineBean.
     */
    public static void getExam(final Context context, String token, final LoadCallback callback) {
        post(url(context, "servlet/app/getExam"), tokenParams(token).toString(), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseExamScores(context, s, callback);
            }
        });
    }

    private static String examParams(String examId, String token) {
        JSONObject params = tokenParams(token);
        try {
            params.put("exam_id", examId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static void getExamRanklist(Context context, String examId, String token, final LoadCallback callback) {
        post(url(context, "servlet/app/getExamRanklist"), examParams(examId, token), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseRankList(s, callback);
            }
        });
    }

    public static void getExamLog(Context context, String examId, String token, final LoadCallback callback) {
        post(url(context, "servlet/app/getExamLog"), examParams(examId, token), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseExamLog(s, callback);
            }
        });
    }

    /**
     * Draws a paper of the exam; parseExamList caches its paper_id, paper_name and start_time under
     * userId and gives onUpdate the questions (a ChoiceQuestion list).
     */
    public static void getExamPaper(final Context context, final cn.com.brirerel.mooc.bean.ExamineBean exam, final String userId, final LoadCallback callback) {
        post(url(context, "servlet/app/getExamPaper"), examParams(exam.examineID, AppUtils.getToken()), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseExamList(context, s, exam, userId, callback);
            }
        });
    }

    /**
     * Hands in a paper's answers [{question_id, answer}]; the server scores it and onUpdate gets
     * the exam_score.
     */
    public static void submitExam(Context context, String paperId, JSONArray answers, final LoadCallback callback) {
        JSONObject params = tokenParams(AppUtils.getToken());
        try {
            params.put("paper_id", paperId);
            params.put("answers", answers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url(context, "servlet/app/submitExam"), params.toString(), callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                parseResult(s, callback, "exam_score");
            }
        });
    }

    public static void getCertList(final Context context, int offset, int pageSize, final LoadCallback callback) {
        post(url(context, "servlet/app/getCertList"), pageParams(AppUtils.getToken(), offset, pageSize).toString(), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseCertificates(s, context, callback);
            }
        });
    }

    public static void getOrderList(final Context context, int offset, int pageSize, final LoadCallback callback) {
        post(url(context, "servlet/app/getOrderList"), pageParams(AppUtils.getToken(), offset, pageSize).toString(), callback, new Parser() {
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
        post(url(context, "servlet/app/getTeacherInfo"), tokenParams(AppUtils.getToken()).toString(), callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                int result = json.has("result") ? json.getInt("result") : 1;
                if (callback == null) {
                    return;
                }
                if (result == 1) {
                    callback.onUpdate(new Gson().fromJson(s, Teacher.class));
                } else {
                    callback.onProgress(result);
                }
            }
        });
    }

    /**
     * A teacher's profile with experiences and titles as a TeacherInfo.
     */
    public static void getTeacherInfo(final Context context, String teacherId, final LoadCallback callback) {
        JSONObject params = tokenParams(AppUtils.getToken());
        try {
            params.put("teacher_id", teacherId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url(context, "servlet/app/getTeacherInfo"), params.toString(), callback, new Parser() {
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
                Object teacherInfo = JsonResponseParser.parseTeacherInfo(context, s, callback);
                if (callback != null) {
                    callback.onUpdate(teacherInfo);
                }
            }
        });
    }

    /**
     * Saves one part of the teacher profile: infoType 2 is a work experience; mode 0 deletes,
     * 1 creates, 2 edits the entry itemId. Null values and a negative workYears are not sent.
     * onUpdate gets the entry's id.
     */
    public static void updateTeacherInfo(Context context, int infoType, int mode,
                                         String teacherName, String sex, String organization, String idNumber, String introduction,
                                         int workYears, String itemId, String itemName, String itemTitle,
                                         String duty, String beginTime, String endTime,
                                         String picture, String remark, final LoadCallback callback) {
        JSONObject params = tokenParams(AppUtils.getToken());
        try {
            params.put("type", infoType);
            params.put("mode", mode);
            params.put("teacher_name", teacherName);
            params.put("sex", sex);
            params.put("organization", organization);
            params.put("id_number", idNumber);
            params.put("introduction", introduction);
            if (workYears >= 0) {
                params.put("work_years", workYears);
            }
            params.put("id", itemId);
            params.put("name", itemName);
            params.put("title", itemTitle);
            params.put("duty", duty);
            params.put("begin_time", beginTime);
            params.put("end_time", endTime);
            params.put("picture", picture);
            params.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url(context, "servlet/app/updateTeacherInfo"), params.toString(), callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                parseResult(s, callback, "id");
            }
        });
    }

    public static void getStudyPlanLogByUser(final Context context, final LoadCallback callback) {
        post(url(context, "servlet/app/getStudyPlanLogByUser"), tokenParams(AppUtils.getToken()).toString(), callback, new Parser() {
            @Override
            public void parse(String s) {
                JsonResponseParser.parseStudyPlanLog(context, s, callback);
            }
        });
    }

    /**
     * Courses that have practices, as a CourseBeanPack with the count "num".
     */
    public static void getCoursesHasPractice(final Context context, String token, int offset, int limit, final LoadCallback callback) {
        post(url(context, "servlet/app/getCoursesHasPractice"), pageParams(token, offset, limit).toString(), callback, new Parser() {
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
        post(url(context, "servlet/app/getBuyedCoursesHasPractice"), pageParams(token, offset, limit).toString(), callback, new Parser() {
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
        JSONObject params = tokenParams(token);
        try {
            params.put("device", deviceId);
            params.put("type", type);
            params.put("cycle", cycle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postForData(url(activity, "app/ranking/getRanking.do"), params.toString(), callback, new DataParser() {
            @Override
            public Object parse(JSONObject json) throws Exception {
                return BeanParser.parseUserRank(activity, json.has("data") ? json.getJSONObject("data") : new JSONObject());
            }
        });
    }

    public static void getCourseStudyLog(final Context context, String courseId, final LoadCallback callback) {
        JSONObject params = tokenParams(AppUtils.getToken());
        try {
            params.put("course_id", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url(context, "servlet/app/getCourseStudyLog"), params.toString(), callback, new Parser() {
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
        JSONObject params = pageParams(AppUtils.getToken(), offset, pageSize);
        try {
            params.put("approved", approved);
            params.put("ifDesc", sortType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(baseUrl + "servlet/app/getApproveList", params.toString(), callback, new Parser() {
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
        JSONObject params = pageParams(AppUtils.getToken(), offset, pageSize);
        try {
            params.put("approved", approved);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(baseUrl + "servlet/app/getApproveHistoryList", params.toString(), callback, new Parser() {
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
        JSONObject params = tokenParams(AppUtils.getToken());
        try {
            params.put("ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(baseUrl + "servlet/app/deleteApproveHistory", params.toString(), callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                parseResult(s, callback, null);
            }
        });
    }

    /**
     * Sends the study records and practice answers built by SynchronizeTools.
     */
    public static void syncUp(Context context, String jsonData, final LoadCallback callback) {
        post(url(context, "servlet/app/syncUp"), jsonData, callback, new Parser() {
            @Override
            public void parse(String s) throws Exception {
                parseResult(s, callback, null);
            }
        });
    }

    /**
     * Fetches all study records into SynchronizeTools.downMaterials/downQuestions.
     */
    public static void syncDown(Context context, final LoadCallback callback) {
        post(url(context, "servlet/app/syncDown"), tokenParams(AppUtils.getToken()).toString(), callback, new Parser() {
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
        Context appContext = HJApplication.getAppContext();
        post(url(context, "servlet/app/syncDown"), sinceParams(LocalDataStore.getLatestSyncTime(appContext)), callback, new Parser() {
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
