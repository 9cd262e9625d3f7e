/*
 * Wraps the app's server endpoints as static calls that check readiness, build a request, send it
 * through OkHttpUtils and turn the JSON reply into callback events. Each request method follows
 * one path: a readiness check, a URL made from an AppUtils base plus a fixed path, a JSON body,
 * GET parameters or nothing, then an anonymous StringCallback whose onSuccess passes the body to a
 * local onResponse. LoadCallback methods report an empty reply through onStart, success through
 * onUpdate and any other server code through onProgress. TextCallback methods report success
 * through onSuccess with a parsed bean, other codes through onMessage, and an empty reply as an
 * error. A reply succeeds only when its "result" (or "retCode" in the lesson-order save) is 1, and
 * a missing field reads as 0.
 */
package cn.com.brirerel.mooc.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerCommentPark;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerPage;
import cn.com.brirerel.mooc.bbs.bean.BbsSharePage;
import cn.com.brirerel.mooc.bbs.bean.BbsShareCommentPark;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.bean.MessageBean;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.knowledge.CourseParkBean;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.BeanParser;
import cn.com.brirerel.mooc.util.Constants;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.JsonFormatter;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.StringCallback;
import cn.com.brirerel.openlibrary.okhttputils.model.HttpParams;
import cn.com.brirerel.openlibrary.okhttputils.request.GetRequest;
import cn.com.brirerel.openlibrary.okhttputils.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class declares no fields, so no state is shared between calls.
 * Each request carries its own context, token and callback, and its result reaches the caller only
 * through that callback, asynchronously.
 */
public class MoocApi {

    /**
     * Readiness check for the LoadCallback methods. It uses the application context, not the
     * caller's. Any network state other than NETWORK_NONE returns true. With no network it calls
     * onStart, the same event those methods send for an empty reply, and returns false so the
     * caller sends nothing.
     */
    private static boolean checkReady(LoadCallback callback) {
        int networkState = DownLoadService.getNetworkState(HJApplication.getAppContext());
        if (networkState != DownLoadService.NETWORK_NONE) {
            return true;
        }
        if (callback != null) {
            callback.onStart();
        }
        return false;
    }

    /**
     * Readiness check for the TextCallback methods. It tests the network of the given context and,
     * when there is none, reports an exception and returns false, so the calling method returns
     * before building any request.
     */
    public static boolean checkReady(Context context, final TextCallback callback) {
        // A null context returns true before any network test, so the request still proceeds and
        // the URL lookup in the caller receives that null context.
        if (context == null) {
            return true;
        }

        int networkState = DownLoadService.getNetworkState(context);
        if (networkState != DownLoadService.NETWORK_NONE) {
            return true;
        }

        if (callback != null) {
            // The exception reuses the message text that the TextCallback methods also use for an
            // empty platform URL and for an empty reply body.
            callback.onError(new Exception("平台参数不正确."));
        }
        return false;
    }

