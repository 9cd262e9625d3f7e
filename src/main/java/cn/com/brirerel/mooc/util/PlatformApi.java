/*
 * Wraps the platform's server endpoints in static methods that check connectivity, build a
 * request, send it through OkHttpUtils and turn the reply into callback calls. Each request method
 * first calls one of the two readiness checks. It then joins the server URL from AppUtils with a
 * fixed path, adds its parameters as a JSON body for POST or as HttpParams for GET, and tags the
 * request with its own URL, which lets cancelStudyPlanList cancel plan-list requests. In most
 * replies an integer "result" of 1 means success, and any other value, including a missing field
 * read as 0, takes the failure branch. LoadCallback methods report through onUpdate and
 * onProgress, TextCallback methods through onSuccess and onMessage, and both send transport and
 * parse failures to onError.
 */
package cn.com.brirerel.mooc.util;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brirerel.mooc.bbs.bean.BbsAskerDetailBean;
import cn.com.brirerel.mooc.bbs.bean.BbsShareDetailBean;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.course_recording.CourseTypeBean;
import cn.com.brirerel.mooc.course_recording.MyCourseBean;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.mission.MissionForMineBean;
import cn.com.brirerel.mooc.mission.MissionForMineProgressBean;
import cn.com.brirerel.mooc.mission.MissionPageResult;
import cn.com.brirerel.mooc.mission.MissionProgressPageResult;
import cn.com.brirerel.mooc.mission.StudyPlanInfoBean;
import cn.com.brirerel.mooc.missionutils.MemberModel;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.StringCallback;
import cn.com.brirerel.openlibrary.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口操作工具类
 */
public class PlatformApi {
    /**
     * Tag handed to Logger for the reply-side log lines inside the callbacks; the request-side log
     * lines use their own literal tag instead.
     */
    private static final String LOG_TAG = "n";

    /**
     * 判断当前是否有网络
     */
    public static boolean isPlatformReady(Context context, LoadCallback callback) {
        // 判断参数
        if (context == null) {
            // A null context skips the network check entirely and reports the platform as ready,
            // so the calling method goes on to build its request with that null context.
            return true;
        }
        // 判断网络
        if (DownLoadService.getNetworkState(context) == DownLoadService.NETWORK_NONE) {
            // When there is no network, onStart is the only signal the caller receives. A null
            // callback makes the failure silent apart from the false return value.
            if (callback != null) {
                callback.onStart();
            }
            // Every LoadCallback request method returns at once on false, so no URL is built,
            // nothing is logged and no request is sent.
            return false;
        }
        // Any network state other than NETWORK_NONE counts as ready; the kind of connection is not
        // examined further.
        return true;
    }

    /**
     * 判断当前是否有网络
     */
    public static boolean isPlatformReadyWithError(Context context, TextCallback callback) {
        // 判断参数
        if (context == null) {
            // Same null-context rule as isPlatformReady: the check is skipped and true is
            // returned.
            return true;
        }
        // 判断网络
        if (DownLoadService.getNetworkState(context) == DownLoadService.NETWORK_NONE) {
            // TextCallback callers learn of the missing network through onError, the same method
            // that their transport failures and empty replies reach, rather than through onStart.
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return false;
        }
        return true;
    }