    // Masks the session token so request data can be logged without it.
    private static String maskToken(String text, String token) {
        // With either string null or empty there is nothing to mask, and the text comes back
        // unchanged, null included.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(token)) {
            return text;
        }
        // The quoted form is replaced first so a JSON value keeps its quotes: with token abc,
        // {"token":"abc"} becomes {"token":"***"}. The second replace then catches bare
        // occurrences in non-JSON text, e.g. token=abc becomes token=***.
        return text.replace(JSONObject.quote(token), "\"***\"").replace(token, "***");
    }

    /**
     * Sets the state of one message. The token parameter (if non-empty), message_id and status are
     * posted as JSON. A reply with result 1 calls onUpdate(null), because this endpoint returns no
     * payload. Any other code, a missing result included, goes to onProgress. An empty body goes
     * to onStart, and an unparseable body or a transport failure goes to onError.
     */
    public static void setMessageState(final Context context, String token, final String message_id, String status,final LoadCallback callback) {
        // On false, checkReady has already sent onStart, so the method returns without any further
        // event. The same holds in every LoadCallback method here that calls it.
        if (!checkReady(callback)) return;
        String url =  AppUtils.getPlatformUrl(context) + "servlet/app/setMessageState";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }


        JSONObject jsonObject = new JSONObject();
        try {
            // The "token" key is left out entirely when the token is null or empty, rather than
            // sent as an empty string.
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }
            jsonObject.put("message_id", message_id);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            // A JSONException while filling the object is only printed. The request still goes out
            // with whatever keys were set before the failure.
            e.printStackTrace();
        }

        // The body is serialized once at this point, so later changes to jsonObject would not
        // reach the request.
        String jsonParam = jsonObject.toString();
        final RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, jsonParam);

        // The returned instance is discarded. The request itself is built through the static post
        // call on the next line.
        OkHttpUtils.getInstance();
        // The URL doubles as the request tag, so every request to the same endpoint carries the
        // same tag.
        PostRequest postRequest = OkHttpUtils.post(url).tag(url);
        postRequest.requestBody(requestBody).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // All reply handling is in onResponse, and here only onSuccess calls it. A
                // transport failure goes the other way, through onError, and never reaches it.
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The base class's own error handling runs first, and only then is the caller's
                // callback told of the failure.
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            // Turns the raw reply into exactly one callback event. It parses the body as a JSON
            // object and branches on its "result" code.
            public void onResponse(String s, Call call, Response response) {
                // An empty body is reported as onStart, the same event checkReady sends when there
                // is no network.
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onStart();
                    }
                    return;
                }

                try {
                    JSONObject json = new JSONObject(s);
                    // A reply without "result" keeps 0 and so counts as a failure, never as a
                    // success.
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    // For LoadCallback the server code travels as onProgress's argument. A reply
                    // {"result":0} therefore calls onProgress(0), and a reply {"result":2} calls
                    // onProgress(2).
                    if (result == 1) {
                        if (callback != null) {
                            callback.onUpdate(null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onProgress(result);
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON, or a "result" that cannot be read as an int, ends up here as
                    // onError.
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        });


    }


    /**
     * Fetches one system message by dataId. Success goes through ResponseParser.parseMessages, and
     * the handling of a non-1 code, an empty body and a parse error is the same as in
     * setMessageState.
     */
    public static void getSystemMessageById(Context context, String dataId, final LoadCallback callback) {
        if (!checkReady(callback)) return;
        // Unlike setMessageState, the token is read from AppUtils here rather than passed in by
        // the caller.
        String token = AppUtils.getToken();

        String url =  AppUtils.getPlatformUrl(context) + "servlet/app/getSystemMessageById";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }


        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }
            jsonObject.put("dataId", dataId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonParam = jsonObject.toString();

        final RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, jsonParam);

        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url);
        postRequest.requestBody(requestBody).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onStart();
                    }
                    return;
                }


                // Only the request side of this class is ever passed through maskToken. The reply
                // is logged exactly as received.
                Logger.logInfoWithTag("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    } else {
                        result = 0;
                    }

                    if (result == 1) {
                        //处理返回来的数据
                        List<MessageBean> messageBeans = ResponseParser.parseMessages(json, null);
                        // Only the first parsed message is delivered. A null or empty list
                        // is reported through onStart, like an empty body.
                        if (callback != null && messageBeans != null && messageBeans.size() > 0) {
                            callback.onUpdate(messageBeans.get(0));
                        } else if (callback != null) {
                            callback.onStart();
                        }

                    } else {
                        if (callback != null) {
                            callback.onProgress(result);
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
     * Pages system messages using firstPage and pageNum, with the token read from AppUtils. The
     * request is logged with its token masked. On result 1 both the parsed reply and the callback
     * go to ResponseParser.parseMessagePack. The empty, non-1 and malformed cases are handled here
     * as in setMessageState.
     */
    public static void loadNoticeList(Context context, int firstPage, int pageNum, final LoadCallback callback) {
        if (!checkReady(callback)) return;
        String token = AppUtils.getToken();

        String url =  AppUtils.getPlatformUrl(context) + "servlet/app/getSystemMessage";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }


        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }
            // firstPage and pageNum are sent as JSON numbers, under exactly these key names.
            jsonObject.put("firstPage", firstPage);
            jsonObject.put("pageNum", pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonParam = jsonObject.toString();

        // The pretty-printed body is logged at error level with the token replaced by ***. A
        // second line then logs the URL and the method used.
        Logger.logError("示例应用_接口调用__",JsonFormatter.formatJson(maskToken(jsonParam, token)));
        Logger.logError("示例应用_接口调用__","url(POST) : " + url);

        final RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, jsonParam);

        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url);
        postRequest.requestBody(requestBody).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onStart();
                    }
                    return;
                }


                Logger.logInfoWithTag("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    // On success this method sends no event of its own. Whatever the callback
                    // receives comes from parseMessagePack, which gets the whole reply object.
                    if (result == 1) {
                        //处理返回来的数据
                        ResponseParser.parseMessagePack(json, callback);
                    } else {
                        if (callback != null) {
                            callback.onProgress(result);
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
     * offset is sent as "firstSize" and pageSize as "pageSize". For example, offset 0 and pageSize
     * 20 give {"firstSize":0,"pageSize":20}. The parsing and every callback on a non-empty body
     * are left to parseCourseResponse.
     */
    public static void getUserCourseList(final Context context, int offset, int pageSize, final LoadCallback callback) {
        // The application context is used for the URL and for the parser, not the context
        // argument. It is fetched before the readiness check.
        final Context mContext = HJApplication.getAppContext();
        if (!checkReady(callback)) return;

        String token = AppUtils.getToken();

        JSONObject jsonObject = new JSONObject();
        try {

            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }
            jsonObject.put("firstSize", offset);
            jsonObject.put("pageSize", pageSize);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonParam = jsonObject.toString();

        final RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, jsonParam);
        String url = AppUtils.getPlatformUrl(mContext) + "servlet/app/GetUserCourseList2";

        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url);
        postRequest.requestBody(requestBody).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            public void onResponse(String s, Call call, Response response) {


                // An empty body is the only outcome reported directly here, as onStart, the same
                // event checkReady sends when there is no network.
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onStart();
                    }
                    return;
                }
                // The raw string goes to the parser unparsed, together with the application
                // context captured above. JSON parsing and the choice of callback event therefore
                // both happen there.
                ResponseParser.parseCourseResponse(s, mContext, callback);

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
     * Saves a teacher's ordering of course materials: each material's position in the list becomes
     * its "ord". Readiness is checked by HttpUtil.canRequest instead of checkReady. Both
     * materialVoList and mCourse must be non-null, because the loop and the courseID read below
     * sit outside what the JSONException catches cover.
     */
    public static void saveTeacherLessonOrder(Context context, List<MaterialBean> materialVoList, CourseBean mCourse, final LoadCallback callback) {
        String token = AppUtils.getToken();
        JSONObject jsonObject = new JSONObject();
        // canRequest takes the place of checkReady for this method. When it returns false, nothing
        // is sent and nothing further is reported here.
        if (!HttpUtil.canRequest(context, callback)) {
            return;
        }

        // The base URL comes from AppUtils.getServerUrl. Every other endpoint in this class uses
        // getPlatformUrl.
        String url = AppUtils.getServerUrl(context) + "servlet/app/saveTeacherLessonOrd";

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray();
            // ord is the zero-based list index, sent as a string. Materials A, B, C give
            // [{"material_id":A,"ord":"0"},{"material_id":B,"ord":"1"},{"material_id":C,"ord":"2"}],
            // so the list order alone decides the saved order. An empty list sends an empty array.
            int pos = 0;
            for (MaterialBean m : materialVoList) {
                JSONObject materialJson = new JSONObject();
                materialJson.put("material_id", m.materialID);
                materialJson.put("ord", pos + "");
                jsonArray.put(materialJson);
                pos++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The token is put without the emptiness check the other methods apply before adding
            // it.
            jsonObject.put("token", token);
            jsonObject.put("course_id", mCourse.courseID);
            // If building the array failed partway, the entries added before the failure are still
            // sent under "materialist".
            jsonObject.put("materialist", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonParam = jsonObject.toString();

        final RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, jsonParam);

        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url);
        postRequest.requestBody(requestBody).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            public void onResponse(String s, Call call, Response response) {

                // Unlike the other handlers, this try also covers the empty-body check and catches
                // every Exception. Any failure while reading the reply therefore ends in onError
                // rather than escaping the callback.
                try {
                    if (TextUtils.isEmpty(s)) {
                        if (callback != null) {
                            callback.onStart();
                        }
                        return;
                    }
                    JSONObject jsonResponseObject = new JSONObject(s);
                    //解析
                    int result = 0;
                    // retCode takes precedence over result when both are present. With
                    // {"retCode":1,"result":0} the save counts as done, and with neither key the
                    // code stays 0 and is reported as onProgress(0).
                    if (jsonResponseObject.has("retCode")) {
                        result = jsonResponseObject.getInt("retCode");
                    } else if (jsonResponseObject.has("result")) {
                        result = jsonResponseObject.getInt("result");
                    }

                    if (result == 1) {
                        if (callback != null) {
                            callback.onUpdate(null);
                        }

                    } else {
                        if (callback != null) {
                            callback.onProgress(result);
                        }
                    }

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
     * Pages shares by firstSize and pageSize, optionally filtered by businessId, with the caller
     * supplying the token. On result 1 a BbsSharePage is filled from data.totalCount and
     * data.shareList and passed to onSuccess. Other codes pass the server's "message" to
     * onMessage.
     */
    public static void loadShareList(Activity activity, int firstSize, int pageSize, String businessId, String token, final TextCallback callback) {
        if (!checkReady(activity, callback)) return;

        String url = AppUtils.getPlatformUrl(activity) + "app/share/toShareAll.do";

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("firstSize", firstSize);
            jsonObject.put("pageSize", pageSize);

            // businessId and token are added only when non-empty, so an unfiltered request simply
            // leaves out businessId.
            if (!TextUtils.isEmpty(businessId)) {
                jsonObject.put("businessId", businessId);
            }
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonParam = jsonObject.toString();

        Logger.logError("示例应用_接口调用__",JsonFormatter.formatJson(maskToken(jsonParam, token)));
        Logger.logError("示例应用_接口调用__","url(POST) : " + url);

        final RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, jsonParam);

        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url);
        postRequest.requestBody(requestBody).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                // For TextCallback methods an empty body is treated as an error, not as onStart.
                // The exception carries the same message as a bad platform URL.
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onError(new Exception("平台参数不正确."));
                    }
                    return;
                }

                // The full reply is logged at error level before parsing, including when it turns
                // out to be malformed.
                Logger.logError("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    if (result == 1) {

                        // The page is created before "data" is read. A success reply without
                        // "data" therefore still delivers a page object whose fields keep their
                        // default values.
                        BbsSharePage sharePage = new BbsSharePage();
                        //处理返回来的数据
                        if (json.has("data")) {
                            JSONObject jsonData = json.getJSONObject("data");
                            // Share endpoints name the count "totalCount" and the items
                            // "shareList". The question endpoints below use "total" and "list".
                            if (jsonData.has("totalCount")) {
                                sharePage.total = jsonData.getInt("totalCount");
                            }

                            if (jsonData.has("shareList")) {
                                JSONArray jsonArray = jsonData.getJSONArray("shareList");
                                sharePage.shares = BeanParser.parseBbsShareList(activity, jsonArray);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(sharePage);
                        }

                    } else {
                        String message = "";
                        // A failure reply without "message" delivers an empty string to onMessage,
                        // never null.
                        if (json.has("message")) {
                            message = json.getString("message");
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
     * Pages questions over GET. firstSize and pageSize are sent as strings in HttpParams rather
     * than in a JSON body, so firstSize 10 is sent as "10". The success reply is read into a
     * BbsAskerPage from data.total and data.list. Empty, failure and malformed replies are handled
     * as in loadShareList.
     */
    public static void getQuestionList(Activity activity, int firstSize, int pageSize, String businessId, String token, final TextCallback callback) {
        if (!checkReady(activity, callback)) return;

        String url = AppUtils.getPlatformUrl(activity) + "app/question/toQuestionList.do";

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        HttpParams params = new HttpParams();
        try {
            params.put("firstSize", firstSize + "");
            params.put("pageSize", pageSize + "");

            if (!TextUtils.isEmpty(businessId)) {
                params.put("businessId", businessId);
            }
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The parameters' string form is logged through maskToken. Its bare-token replace is what
        // covers this non-JSON text.
        Logger.logError("示例应用_接口调用__",maskToken(params.toString(), token));
        Logger.logError("示例应用_接口调用__","url(Get) : " + url);

        OkHttpUtils.getInstance();
        // The parameters are attached with params() on the GET request. No body and no
        // content-type header are set here.
        GetRequest getRequest = OkHttpUtils.get(url).tag(url);
        getRequest.params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onError(new Exception("平台参数不正确."));
                    }
                    return;
                }

                Logger.logError("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    if (result == 1) {

                        // The asker list from "list" is parsed with the activity passed to
                        // BeanParser, and "total" becomes the page total. Either key may be
                        // missing, and the page is still delivered.
                        BbsAskerPage askerPage = new BbsAskerPage();
                        //处理返回来的数据
                        if (json.has("data")) {
                            JSONObject jsonData = json.getJSONObject("data");
                            if (jsonData.has("total")) {
                                askerPage.total = jsonData.getInt("total");
                            }

                            if (jsonData.has("list")) {
                                JSONArray jsonArray = jsonData.getJSONArray("list");
                                askerPage.askers = BeanParser.parseBbsAskerList(activity, jsonArray);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(askerPage);
                        }

                    } else {
                        String message = "";
                        if (json.has("message")) {
                            message = json.getString("message");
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
     * The response is parsed exactly as in loadShareList. The request differs only in that it has
     * no businessId.
     */
    public static void getShareByCreateId(Activity activity, int firstSize, int pageSize, String token, final TextCallback callback) {
        if (!checkReady(activity, callback)) return;

        String url = AppUtils.getPlatformUrl(activity) + "app/share/toShareByCreateId.do";

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("firstSize", firstSize);
            jsonObject.put("pageSize", pageSize);
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonParam = jsonObject.toString();

        Logger.logError("示例应用_接口调用__",JsonFormatter.formatJson(maskToken(jsonParam, token)));
        Logger.logError("示例应用_接口调用__","url(POST) : " + url);

        final RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, jsonParam);

        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url);
        postRequest.requestBody(requestBody).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onError(new Exception("平台参数不正确."));
                    }
                    return;
                }

                Logger.logError("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    if (result == 1) {

                        BbsSharePage sharePage = new BbsSharePage();
                        //处理返回来的数据
                        if (json.has("data")) {
                            JSONObject jsonData = json.getJSONObject("data");
                            if (jsonData.has("totalCount")) {
                                sharePage.total = jsonData.getInt("totalCount");
                            }

                            if (jsonData.has("shareList")) {
                                JSONArray jsonArray = jsonData.getJSONArray("shareList");
                                sharePage.shares = BeanParser.parseBbsShareList(activity, jsonArray);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(sharePage);
                        }

                    } else {
                        String message = "";
                        if (json.has("message")) {
                            message = json.getString("message");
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
     * Pages the discussion under one share by firstSize and pageSize. Success fills a
     * BbsShareCommentPark from data.totalDiscuss and data.discussList through its setters, and a
     * missing key leaves that setter uncalled. Failure codes go to onMessage as in the other
     * TextCallback methods.
     */
    public static void getDiscussList(Activity activity, String shareId, int firstSize, int pageSize, final TextCallback callback) {
        if (!checkReady(activity, callback)) return;

        String url = AppUtils.getPlatformUrl(activity) + "app/share/toDiscussList.do";

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("firstSize", firstSize);
            jsonObject.put("pageSize", pageSize);

            // An empty shareId is left out rather than sent blank. No token is added to this
            // request at all.
            if (!TextUtils.isEmpty(shareId)) {
                jsonObject.put("shareId", shareId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonParam = jsonObject.toString();

        // The body holds no token, so it is logged without going through maskToken.
        Logger.logError("示例应用_接口调用__",JsonFormatter.formatJson(jsonParam));
        Logger.logError("示例应用_接口调用__","url(POST) : " + url);

        final RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, jsonParam);

        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url);
        postRequest.requestBody(requestBody).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onError(new Exception("平台参数不正确."));
                    }
                    return;
                }

                Logger.logError("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    if (result == 1) {

                        // The count and the list are set through setters here, where the share and
                        // question pages above assign public fields.
                        BbsShareCommentPark commentPark = new BbsShareCommentPark();
                        //处理返回来的数据
                        if (json.has("data")) {
                            JSONObject jsonData = json.getJSONObject("data");
                            if (jsonData.has("totalDiscuss")) {
                                commentPark.setTotalDiscuss(jsonData.getInt("totalDiscuss"));
                            }

                            if (jsonData.has("discussList")) {
                                JSONArray jsonArray = jsonData.getJSONArray("discussList");
                                commentPark.setDiscussList(BeanParser.parseShareDiscussList(activity, jsonArray));
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(commentPark);
                        }

                    } else {
                        String message = "";
                        if (json.has("message")) {
                            message = json.getString("message");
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
     * Posts a comment on a share. Each of shareId, content, token and businessId is sent only when
     * non-empty, so an empty content string produces a body with no "content" key rather than an
     * empty value.
     */
    public static void submitDiscuss(Activity activity, String shareId, String content, String token, String businessId, final TextCallback callback) {
        if (!checkReady(activity, callback)) return;

        String url = AppUtils.getPlatformUrl(activity) + "app/share/doSubmitDiscuss.do";

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {

            if (!TextUtils.isEmpty(shareId)) {
                jsonObject.put("shareId", shareId);
            }
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }
            if (!TextUtils.isEmpty(businessId)) {
                jsonObject.put("businessId", businessId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonParam = jsonObject.toString();

        Logger.logError("示例应用_接口调用__",JsonFormatter.formatJson(maskToken(jsonParam, token)));
        Logger.logError("示例应用_接口调用__","url(POST) : " + url);

        final RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, jsonParam);

        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url);
        postRequest.requestBody(requestBody).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onError(new Exception("平台参数不正确."));
                    }
                    return;
                }

                Logger.logError("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    if (result == 1) {

                        if (callback != null) {
                            // This endpoint returns no data, so onSuccess receives null. Callers
                            // must not expect a bean from it.
                            callback.onSuccess(null);
                        }

                    } else {
                        String message = "";
                        if (json.has("message")) {
                            message = json.getString("message");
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
     * Fetches three integral values with a plain GET that carries no parameters and no token. The
     * values are delivered as an int array through onSuccess.
     */
    public static void getQuestionIntegral(Activity activity, final TextCallback callback) {
        if (!checkReady(activity, callback)) return;

        String url = AppUtils.getPlatformUrl(activity) + "app/question/toQuestionIntegral.do";

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        // Only the URL is logged, since there are no parameters to log.
        Logger.logError("示例应用_接口调用__","url(Get) : " + url);


        OkHttpUtils.getInstance();
        GetRequest getRequest = OkHttpUtils.get(url).tag(url);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onError(new Exception("平台参数不正确."));
                    }
                    return;
                }

                Logger.logError("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    if (result == 1) {

                        // Slots 0 to 2 hold "first", "second" and "third", and a missing key
                        // leaves 0. So data {"first":5,"third":2} gives [5, 0, 2], and a success
                        // reply with no "data" at all still delivers [0, 0, 0].
                        int[] integrals = new int[3];
                        //处理返回来的数据
                        if (json.has("data")) {
                            JSONObject jsonData = json.getJSONObject("data");
                            if (jsonData.has("first")) {
                                integrals[0] = (jsonData.getInt("first"));
                            }

                            if (jsonData.has("second")) {
                                integrals[1] = (jsonData.getInt("second"));
                            }

                            if (jsonData.has("third")) {
                                integrals[2] = (jsonData.getInt("third"));
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(integrals);
                        }

                    } else {
                        String message = "";
                        if (json.has("message")) {
                            message = json.getString("message");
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
     * Same request shape and reply parsing as getQuestionList, but against toQuestionByCreateId
     * and without businessId. A JSON content-type header is added to the GET.
     */
    public static void getQuestionByCreateId(Activity activity, int firstSize, int pageSize, String token, final TextCallback callback) {
        if (!checkReady(activity, callback)) return;

        String url = AppUtils.getPlatformUrl(activity) + "app/question/toQuestionByCreateId.do";

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        HttpParams params = new HttpParams();
        try {
            params.put("firstSize", firstSize + "");
            params.put("pageSize", pageSize + "");

            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.toString();

        // Only the URL is logged for this request. The parameters, which include the token, are
        // never written to the log.
        Logger.logError("示例应用_接口调用__","url(GET) : " + url);

        OkHttpUtils.getInstance();
        GetRequest getRequest = OkHttpUtils.get(url).tag(url);
        getRequest.params(params).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onError(new Exception("平台参数不正确."));
                    }
                    return;
                }

                Logger.logError("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    if (result == 1) {

                        BbsAskerPage askerPage = new BbsAskerPage();
                        //处理返回来的数据
                        if (json.has("data")) {
                            JSONObject jsonData = json.getJSONObject("data");
                            if (jsonData.has("total")) {
                                askerPage.total = jsonData.getInt("total");
                            }

                            if (jsonData.has("list")) {
                                JSONArray jsonArray = jsonData.getJSONArray("list");
                                askerPage.askers = BeanParser.parseBbsAskerList(activity, jsonArray);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(askerPage);
                        }

                    } else {
                        String message = "";
                        if (json.has("message")) {
                            message = json.getString("message");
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
     * Pages the answers to one question over GET. Success builds a BbsAskerCommentPark from
     * data.total, data.isCurrentUser and data.list and passes it to onSuccess. Failure codes go to
     * onMessage.
     */
    public static void getAnswerList(Activity activity, String questionId, int firstSize, int pageSize, String token, final TextCallback callback) {
        if (!checkReady(activity, callback)) return;

        String url = AppUtils.getPlatformUrl(activity) + "app/question/toAnswerList.do";

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        HttpParams params = new HttpParams();
        try {
            params.put("firstSize", firstSize + "");
            params.put("pageSize", pageSize + "");

            // Without a non-empty questionId the request carries no questionId parameter at all.
            if (!TextUtils.isEmpty(questionId)) {
                params.put("questionId", questionId);
            }

            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This string serves only as the text of the masked log line below.
        String jsonParam = params.toString();

        Logger.logError("示例应用_接口调用__",maskToken(jsonParam, token));
        Logger.logError("示例应用_接口调用__","url(GET) : " + url);

        OkHttpUtils.getInstance();
        GetRequest getRequest = OkHttpUtils.get(url).tag(url);
        getRequest.params(params).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onError(new Exception("平台参数不正确."));
                    }
                    return;
                }

                Logger.logError("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    if (result == 1) {

                        BbsAskerCommentPark commentPark = new BbsAskerCommentPark();
                        //处理返回来的数据
                        if (json.has("data")) {
                            JSONObject jsonData = json.getJSONObject("data");
                            if (jsonData.has("total")) {
                                commentPark.setTotalDiscuss(jsonData.getInt("total"));
                            }

                            // isCurrentUser is read with getBoolean, so a value that cannot be
                            // read as a boolean throws JSONException. The whole reply is then
                            // reported through onError.
                            if (jsonData.has("isCurrentUser")) {
                                commentPark.setCurrentUser(jsonData.getBoolean("isCurrentUser"));
                            }

                            if (jsonData.has("list")) {
                                JSONArray jsonArray = jsonData.getJSONArray("list");
                                commentPark.setDiscussList(BeanParser.parseAskerDiscussList(activity, jsonArray));
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(commentPark);
                        }

                    } else {
                        String message = "";
                        if (json.has("message")) {
                            message = json.getString("message");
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
     * Request and reply handling match submitDiscuss, keyed by questionId and posted to
     * doSubmitAnswer. Success calls onSuccess(null).
     */
    public static void submitAnswer(Activity activity, String questionId, String content, String token, String businessId, final TextCallback callback) {
        if (!checkReady(activity, callback)) return;

        String url = AppUtils.getPlatformUrl(activity) + "app/question/doSubmitAnswer.do";

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {

            if (!TextUtils.isEmpty(questionId)) {
                jsonObject.put("questionId", questionId);
            }
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }
            if (!TextUtils.isEmpty(businessId)) {
                jsonObject.put("businessId", businessId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonParam = jsonObject.toString();

        Logger.logError("示例应用_接口调用__",JsonFormatter.formatJson(maskToken(jsonParam, token)));
        Logger.logError("示例应用_接口调用__","url(POST) : " + url);

        final RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, jsonParam);

        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url);
        postRequest.requestBody(requestBody).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Before the usual handling, this handler also logs the failure under the "dev01"
                // tag.
                Logger.logError("dev01", "HttpUtil2.java  onError e = " + e.toString());
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                // The raw reply is logged twice, once here under "dev01" and again below under the
                // shared tag.
                Logger.logError("dev01", "HttpUtil2.java  onSuccess s = " + s);
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onError(new Exception("平台参数不正确."));
                    }
                    return;
                }

                Logger.logError("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    if (result == 1) {

                        if (callback != null) {
                            callback.onSuccess(null);
                        }

                    } else {
                        String message = "";
                        if (json.has("message")) {
                            message = json.getString("message");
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
     * Marks answerId as the accepted answer to questionId, optionally scoped by businessId. Each
     * id is sent only when non-empty. Success calls onSuccess(null).
     */
    public static void acceptAnswer(Activity activity, String questionId, String answerId, String businessId, final TextCallback callback) {
        if (!checkReady(activity, callback)) return;

        String url = AppUtils.getPlatformUrl(activity) + "app/question/acceptAnswer.do";

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {

            if (!TextUtils.isEmpty(questionId)) {
                jsonObject.put("questionId", questionId);
            }
            if (!TextUtils.isEmpty(answerId)) {
                jsonObject.put("answerId", answerId);
            }
            if (!TextUtils.isEmpty(businessId)) {
                jsonObject.put("businessId", businessId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonParam = jsonObject.toString();

        // This body holds no token, so it is logged without masking.
        Logger.logError("示例应用_接口调用__",JsonFormatter.formatJson(jsonParam));
        Logger.logError("示例应用_接口调用__","url(POST) : " + url);

        final RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, jsonParam);

        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url);
        postRequest.requestBody(requestBody).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onError(new Exception("平台参数不正确."));
                    }
                    return;
                }

                Logger.logError("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    if (result == 1) {

                        if (callback != null) {
                            callback.onSuccess(null);
                        }

                    } else {
                        String message = "";
                        if (json.has("message")) {
                            message = json.getString("message");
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
     * Lists exams for a module, sending the caller's token and businessId when non-empty. Here
     * "data" is a JSON array, not an object. Its entries are parsed by
     * BeanParser.parseKnowledgeList and delivered as a List through onSuccess.
     */
    public static void getModuleExamList(Activity activity, String token, String businessId, final TextCallback callback) {
        if (!checkReady(activity, callback)) return;

        String url = AppUtils.getPlatformUrl(activity) + "app/recommendCourse/moduleExamList.do";

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {

            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }

            if (!TextUtils.isEmpty(businessId)) {
                jsonObject.put("businessId", businessId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonParam = jsonObject.toString();

        Logger.logError("示例应用_接口调用__",JsonFormatter.formatJson(maskToken(jsonParam, token)));
        Logger.logError("示例应用_接口调用__","url(POST) : " + url);

        final RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, jsonParam);

        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url);
        postRequest.requestBody(requestBody).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                // Every reply, including an empty one, is logged under "dev01" before the empty
                // check.
                Logger.logError("dev01", "getKnowledge s = " + s);
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onError(new Exception("平台参数不正确."));
                    }
                    return;
                }

                Logger.logError("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    if (result == 1) {

                        // The list is built only when a callback exists, so with a null callback a
                        // success reply is not parsed at all.
                        if (callback != null) {
                            List examinations = new ArrayList<>();
                            //处理返回来的数据
                            if (json.has("data")) {
                                // A "data" value that is an object rather than an array throws
                                // JSONException here and is reported through onError. A missing
                                // "data" delivers an empty list, never null.
                                JSONArray jsonArray = json.getJSONArray("data");
                                examinations.addAll(BeanParser.parseKnowledgeList(activity, jsonArray));
                            }
                            if (callback != null) {
                                callback.onSuccess(examinations);
                            }
                        }

                    } else {
                        String message = "";
                        if (json.has("message")) {
                            message = json.getString("message");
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
     * Fetches the exams and courses tied to examId, optionally scoped by businessId. Success
     * builds a CourseParkBean from data.examList and data.courseList. Either key may be absent,
     * which leaves that setter uncalled.
     */
    public static void getCourseList(Activity activity, String examId, String businessId, final TextCallback callback) {
        if (!checkReady(activity, callback)) return;

        String url = AppUtils.getPlatformUrl(activity) + "app/recommendCourse/courseList.do";

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        // The token is read from AppUtils only after the URL check passes, not taken from a
        // parameter.
        String token = AppUtils.getToken();

        JSONObject jsonObject = new JSONObject();
        try {

            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }

            if (!TextUtils.isEmpty(examId)) {
                jsonObject.put("examId", examId);
            }

            if (!TextUtils.isEmpty(businessId)) {
                jsonObject.put("businessId", businessId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonParam = jsonObject.toString();

        Logger.logError("示例应用_接口调用__",JsonFormatter.formatJson(maskToken(jsonParam, token)));
        Logger.logError("示例应用_接口调用__","url(POST) : " + url);

        final RequestBody requestBody = RequestBody.create(Constants.jsonMediaType, jsonParam);

        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url);
        postRequest.requestBody(requestBody).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void onResponse(String s, Call call, Response response) {
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onError(new Exception("平台参数不正确."));
                    }
                    return;
                }

                Logger.logError("HttpUtil2", "接口返回结果：" + s);
                //解析
                try {
                    JSONObject json = new JSONObject(s);
                    int result = 0;
                    if (json.has("result")) {
                        result = json.getInt("result");
                    }

                    if (result == 1) {

                        if (callback != null) {
                            // Both lists are parsed before onSuccess is called. A JSONException in
                            // either one discards the whole result and reports onError instead, so
                            // the caller never gets a half-filled bean.
                            CourseParkBean examinationPark = new CourseParkBean();
                            //处理返回来的数据
                            if (json.has("data")) {
                                JSONObject jsonData = json.getJSONObject("data");
                                // The exam list and the course list use separate BeanParser
                                // methods, each given the activity.
                                if (jsonData.has("examList")) {
                                    JSONArray jsonExamList = jsonData.getJSONArray("examList");
                                    examinationPark.setExamList(BeanParser.parseExamList(activity, jsonExamList));
                                }
                                if (jsonData.has("courseList")) {
                                    JSONArray jsonCourseList = jsonData.getJSONArray("courseList");
                                    examinationPark.setCourseList(BeanParser.parseCourseParkList(activity, jsonCourseList));
                                }
                            }
                            if (callback != null) {
                                callback.onSuccess(examinationPark);
                            }
                        }

                    } else {
                        String message = "";
                        if (json.has("message")) {
                            message = json.getString("message");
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