    /**
     * Posts a study plan as JSON. The outcome arrives through the LoadCallback: onUpdate(null)
     * when result is 1, onProgress with the server's code for any other result, onError on
     * transport or parse failure, and onStart when there is no network or the reply body is empty.
     * members must be non-null and every member's telephone must be non-null, because the loop
     * below dereferences both. context and callback are final so that the anonymous StringCallback
     * can capture them.
     */
    public static void submitStudyPlan(final Context context, String name, String availableBegin, String availableEnd, String introduction
                                      , String courseList, String finishPlanNum, List<MemberModel> members, String type, String studyPlanId
                                      , final LoadCallback callback) {
        // 判断网络
        if (!isPlatformReady(context, callback)) {
            return;
        }

        // The token is read once per call. If it is empty, the body simply carries no token key
        // and the request is still sent.
        String token = AppUtils.getToken();
        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/studyPlan/doSubmit.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        // Keys are added in a fixed order inside one try block, so a failure partway leaves only
        // the earlier keys in the body.
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
            // Plan fields are copied as given, with no checks on the date strings, the description
            // or the plan-count text.
            params.put("name", name);
            params.put("availableBegain", availableBegin);
            params.put("availableEnd", availableEnd);
            params.put("introduction", introduction);
            params.put("courseList", courseList);
            params.put("finishPlanNum", finishPlanNum);
            // Only members whose phone number passes validation are collected into userList; the
            // caller's members list itself is not modified.
            JSONArray userList = new JSONArray();
            for (MemberModel member : members) {
                JSONObject member01 = new JSONObject();
                member01.put("name", member.name);
                // Hyphens are removed before validation, so a number entered with dashes is both
                // checked and sent in its bare form, for example "12-34" becomes "1234".
                String phone = member.telephone.replaceAll("-", "");
                // A member whose cleaned number fails ValidateUtils.isValidPhone is left out of
                // userList without any notice to the caller; its name is dropped along with it.
                if (ValidateUtils.isValidPhone(phone)) {
                    member01.put("phone", phone);
                    userList.put(member01);
                }
            }
            // userList is always added, even when empty, so a plan whose members all fail
            // validation still posts an empty array.
            params.put("userList", userList);
            params.put("type", type);
            params.put("studyPlanId", studyPlanId);
        } catch (JSONException e) {
            // A JSONException only prints a stack trace. Execution falls through, and the request
            // is still sent with whatever keys were added before the failure.
            e.printStackTrace();
        }
        // The same string is logged and sent, so the formatted log shows exactly the body that
        // goes to the server.
        String content = params.toString();
        Logger.logError("示例系统_接口调用__", JsonFormatter.formatJson(content));
        Logger.logError("示例系统_接口调用__", "url(POST) : " + url);

        // The body takes its media type from Constants.jsonMediaType; the content-type header set
        // on the builder below is sent in addition.
        RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        // The request is tagged with its URL, which is the handle OkHttpUtils.cancelTag uses. The
        // outcome reaches the caller only through the StringCallback methods below, never through
        // a return value.
        OkHttpUtils.post(url)
                .tag(url)
                .requestBody(requestBody)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        // Every body delivered to onSuccess goes through parseResponse, which
                        // chooses between onStart, onUpdate, onProgress and onError.
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base StringCallback handling runs first, and then the library's
                        // exception is forwarded unchanged to the caller's onError.
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        // An empty or null body is reported through onStart, the same method
                        // isPlatformReady uses when there is no network.
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onStart();
                            }
                            return;
                        }
                        Logger.logInfoWithTag(LOG_TAG, "接口返回结果：" + result);
                        JSONObject root = null;
                        try {
                            root = new JSONObject(result);
                            int errorCode = 0;
                            // A reply without "result" leaves errorCode at 0 and takes the failure
                            // branch. For example, {} gives onProgress(0), {"result":1} gives
                            // onUpdate(null), and {"result":5} gives onProgress(5).
                            if (root.has("result")) {
                                errorCode = root.getInt("result");
                            }
                            // Only the exact value 1 counts as success; negative codes and any
                            // other numbers go to onProgress alike.
                            if (errorCode == 1) {
                                if (callback != null) {
                                    // Success carries no payload, so the caller learns only that
                                    // the server returned result 1.
                                    callback.onUpdate(null);
                                }
                            } else {
                                if (callback != null) {
                                    // The raw server code is passed through onProgress, leaving
                                    // its interpretation to the caller.
                                    callback.onProgress(errorCode);
                                }
                            }
                        } catch (JSONException e) {
                            // Bodies that are not a JSON object, or whose "result" cannot be read
                            // as an int, end here with the parse exception passed to onError.
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the department list and stores it through BeanParser rather than handing it to the
     * caller; onUpdate(null) only signals that the save step ran. No token is read here, unlike
     * submitStudyPlan. context is final because the reply handler needs it for the save call.
     */
    public static void getDepartments(final Context context, String businessId, String updateTime, final LoadCallback callback) {
        // 判断网络
        if (!isPlatformReady(context, callback)) {
            return;
        }

        // The path is appended directly to the server URL, so that URL is expected to end with a
        // separator.
        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/department/getDepartments.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // Both filters are optional; an empty businessId or updateTime is left out, so passing
            // neither posts {}. businessId is sent under the key busId.
            if (!TextUtils.isEmpty(businessId)) {
                params.put("busId", businessId);
            }
            // updateTime is passed through as text with no format check.
            if (!TextUtils.isEmpty(updateTime)) {
                params.put("updateTime", updateTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = params.toString();
        Logger.logError("示例系统_接口调用__", JsonFormatter.formatJson(content));
        Logger.logError("示例系统_接口调用__", "url(POST) : " + url);

        RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        // Tagged with its URL like the other requests; no cancel helper in this class rebuilds
        // this particular tag.
        OkHttpUtils.post(url)
                .tag(url)
                .requestBody(requestBody)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Transport failures go straight to the caller's onError after the base
                        // handling; nothing is saved on this path.
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        // An empty reply gives onStart, exactly as in submitStudyPlan, and nothing
                        // is saved.
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onStart();
                            }
                            return;
                        }
                        Logger.logError(LOG_TAG, "接口返回结果：" + result);
                        JSONObject root = null;
                        try {
                            root = new JSONObject(result);
                            int errorCode = 0;
                            if (root.has("result")) {
                                errorCode = root.getInt("result");
                            }
                            // A missing "result" reads as 0, so such a reply neither saves
                            // anything nor reports success.
                            if (errorCode == 1) {
                                // A success reply without departmentList still reaches
                                // onUpdate(null), so a success callback does not by itself mean
                                // that anything was saved.
                                if (root.has("departmentList")) {
                                    JSONArray departments = root.getJSONArray("departmentList");
                                    // The save call is made before onUpdate fires. Because
                                    // onUpdate receives null, a caller wanting the departments
                                    // must read them from wherever saveMemberDepartmentModels
                                    // stores them.
                                    BeanParser.saveMemberDepartmentModels(context, departments);
                                }
                                if (callback != null) {
                                    callback.onUpdate(null);
                                }
                            } else {
                                if (callback != null) {
                                    // Failure codes are passed to onProgress unchanged and skip
                                    // the save step.
                                    callback.onProgress(errorCode);
                                }
                            }
                        } catch (JSONException e) {
                            // A departmentList that is not a JSON array makes getJSONArray throw,
                            // which also lands here, so the save is skipped and onError fires
                            // instead of onUpdate.
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as getDepartments against getUserList.do: the optional busId and updateTime
     * filters are sent, and on success the userList array is passed to BeanParser.saveMemberModels
     * before onUpdate(null).
     */
    public static void getUserList(final Context context, String businessId, String updateTime, final LoadCallback callback) {
        // 判断网络
        if (!isPlatformReady(context, callback)) {
            return;
        }

        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/department/getUserList.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // As in getDepartments, an empty businessId or updateTime is simply left out of the
            // body.
            if (!TextUtils.isEmpty(businessId)) {
                params.put("busId", businessId);
            }
            if (!TextUtils.isEmpty(updateTime)) {
                params.put("updateTime", updateTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = params.toString();
        Logger.logError("示例系统_接口调用__", JsonFormatter.formatJson(content));
        Logger.logError("示例系统_接口调用__", "url(POST) : " + url);

        RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        OkHttpUtils.post(url)
                .tag(url)
                .requestBody(requestBody)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onStart();
                            }
                            return;
                        }
                        Logger.logError(LOG_TAG, "接口返回结果：" + result);
                        JSONObject root = null;
                        try {
                            root = new JSONObject(result);
                            int errorCode = 0;
                            if (root.has("result")) {
                                errorCode = root.getInt("result");
                            }
                            if (errorCode == 1) {
                                // A success reply without userList skips the save but still
                                // reports onUpdate(null).
                                if (root.has("userList")) {
                                    JSONArray users = root.getJSONArray("userList");
                                    // The users are saved through BeanParser, and the callback
                                    // receives none of them directly.
                                    BeanParser.saveMemberModels(context, users);
                                }
                                if (callback != null) {
                                    callback.onUpdate(null);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onProgress(errorCode);
                                }
                            }
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Loads one page of a study plan's log entries and delivers them through onUpdate as a
     * MissionProgressPageResult that also carries the server's total count. pageIndex counts from
     * 0, because page 0 maps to offset 0. Failure codes go to onProgress, and empty replies and
     * missing network go to onStart.
     */
    public static void getStudyPlanLogs(final Context context, String studyPlanId, int pageIndex, int pageSize, final LoadCallback callback) {
        // 判断网络
        if (!isPlatformReady(context, callback)) {
            return;
        }

        // The token comes from AppUtils and is added only when it is non-empty.
        String token = AppUtils.getToken();
        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/studyPlan/toStudyPlanlogListById.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
            // studyPlanId is put without an emptiness check, unlike the optional fields in other
            // methods.
            params.put("studyPlanId", studyPlanId);
            // The offset is pageIndex times pageSize. For example, pageIndex 3 with pageSize 10
            // gives firstSize 30.
            params.put("firstSize", pageIndex * pageSize);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = params.toString();
        Logger.logError("示例系统_接口调用__", JsonFormatter.formatJson(content));
        Logger.logError("示例系统_接口调用__", "url(POST) : " + url);

        RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        OkHttpUtils.post(url)
                .tag(url)
                .requestBody(requestBody)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onStart();
                            }
                            return;
                        }
                        Logger.logInfoWithTag(LOG_TAG, "接口返回结果：" + result);
                        JSONObject root = null;
                        try {
                            root = new JSONObject(result);
                            int errorCode = 0;
                            if (root.has("result")) {
                                errorCode = root.getInt("result");
                            }
                            if (errorCode == 1) {
                                // total defaults to 0 and logs defaults to an empty list. A bare
                                // {"result":1} therefore yields a result object with total 0 and
                                // no entries, rather than null.
                                int total = 0;
                                if (root.has("totalNum")) {
                                    total = root.getInt("totalNum");
                                }
                                // The empty default means onUpdate never receives a null list on
                                // the success branch.
                                List<MissionForMineProgressBean> logs = new ArrayList<MissionForMineProgressBean>();
                                if (root.has("resultInfo")) {
                                    JSONArray resultInfo = root.getJSONArray("resultInfo");
                                    // The parsed list replaces the empty default only when
                                    // resultInfo is present. A resultInfo that is not an array
                                    // throws, and the exception goes to onError.
                                    logs = BeanParser.parseMissionForMineProgressList(context, resultInfo);
                                }
                                if (callback != null) {
                                    // The page result is built only when there is a callback to
                                    // receive it; total and the list are set directly on its
                                    // public fields.
                                    MissionProgressPageResult result0 = new MissionProgressPageResult();
                                    result0.total = total;
                                    result0.progressMissions = logs;
                                    callback.onUpdate(result0);
                                }
                            } else {
                                if (callback != null) {
                                    // As in the other LoadCallback methods, a non-1 result is
                                    // reported with its raw code and no page result is built.
                                    callback.onProgress(errorCode);
                                }
                            }
                        } catch (JSONException e) {
                            // Parse failures anywhere in the reply, including in totalNum, end
                            // here.
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Cancels pending getStudyPlanList requests by rebuilding the same URL that they use as their
     * tag. It must see the same server URL from AppUtils as the requests did; otherwise the tags
     * do not match and those requests are not cancelled. No network check is made and no callback
     * is invoked. Every pending plan-list request shares this one tag, so all of them are
     * cancelled together.
     */
    public static void cancelStudyPlanList(final Context context) {
        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/studyPlan/toStudyPlanListById.do";
        // cancelTag is called on the instance that getInstance returns, while requests are started
        // through the static post builder.
        OkHttpUtils.getInstance().cancelTag(url);
    }

    /**
     * Loads one page of the study plans returned for the stored token and delivers them as a
     * MissionPageResult through onUpdate. The offset is pageIndex times pageSize, so pageIndex
     * counts from 0. Empty replies and missing network give onStart, and failure codes give
     * onProgress.
     */
    public static void getStudyPlanList(final Context context, int pageIndex, int pageSize, final LoadCallback callback) {
        // 判断网络
        if (!isPlatformReady(context, callback)) {
            return;
        }

        String token = AppUtils.getToken();
        String baseUrl = AppUtils.getServerUrl(context);
        // This URL also serves as the tag that cancelStudyPlanList rebuilds, so the path must stay
        // identical in both methods or cancellation stops matching.
        final String url = baseUrl + "app/studyPlan/toStudyPlanListById.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // Without a stored token, the body carries only the paging fields.
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
            // The offset is pageIndex times pageSize. For example, pageIndex 2 with pageSize 20
            // sends firstSize 40.
            params.put("firstSize", pageIndex * pageSize);
            // pageSize is sent as given; zero or negative sizes are not rejected here.
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = params.toString();
        Logger.logError("示例系统_接口调用__", JsonFormatter.formatJson(content));
        Logger.logError("示例系统_接口调用__", "url(POST) : " + url);

        RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        OkHttpUtils.post(url)
                .tag(url)
                .requestBody(requestBody)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onStart();
                            }
                            return;
                        }
                        Logger.logInfoWithTag(LOG_TAG, "接口返回结果：" + result);
                        JSONObject root = null;
                        try {
                            root = new JSONObject(result);
                            int errorCode = 0;
                            if (root.has("result")) {
                                errorCode = root.getInt("result");
                            }
                            // Only result 1 builds a page; any other code, including 0 for a
                            // missing field, goes to onProgress.
                            if (errorCode == 1) {
                                int total = 0;
                                if (root.has("totalNum")) {
                                    total = root.getInt("totalNum");
                                }
                                List<MissionForMineBean> missions = new ArrayList<MissionForMineBean>();
                                if (root.has("resultInfo")) {
                                    JSONArray resultInfo = root.getJSONArray("resultInfo");
                                    // missions keeps its empty default when resultInfo is absent,
                                    // so the callback receives an empty list together with the
                                    // server's total.
                                    missions = BeanParser.parseMissionForMineList(context, resultInfo);
                                }
                                if (callback != null) {
                                    // The result object is filled field by field and passed to
                                    // onUpdate in the same step.
                                    MissionPageResult result0 = new MissionPageResult();
                                    result0.total = total;
                                    result0.missions = missions;
                                    callback.onUpdate(result0);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onProgress(errorCode);
                                }
                            }
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Posts a filtered and sorted course query, and leaves all reply handling beyond the
     * empty-body check to JsonResponseParser.parseCoursePack, which receives the same callback.
     * The token is supplied by the caller rather than read from AppUtils.
     */
    public static void getPlanCourseList(final Context context, String token, int pageIndex, int pageSize
            , int sortType, int position, int filterType, String authorBusinessId, String courseTypeId, int positionPrice, int minPrice, int maxPrice
            , String tagId, final LoadCallback callback) {
        // 判断网络
        if (!isPlatformReady(context, callback)) {
            return;
        }

        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/studyPlan/toPlanCourseListByOrder.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // Unlike the other methods, the token is put without an emptiness check.
            params.put("token", token);
            // Here pageIndex is sent unscaled as firstSize, unlike the study plan lists, which
            // multiply by pageSize. Whatever value is passed becomes the offset as is.
            params.put("firstSize", pageIndex);
            params.put("pageSize", pageSize);
            // sortType is sent under ifDesc exactly as passed.
            params.put("ifDesc", sortType);
            // A position of -1 means that no order field is sent; any other value, including 0, is
            // sent as order.
            if (position != -1) {
                params.put("order", position);
            }
            // courseTypeId is sent under query_name with no emptiness check.
            params.put("query_name", courseTypeId);
            // The price filter is sent only when the range differs from the full span of 0 to
            // 5000000. With min 0 and max 5000000 nothing is added. With min 100 and max 5000000,
            // query, min and max are all added, and positionPrice is sent as query.
            if (minPrice != 0 || maxPrice != 5000000) {
                params.put("query", positionPrice);
                params.put("min", minPrice);
                params.put("max", maxPrice);
            }
            // tagId is optional and left out when empty.
            if (!TextUtils.isEmpty(tagId)) {
                params.put("tagId", tagId);
            }
            // isUserInfo is fixed at 1 on every call.
            params.put("isUserInfo", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = params.toString();
        Logger.logError("示例系统_接口调用__", JsonFormatter.formatJson(content));

        RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        OkHttpUtils.post(url)
                .tag(url)
                .requestBody(requestBody)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        // An empty reply gives onStart here, before the parser is reached.
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onStart();
                            }
                            return;
                        }
                        Logger.logInfoWithTag(LOG_TAG, "获取课程列表返回结果：" + result);

                        // From here on, which callback method fires and with what data depends
                        // entirely on parseCoursePack; this method adds nothing to its handling.
                        JsonResponseParser.parseCoursePack(result, context, callback);
                    }
                });
    }

    /**
     * Fetches one share's detail and returns it through TextCallback.onSuccess as a
     * BbsShareDetailBean. Failure codes give onMessage with the server's message, while missing
     * network, empty replies, transport errors and parse errors give onError.
     */
    public static void getShareDetail(final Context context, String shareId, String businessId, String token
                                    , final TextCallback callback) {
        // 判断网络
        if (!isPlatformReadyWithError(context, callback)) {
            return;
        }

        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/share/toShareInfoById.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        // All three identifiers are optional, and each is left out of the body when empty.
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(shareId)) {
                params.put("shareId", shareId);
            }
            if (!TextUtils.isEmpty(businessId)) {
                params.put("businessId", businessId);
            }
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = params.toString();
        Logger.logError("示例系统_接口调用__", JsonFormatter.formatJson(content));
        Logger.logError("示例系统_接口调用__", "url(POST) : " + url);

        RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        OkHttpUtils.post(url)
                .tag(url)
                .requestBody(requestBody)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        // An empty reply goes to onError here, with the same exception text that
                        // the readiness check uses, not to onStart as in the LoadCallback methods.
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onError(new Exception("平台参数不正确."));
                            }
                            return;
                        }
                        Logger.logError(LOG_TAG, "接口返回结果：" + result);
                        JSONObject root = null;
                        try {
                            root = new JSONObject(result);
                            int errorCode = 0;
                            if (root.has("result")) {
                                errorCode = root.getInt("result");
                            }
                            // A missing "result" reads as 0 and is treated as a failure.
                            if (errorCode == 1) {
                                BbsShareDetailBean shareDetail = null;
                                // A success reply without data still calls onSuccess, passing
                                // null, so the receiver must accept a null bean. A data value that
                                // is not an object throws and goes to onError.
                                if (root.has("data")) {
                                    JSONObject data = root.getJSONObject("data");
                                    shareDetail = BeanParser.parseBbsShareDetail(context, data);
                                }
                                if (callback != null) {
                                    callback.onSuccess(shareDetail);
                                }
                            } else {
                                // On a failure code, onMessage gets the server's message text, or
                                // an empty string when it is absent. The numeric code itself is
                                // not passed on.
                                String message = "";
                                if (root.has("message")) {
                                    message = root.getString("message");
                                }
                                if (callback != null) {
                                    callback.onMessage(message);
                                }
                            }
                        } catch (JSONException e) {
                            // Parse errors reach onError, so for any reply with a body exactly one
                            // of onSuccess, onMessage or onError fires.
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the courses created by the given business and returns them as a List of MyCourseBean
     * through onSuccess. The same TextCallback branches apply as in getShareDetail.
     */
    public static void getCreatorCourseList(final Context context, String token, String creatorBusId , final TextCallback callback) {
        // 判断网络
        if (!isPlatformReadyWithError(context, callback)) {
            return;
        }

        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/course/toCourseListByCreateId.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
            // The creator's id travels under the key businessId; both it and the token are omitted
            // when empty.
            if (!TextUtils.isEmpty(creatorBusId)) {
                params.put("businessId", creatorBusId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = params.toString();
        Logger.logError("示例系统_接口调用__", JsonFormatter.formatJson(content));
        Logger.logError("示例系统_接口调用__", "url(POST) : " + url);

        RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        OkHttpUtils.post(url)
                .tag(url)
                .requestBody(requestBody)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onError(new Exception("平台参数不正确."));
                            }
                            return;
                        }
                        Logger.logError(LOG_TAG, "接口返回结果：" + result);
                        JSONObject root = null;
                        try {
                            root = new JSONObject(result);
                            int errorCode = 0;
                            if (root.has("result")) {
                                errorCode = root.getInt("result");
                            }
                            if (errorCode == 1) {
                                // creatorCourses stays null, not empty, when list is absent,
                                // unlike the empty default in getStudyPlanList, so the receiver
                                // must handle null.
                                List<MyCourseBean> creatorCourses = null;
                                if (root.has("list")) {
                                    JSONArray data = root.getJSONArray("list");
                                    creatorCourses = BeanParser.parseMyCourseList(context, data);
                                }
                                if (callback != null) {
                                    callback.onSuccess(creatorCourses);
                                }
                            } else {
                                String message = "";
                                if (root.has("message")) {
                                    message = root.getString("message");
                                }
                                if (callback != null) {
                                    callback.onMessage(message);
                                }
                            }
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the course type list, optionally for one business, and returns it as a List of
     * CourseTypeBean through onSuccess, or null when typelist is absent. Failure codes go to
     * onMessage.
     */
    public static void getCourseTypes(final Context context, String businessId, final TextCallback callback) {
        // 判断网络
        if (!isPlatformReadyWithError(context, callback)) {
            return;
        }

        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/course/getCourseTypeInfo.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // Without a businessId the body is {}.
            if (!TextUtils.isEmpty(businessId)) {
                params.put("businessId", businessId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = params.toString();
        Logger.logError("示例系统_接口调用__", JsonFormatter.formatJson(content));
        Logger.logError("示例系统_接口调用__", "url(POST) : " + url);

        RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        OkHttpUtils.post(url)
                .tag(url)
                .requestBody(requestBody)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onError(new Exception("平台参数不正确."));
                            }
                            return;
                        }
                        Logger.logError(LOG_TAG, "接口返回结果：" + result);
                        JSONObject root = null;
                        try {
                            root = new JSONObject(result);
                            int errorCode = 0;
                            if (root.has("result")) {
                                errorCode = root.getInt("result");
                            }
                            if (errorCode == 1) {
                                List<CourseTypeBean> courseTypes = null;
                                // The reply key is typelist; a value that is not an array throws
                                // and goes to onError.
                                if (root.has("typelist")) {
                                    JSONArray data = root.getJSONArray("typelist");
                                    courseTypes = BeanParser.parseCourseTypeList(context, data);
                                }
                                if (callback != null) {
                                    callback.onSuccess(courseTypes);
                                }
                            } else {
                                String message = "";
                                if (root.has("message")) {
                                    message = root.getString("message");
                                }
                                if (callback != null) {
                                    callback.onMessage(message);
                                }
                            }
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Posts an empty JSON object and returns the pictureURL string through onSuccess, or null when
     * that field is absent. Failure codes give onMessage, and other problems give onError.
     */
    public static void getRandomPicture(final Context context, final TextCallback callback) {
        // 判断网络
        if (!isPlatformReadyWithError(context, callback)) {
            return;
        }

        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/course/randomPic.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        JSONObject params = new JSONObject();
        // With no parameters, both the logged body and the sent body are just {}.
        String content = params.toString();
        Logger.logError("示例系统_接口调用__", JsonFormatter.formatJson(content));
        Logger.logError("示例系统_接口调用__", "url(POST) : " + url);

        RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        OkHttpUtils.post(url)
                .tag(url)
                .requestBody(requestBody)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onError(new Exception("平台参数不正确."));
                            }
                            return;
                        }
                        Logger.logError(LOG_TAG, "接口返回结果：" + result);
                        JSONObject root = null;
                        try {
                            root = new JSONObject(result);
                            int errorCode = 0;
                            if (root.has("result")) {
                                errorCode = root.getInt("result");
                            }
                            if (errorCode == 1) {
                                // The picture URL is passed on as text, exactly as the server
                                // returned it.
                                String pictureUrl = null;
                                if (root.has("pictureURL")) {
                                    pictureUrl = root.getString("pictureURL");
                                }
                                if (callback != null) {
                                    callback.onSuccess(pictureUrl);
                                }
                            } else {
                                String message = "";
                                if (root.has("message")) {
                                    message = root.getString("message");
                                }
                                if (callback != null) {
                                    callback.onMessage(message);
                                }
                            }
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Same shape as getRandomPicture against getMessage.do: an empty JSON body is posted, and on
     * success the content field is returned as text, or null when absent.
     */
    public static void getMessage(final Context context, final TextCallback callback) {
        // 判断网络
        if (!isPlatformReadyWithError(context, callback)) {
            return;
        }

        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/course/getMessage.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        JSONObject params = new JSONObject();
        String content = params.toString();
        Logger.logError("示例系统_接口调用__", JsonFormatter.formatJson(content));
        Logger.logError("示例系统_接口调用__", "url(POST) : " + url);

        RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        OkHttpUtils.post(url)
                .tag(url)
                .requestBody(requestBody)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onError(new Exception("平台参数不正确."));
                            }
                            return;
                        }
                        Logger.logError(LOG_TAG, "接口返回结果：" + result);
                        JSONObject root = null;
                        try {
                            root = new JSONObject(result);
                            int errorCode = 0;
                            if (root.has("result")) {
                                errorCode = root.getInt("result");
                            }
                            if (errorCode == 1) {
                                // On success only the content field is read; a server message
                                // field is used only on the failure branch.
                                String messageText = null;
                                if (root.has("content")) {
                                    messageText = root.getString("content");
                                }
                                if (callback != null) {
                                    callback.onSuccess(messageText);
                                }
                            } else {
                                String message = "";
                                if (root.has("message")) {
                                    message = root.getString("message");
                                }
                                if (callback != null) {
                                    callback.onMessage(message);
                                }
                            }
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches one question's detail with a GET request and returns it as a BbsAskerDetailBean
     * through onSuccess. A success without data gives onSuccess(null), and failure codes give
     * onMessage.
     */
    public static void getQuestionDetail(final Context context, String businessId, String questionId, final TextCallback callback) {
        // 判断网络
        if (!isPlatformReadyWithError(context, callback)) {
            return;
        }

        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/question/toQuestionInfo.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        // HttpParams takes the place of the JSON body used by the POST methods. The catch here
        // covers any exception from put, not only JSONException.
        HttpParams params = new HttpParams();
        try {
            if (!TextUtils.isEmpty(businessId)) {
                params.put("businessId", businessId);
            }
            if (!TextUtils.isEmpty(questionId)) {
                params.put("questionId", questionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logError("示例系统_接口调用__", params.toString());
        Logger.logError("示例系统_接口调用__", "url(GET) : " + url);

        OkHttpUtils.getInstance();
        // Parameters are handed to the GET builder through params instead of a request body; the
        // reply handling matches the POST detail methods.
        OkHttpUtils.get(url)
                .tag(url)
                .params(params)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onError(new Exception("平台参数不正确."));
                            }
                            return;
                        }
                        Logger.logError(LOG_TAG, "接口返回结果：" + result);
                        JSONObject root = null;
                        try {
                            root = new JSONObject(result);
                            int errorCode = 0;
                            if (root.has("result")) {
                                errorCode = root.getInt("result");
                            }
                            if (errorCode == 1) {
                                // askerDetail stays null unless data is present and parses.
                                BbsAskerDetailBean askerDetail = null;
                                if (root.has("data")) {
                                    JSONObject data = root.getJSONObject("data");
                                    askerDetail = BeanParser.parseBbsAskerDetail(context, data);
                                }
                                if (callback != null) {
                                    callback.onSuccess(askerDetail);
                                }
                            } else {
                                String message = "";
                                if (root.has("message")) {
                                    message = root.getString("message");
                                }
                                if (callback != null) {
                                    callback.onMessage(message);
                                }
                            }
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Sends a GET request with no parameters and returns the content field as text through
     * onSuccess, or null when absent. Failure codes give onMessage, and other problems give
     * onError.
     */
    public static void getSize(final Context context, final TextCallback callback) {
        // 判断网络
        if (!isPlatformReadyWithError(context, callback)) {
            return;
        }

        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/course/getSize.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        Logger.logError("示例系统_接口调用__", "url(GET) : " + url);

        OkHttpUtils.getInstance();
        // No params are attached, so the request is the bare URL plus the content-type header.
        OkHttpUtils.get(url)
                .tag(url)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onError(new Exception("平台参数不正确."));
                            }
                            return;
                        }
                        Logger.logError(LOG_TAG, "接口返回结果：" + result);
                        JSONObject root = null;
                        try {
                            root = new JSONObject(result);
                            int errorCode = 0;
                            if (root.has("result")) {
                                errorCode = root.getInt("result");
                            }
                            if (errorCode == 1) {
                                // The content text is passed on as it stands, without any
                                // conversion to a number.
                                String sizeText = null;
                                if (root.has("content")) {
                                    sizeText = root.getString("content");
                                }
                                if (callback != null) {
                                    callback.onSuccess(sizeText);
                                }
                            } else {
                                String message = "";
                                if (root.has("message")) {
                                    message = root.getString("message");
                                }
                                if (callback != null) {
                                    callback.onMessage(message);
                                }
                            }
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches one study plan's detail with a GET request and returns it as a StudyPlanInfoBean
     * through onSuccess. A success without data gives onSuccess(null), and failure codes give
     * onMessage with the server's text.
     */
    public static void getStudyPlanDetail(final Context context, String studyPlanId, final TextCallback callback) {
        // 判断网络
        if (!isPlatformReadyWithError(context, callback)) {
            return;
        }

        String baseUrl = AppUtils.getServerUrl(context);
        final String url = baseUrl + "app/studyPlan/toStudyPlanInfo.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }
        // The only parameter is the optional studyPlanId.
        HttpParams params = new HttpParams();
        try {
            if (!TextUtils.isEmpty(studyPlanId)) {
                // When studyPlanId is empty, no id is sent at all.
                params.put("studyPlanId", studyPlanId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logError("示例系统_接口调用__", params.toString());
        Logger.logError("示例系统_接口调用__", "url(GET) : " + url);

        OkHttpUtils.getInstance();
        // Tagged with its URL like the other requests; the reply goes through the same
        // parseResponse pattern as the POST detail methods.
        OkHttpUtils.get(url)
                .tag(url)
                .params(params)
                .headers("content-type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        parseResponse(result, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    public void parseResponse(String result, Call call, Response response) {
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onError(new Exception("平台参数不正确."));
                            }
                            return;
                        }
                        Logger.logError(LOG_TAG, "接口返回结果：" + result);
                        JSONObject root = null;
                        try {
                            root = new JSONObject(result);
                            int errorCode = 0;
                            if (root.has("result")) {
                                errorCode = root.getInt("result");
                            }
                            if (errorCode == 1) {
                                // planInfo is left null when data is missing; a data value that is
                                // not an object throws and goes to onError.
                                StudyPlanInfoBean planInfo = null;
                                if (root.has("data")) {
                                    JSONObject data = root.getJSONObject("data");
                                    planInfo = BeanParser.parseStudyPlanInfo(context, data);
                                }
                                if (callback != null) {
                                    callback.onSuccess(planInfo);
                                }
                            } else {
                                String message = "";
                                if (root.has("message")) {
                                    message = root.getString("message");
                                }
                                if (callback != null) {
                                    callback.onMessage(message);
                                }
                            }
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }
}
