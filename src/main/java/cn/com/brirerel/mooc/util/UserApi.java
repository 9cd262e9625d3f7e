/*
 * Wraps the account-related server endpoints as static methods that report back through
 * LoadCallback or TextCallback instead of return values: verification codes, login, passwords,
 * logout, profile, agreement, ranking settings, class-hour ranking, avatar upload and user level.
 * Each method builds a JSON body or a parameter map and sends it asynchronously through
 * OkHttpUtils. An anonymous StringCallback then reads a numeric status from the reply. In the
 * LoadCallback methods, code 1 leads to onUpdate, any other code to onProgress, an empty body
 * usually to onStart, and transport or parse failures to onError. Login, code confirmation and
 * account loading also write shared state into CacheManager and call AppUtils.refreshSession.
 * getAccountInfo and verifySession are built on getUserInfo, whose success path goes through
 * parseUserInfo.
 */
package cn.com.brirerel.mooc.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.bean.AccountBean;
import cn.com.brirerel.mooc.bean.ClassHourBean;
import cn.com.brirerel.mooc.bean.CloudPlatformBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.main_update.UserLevelBean;
import cn.com.brirerel.openlibrary.cache.CacheManager;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.StringCallback;
import cn.com.brirerel.openlibrary.okhttputils.model.HttpParams;
import cn.com.brirerel.openlibrary.okhttputils.request.GetRequest;
import cn.com.brirerel.openlibrary.okhttputils.request.PostRequest;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and one constant, so there is no per-instance state. Results arrive
 * later through the callbacks; checkNetwork is the only method here that returns a value.
 */
public class UserApi {
    /**
     * Log tag used only by getUserLevel's response logging; the other log calls pass their own
     * literal tags.
     */
    private static final String TAG = "";

    /**
     * 检查是否有网络
     * true:表示有网络，否则，表示没有网络.
     */
    public static boolean checkNetwork(Context context, final LoadCallback callback) {
        // A null context counts as connected, so the caller goes ahead with its request and no
        // callback fires.
        if (context == null) {
            return true;
        }

        boolean isNetworkAvailable = false;
        // Any state other than DownLoadService.NETWORK_NONE counts as available, so this check
        // does not tell connection types apart.
        if (DownLoadService.getNetworkState(context) != DownLoadService.NETWORK_NONE) {
            isNetworkAvailable = true;
        } else {
            isNetworkAvailable = false;
            // Offline is signalled through onStart, the same method the response handlers below
            // use for an empty reply, so a LoadCallback cannot tell the two cases apart.
            if (callback != null) {
                callback.onStart();
            }
        }

        return isNetworkAvailable;
    }

    /**
     * 检查是否有网络
     * true:表示有网络，否则，表示没有网络.
     */
    public static boolean checkNetwork(Context context, final TextCallback callback) {
        // Same rules as the LoadCallback overload, including the silent true for a null context,
        // but offline is reported through TextCallback.onError with an exception instead of
        // onStart.
        if (context == null) {
            return true;
        }
        boolean isNetworkAvailable = false;
        if (DownLoadService.getNetworkState(context) != DownLoadService.NETWORK_NONE) {
            isNetworkAvailable = true;
        } else {
            isNetworkAvailable = false;
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
        }

        return isNetworkAvailable;
    }

    /**
     * 获取验证码（新接口）
     *
     * @param context
     * @param phoneno
     * @param type
     * @param device
     * @param callback
     */

    public static void sendVerifyCode(final Context context, String phoneno, String role, String type, String device, final LoadCallback callback) {
        // The body object is created before the request check, but nothing is sent unless
        // canRequest agrees.
        final JSONObject jsonObject = new JSONObject();
        // When HttpUtil.canRequest declines, this method returns before building the URL and no
        // request leaves the device; any notice to the callback in that case comes from canRequest
        // itself.
        if (!HttpUtil.canRequest(context, callback)) {
            return;
        }
        // The endpoint path is appended to the base URL that AppUtils.getServerUrl returns for
        // this context.
        final String url = AppUtils.getServerUrl(context) + "servlet/app/sendCode";
        try {
            // Only phoneno and type go into this body. A JSONException from put is printed, and
            // the request is still sent with whatever fields were added before the failure.
            jsonObject.put("phoneno", phoneno);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String content = jsonObject.toString();
        // Both the target URL and the pretty-printed body are written to the error log before
        // sending.
        Logger.logError("", "url : " + url);
        Logger.logError("", JsonFormatter.formatJson(content));

        // The JSON text becomes the raw request body with Constants.jsonMediaType, and the
        // explicit content-type header also names JSON.
        RequestBody body = RequestBody.create(Constants.jsonMediaType, content);
        // getInstance is called only for its effect; the request itself is built through the
        // static post method, tagged with its own URL.
        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url)
                .requestBody(body)
                .headers("content-type", "application/json");
        // execute is asynchronous: sendVerifyCode returns at once, and the outcome arrives later
        // through the StringCallback below.
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                // HTTP success only means a body came back; the server's status code inside that
                // body decides which callback method fires.
                handleResponse((String) data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The base StringCallback handling runs first, then the same exception is
                // forwarded to the caller.
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void handleResponse(String s, Call call, Response response) {
                try {
                    // An empty body is reported as onStart rather than as an error, so callers
                    // must treat onStart as a possible final signal for this request, not only as
                    // its beginning.
                    if (TextUtils.isEmpty(s)) {
                        if (callback != null) {
                            callback.onStart();
                        }

                        return;
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    // The status defaults to 0 and is read from the first matching key, with
                    // result checked second. Example: {"result":1} gives 1, while {"message":"x"}
                    // gives 0 and ends in onProgress(0).
                    int result = 0;
                    if (jsonObject.has("")) {
                        result = jsonObject.getInt("");
                    } else if (jsonObject.has("result")) {
                        result = jsonObject.getInt("result");
                    }

                    // The server message is only logged here and never reaches the callback.
                    if (jsonObject.has("message")) {
                        Logger.logError("", "newSendCode :: " + jsonObject.getString("message"));
                    }

                    // Code 1 is success and carries no payload for this call. Any other code, for
                    // example 3, is passed unchanged to onProgress so the caller can map it to its
                    // own feedback.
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
                    // Malformed JSON or a status that is not an integer lands here and is reported
                    // through onError.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    /**
     * 确认验证码（新接口）
     *
     * @param context
     * @param phoneno
     * @param code
     * @param type
     * @param device
     * @param callback
     */

    public static void confirmVerifyCode(final Context context, String phoneno, String password, String code, String type, String role, String device, final LoadCallback callback) {
        // Follows the same request and response pattern as sendVerifyCode, but adds platform
        // selection and user caching on success.
        final JSONObject jsonObject = new JSONObject();
        if (!HttpUtil.canRequest(context, callback)) {
            return;
        }
        final String url = AppUtils.getServerUrl(context) + "servlet/app/confirmCode";
        try {
            jsonObject.put("phoneno", phoneno);
            // password is sent only when it is non-empty, so one call shape covers confirmation
            // both with and without a new password.
            if (!TextUtils.isEmpty(password)) {
                jsonObject.put("password", password);
            }
            jsonObject.put("type", type);
            // The code and device are always included, even when they are null or empty.
            jsonObject.put("code", code);
            jsonObject.put("device", device);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String content = jsonObject.toString();

        RequestBody body = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url)
                .requestBody(body)
                .headers("content-type", "application/json");
        // The reply drives both the cache updates and the callback; on any failure the cache is
        // left unchanged.
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleResponse((String) data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void handleResponse(String s, Call call, Response response) {
                try {
                    // An empty reply ends the request with onStart and changes nothing in the
                    // cache.
                    if (TextUtils.isEmpty(s)) {
                        if (callback != null) {
                            callback.onStart();
                        }

                        return;
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    int result = 0;
                    // Same status lookup as the other handlers: the first matching key, then
                    // result, and 0 when both are absent.
                    if (jsonObject.has("")) {
                        result = jsonObject.getInt("");
                    } else if (jsonObject.has("result")) {
                        result = jsonObject.getInt("result");
                    }

                    if (result == 1) {
                        // On success, the platform list in the reply is handed to
                        // CloudPlatformParser before the selected platform is looked up in
                        // LocalDataStore, and before any cache writes below.
                        CloudPlatformParser.parseCloudPlatforms(context, jsonObject);

                        if (jsonObject.has("")) {
                            // The platform id comes from the reply. If LocalDataStore has no
                            // platform for it, the current selection is left untouched.
                            String sysId = jsonObject.getString("");
                            CloudPlatformBean bean = LocalDataStore.getCloudPlatform(HJApplication.getAppContext(), sysId);
                            if (bean != null) {
                                // Order matters here. The found platform is stored as
                                // Course_Choose, the temporary choice is removed, and the session
                                // is refreshed. Then getServerUrl is called again, with its return
                                // value discarded.
                                CacheManager.getInstance(context).put("Course_Choose", bean);
                                CacheManager.getInstance(context).remove("Course_Choose_Temp");
                                AppUtils.refreshSession();
                                AppUtils.getServerUrl(context);
                            }
                        }

                        // The user block is optional. When it is absent, no user id is written and
                        // the earlier cached value stays.
                        if (jsonObject.has("user")) {
                            JSONObject user = jsonObject.getJSONObject("user");
                            if (user.has("")) {
                                // The user id is cached under a fixed key; when the user object
                                // has no id, the string "1" is stored instead.
                                String userId = user.getString("");
                                CacheManager.getInstance(HJApplication.getAppContext()).put("", userId);
                            } else {
                                CacheManager.getInstance(HJApplication.getAppContext()).put("", "1");
                            }
                        }

                        if (callback != null) {
                            // The whole reply object is handed to the caller, who can read any
                            // further fields from it.
                            callback.onUpdate(jsonObject);
                        }
                    } else {
                        if (callback != null) {
                            // Non-1 codes skip every platform and user write above and only report
                            // the code.
                            callback.onProgress(result);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error partway through success handling may leave some cache writes
                    // done and others not, because there is no rollback.
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        });
    }


    /**
     * 登陆接口（新接口）
     *
     * @param context
     * @param phoneno  手机号
     * @param password 密码
     * @param device
     * @param callback
     */

    public static void login(final Context context, String phoneno, String password, String type, String role, String token, String device, final LoadCallback callback) {
        // Same shape as confirmVerifyCode, with role also cached on success.
        final JSONObject jsonObject = new JSONObject();
        if (!HttpUtil.canRequest(context, callback)) {
            return;
        }
        // Only phoneno, password, type and device go into the body.
        final String url = AppUtils.getServerUrl(context) + "servlet/app/loginInUser";
        try {
            jsonObject.put("phoneno", phoneno);
            jsonObject.put("password", password);
            jsonObject.put("type", type);
            jsonObject.put("device", device);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String content = jsonObject.toString();

        RequestBody body = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url)
                .requestBody(body)
                .headers("content-type", "application/json");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleResponse((String) data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void handleResponse(String s, Call call, Response response) {
                // The raw reply is logged before it is parsed, including on failures.
                Logger.logError("ming007", "newLoginUser  onSuccess s = " + s);
                try {
                    if (TextUtils.isEmpty(s)) {
                        if (callback != null) {
                            callback.onStart();
                        }

                        return;
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    int result = 0;
                    // The status is resolved the same way as in the other LoadCallback handlers,
                    // with 0 when absent.
                    if (jsonObject.has("")) {
                        result = jsonObject.getInt("");
                    } else if (jsonObject.has("result")) {
                        result = jsonObject.getInt("result");
                    }

                    if (result == 1) {
                        // Success runs the same steps as confirmVerifyCode: parse the platforms,
                        // then switch to the returned platform only if LocalDataStore knows it.
                        CloudPlatformParser.parseCloudPlatforms(context, jsonObject);
                        Logger.logError("ming007", "newLoginUser " + jsonObject.toString());
                        if (jsonObject.has("")) {
                            String sysId = jsonObject.getString("");
                            Logger.logError("ming007", "newLoginUser  onSuccess targetSysId = " + sysId);
                            CloudPlatformBean bean = LocalDataStore.getCloudPlatform(HJApplication.getAppContext(), sysId);
                            if (bean != null) {
                                Logger.logError("ming007", "newLoginUser targetSysId= " + bean.toString());
                                // The stored platform, the removal of the temporary choice and the
                                // session refresh happen in the same order as in
                                // confirmVerifyCode.
                                CacheManager.getInstance(context).put("Course_Choose", bean);
                                CacheManager.getInstance(context).remove("Course_Choose_Temp");
                                AppUtils.refreshSession();
                                AppUtils.getServerUrl(context);
                            }
                        }

                        if (jsonObject.has("user")) {
                            JSONObject user = jsonObject.getJSONObject("user");
                            if (user.has("")) {
                                String userId = user.getString("");
                                // The user id falls back to "1" here as well when the user object
                                // lacks it.
                                CacheManager.getInstance(HJApplication.getAppContext()).put("", userId);
                            } else {
                                CacheManager.getInstance(HJApplication.getAppContext()).put("", "1");
                            }

                            // The role is cached as user_role; a user object without role stores
                            // "0", so a later read of user_role after login always finds a value.
                            if (user.has("role")) {
                                String user_role = user.getString("role");
                                CacheManager.getInstance(HJApplication.getAppContext()).put("user_role", user_role);
                            } else {
                                CacheManager.getInstance(HJApplication.getAppContext()).put("user_role", "0");
                            }
                        }

                        if (callback != null) {
                            // The caller receives the full reply object after all cache writes
                            // have finished.
                            callback.onUpdate(jsonObject);
                        }
                    } else {
                        if (callback != null) {
                            // Any code other than 1 reaches the caller through onProgress and
                            // leaves the cache as it was.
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
        });
    }

    /**
     * 接口用于保存密码设置的密码（新接口）
     *
     * @param context
     * @param token
     * @param password
     * @param device
     * @param callback
     */

    public static void setPassword(final Context context, String token, String password, String role, String type, String device, final LoadCallback callback) {
        // The account is identified by the token, and only token, password, device and type are
        // sent.
        final JSONObject jsonObject = new JSONObject();
        if (!HttpUtil.canRequest(context, callback)) {
            return;
        }
        // Built against the same server base as the other servlet endpoints.
        final String url = AppUtils.getServerUrl(context) + "servlet/app/setPassword";
        try {
            jsonObject.put("token", token);
            jsonObject.put("password", password);
            jsonObject.put("device", device);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String content = jsonObject.toString();

        RequestBody body = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url)
                .requestBody(body)
                .headers("content-type", "application/json");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleResponse((String) data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void handleResponse(String s, Call call, Response response) {
                try {
                    // An empty reply is reported through onStart, as in the other LoadCallback
                    // methods.
                    if (TextUtils.isEmpty(s)) {
                        if (callback != null) {
                            callback.onStart();
                        }

                        return;
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    int result = 0;
                    if (jsonObject.has("")) {
                        result = jsonObject.getInt("");
                    } else if (jsonObject.has("result")) {
                        result = jsonObject.getInt("result");
                    }

                    // Success carries no payload, so onUpdate receives null.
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
                    // Exceptions from parsing are printed and then forwarded through onError.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    /**
     * 接口用于修改当前用户密码（新接口）
     *
     * @param context
     * @param token
     * @param oldpassword
     * @param password
     * @param device
     * @param callback
     */

    public static void changePassword(final Context context, String token, String oldpassword, String password, String device, final LoadCallback callback) {
        // The old and new passwords travel together with the token in one JSON body.
        final JSONObject jsonObject = new JSONObject();
        if (!HttpUtil.canRequest(context, callback)) {
            return;
        }
        // The endpoint is relative to AppUtils.getServerUrl, as in the other servlet calls.
        final String url = AppUtils.getServerUrl(context) + "servlet/app/changePassword";
        try {
            jsonObject.put("token", token);
            jsonObject.put("oldpassword", oldpassword);
            jsonObject.put("password", password);
            jsonObject.put("device", device);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String content = jsonObject.toString();

        RequestBody body = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url)
                .requestBody(body)
                .headers("content-type", "application/json");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleResponse((String) data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void handleResponse(String s, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(s)) {
                        if (callback != null) {
                            callback.onStart();
                        }

                        return;
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    int result = 0;
                    if (jsonObject.has("")) {
                        result = jsonObject.getInt("");
                    } else if (jsonObject.has("result")) {
                        result = jsonObject.getInt("result");
                    }

                    if (result == 1) {
                        // newToken stays "" when the reply has no token, so onUpdate always
                        // receives a String, possibly an empty one.
                        String newToken = "";
                        if (jsonObject.has("token")) {
                            newToken = jsonObject.getString("token");
                        }

                        // The platform list is parsed after the token is read but before the
                        // caller is told, so the caller's onUpdate runs only after
                        // CloudPlatformParser has finished.
                        CloudPlatformParser.parseCloudPlatforms(context, jsonObject);

                        if (callback != null) {
                            callback.onUpdate(newToken);
                        }
                    } else {
                        if (callback != null) {
                            // Failure codes do not touch the platform data; only the code is
                            // reported.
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
        });
    }


    /**
     * 注销登陆接口（新接口）
     *
     * @param context
     * @param token
     * @param callback
     */

    public static void logout(final Context context, String token, final LoadCallback callback) {
        // Sends only the token. This method clears no cached session data; it only reports the
        // server's answer.
        final JSONObject jsonObject = new JSONObject();
        if (!HttpUtil.canRequest(context, callback)) {
            return;
        }
        final String url = AppUtils.getServerUrl(context) + "servlet/app/loginOutUser";
        try {
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String content = jsonObject.toString();
        // The body is logged pretty-printed before sending.
        Logger.logError("", JsonFormatter.formatJson(content));

        RequestBody body = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url)
                .requestBody(body)
                .headers("content-type", "application/json");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleResponse((String) data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void handleResponse(String s, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(s)) {
                        if (callback != null) {
                            callback.onStart();
                        }

                        return;
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    int result = 0;
                    if (jsonObject.has("")) {
                        result = jsonObject.getInt("");
                    } else if (jsonObject.has("result")) {
                        result = jsonObject.getInt("result");
                    }

                    // Success has no payload, so onUpdate gets null; other codes go to onProgress.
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
        });
    }

    /**
     * 接口用于更新用户信息（新接口）
     *
     * @param context
     */
    public static void updateUserInfoFromBean(final Context context, String token, AccountBean bean, final LoadCallback callback) {
        // The request check also runs here, before the bean's fields are read.
        if (!HttpUtil.canRequest(context, callback)) {
            return;
        }
        // bean must be non-null because its fields are read directly. device is fixed to "1", and
        // updateUserInfo runs canRequest again before building its own request.
        updateUserInfo(context, "1", token, bean.user_name, bean.user_sex, bean.user_email, bean.user_birthday, bean.user_qq, callback);
    }


    /**
     * 接口用于更新用户信息（新接口）
     *
     * @param context
     * @param device
     * @param token
     * @param name
     * @param sex
     * @param mail
     * @param birthday
     * @param qq
     * @param callback
     */
    public static void updateUserInfo(final Context context, String device, String token, String name, String sex, String mail, String birthday, String qq, final LoadCallback callback) {
        // Sends a partial profile update. Only non-empty fields are included, so an omitted field
        // is simply absent from the request.
        final JSONObject jsonObject = new JSONObject();
        if (!HttpUtil.canRequest(context, callback)) {
            return;
        }
        final String url = AppUtils.getServerUrl(context) + "servlet/app/updateUserInfo";
        try {
            // token and device sit at the top level; the profile fields go into a nested object.
            jsonObject.put("token", token);
            jsonObject.put("device", device);
            // Each profile field is added only when it is non-empty. Example: name "abc" with all
            // other arguments null or empty sends a nested object holding only user_name.
            JSONObject userInfo = new JSONObject();
            if (!TextUtils.isEmpty(name)) {
                userInfo.put("user_name", name);
            }

            if (!TextUtils.isEmpty(sex)) {
                userInfo.put("", sex);
            }

            if (!TextUtils.isEmpty(mail)) {
                userInfo.put("user_email", mail);
            }

            if (!TextUtils.isEmpty(birthday)) {
                userInfo.put("user_birthday", birthday);
            }

            if (!TextUtils.isEmpty(qq)) {
                userInfo.put("user_qq", qq);
            }
            // The nested object is attached even when it ended up empty, so the request always
            // carries that key.
            jsonObject.put("", userInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String content = jsonObject.toString();
        // The full body is logged before sending.
        Logger.logError("", JsonFormatter.formatJson(content));

        RequestBody body = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url)
                .requestBody(body)
                .headers("content-type", "application/json");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleResponse((String) data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void handleResponse(String s, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(s)) {
                        if (callback != null) {
                            callback.onStart();
                        }

                        return;
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    int result = 0;
                    if (jsonObject.has("")) {
                        result = jsonObject.getInt("");
                    } else if (jsonObject.has("result")) {
                        result = jsonObject.getInt("result");
                    }

                    // Success has no payload; the caller would need getUserInfo to see the stored
                    // result.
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
        });
    }

    public static void submitAgreement(final Context context, String token, String agreement, final LoadCallback callback) {
        // Same request pattern, posted to a .do endpoint under the same server base.
        final JSONObject jsonObject = new JSONObject();
        if (!HttpUtil.canRequest(context, callback)) {
            return;
        }
        final String url = AppUtils.getServerUrl(context) + "app/token/agreement.do";

        // A missing token ends the call after the request check, with no request sent and no
        // callback invoked.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        try {
            jsonObject.put("token", token);
            // agreement is sent exactly as passed, with no validation here.
            jsonObject.put("agreement", agreement);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String content = jsonObject.toString();
        Logger.logError("", JsonFormatter.formatJson(content));

        RequestBody body = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url)
                .requestBody(body)
                .headers("content-type", "application/json");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleResponse((String) data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void handleResponse(String s, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(s)) {
                        if (callback != null) {
                            callback.onStart();
                        }

                        return;
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    int result = 0;
                    if (jsonObject.has("")) {
                        result = jsonObject.getInt("");
                    } else if (jsonObject.has("result")) {
                        result = jsonObject.getInt("result");
                    }

                    // Code 1 gives onUpdate(null); every other code goes to onProgress.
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
        });
    }
    // 保存用户的排行榜类型
    public static void setRankHide(final Context context, String attrank, final LoadCallback callback) {
        // The token is not a parameter here; it is read from AppUtils.getToken.
        final JSONObject jsonObject = new JSONObject();
        if (!HttpUtil.canRequest(context, callback)) {
            return;
        }
        final String url = AppUtils.getServerUrl(context) + "app/ranking/attRank.do";
        String token = AppUtils.getToken();
        // With no stored token, the method returns silently and the callback never fires.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        try {
            jsonObject.put("token", token);
            // attrank is sent as given, next to the token.
            jsonObject.put("", attrank);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String content = jsonObject.toString();
        Logger.logError("", JsonFormatter.formatJson(content));

        RequestBody body = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url)
                .requestBody(body)
                .headers("content-type", "application/json");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleResponse((String) data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void handleResponse(String s, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(s)) {
                        if (callback != null) {
                            callback.onStart();
                        }

                        return;
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    int result = 0;
                    if (jsonObject.has("")) {
                        result = jsonObject.getInt("");
                    } else if (jsonObject.has("result")) {
                        result = jsonObject.getInt("result");
                    }

                    // Success returns nothing; the new ranking setting appears in later user info
                    // through parseUserInfo's is_att_rank field.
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
        });
    }


    /**
     * 获取用户信息（新接口）
     *
     * @param context
     * @param token
     * @param device
     * @param callback
     */
    public static void getUserInfo(final Context context, String token, String device, final LoadCallback callback) {
        // Fetches the current user's profile. Its reply is the input to parseUserInfo, and through
        // it to getAccountInfo and verifySession.
        final JSONObject jsonObject = new JSONObject();
        if (!HttpUtil.canRequest(context, callback)) {
            return;
        }
        final String url = AppUtils.getServerUrl(context) + "servlet/app/getUserInfo";
        try {
            // token and device are always sent, even when empty.
            jsonObject.put("token", token);
            jsonObject.put("device", device);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String content = jsonObject.toString();
        Logger.logError("", JsonFormatter.formatJson(content));

        RequestBody body = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url)
                .requestBody(body)
                .headers("content-type", "application/json");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleResponse((String) data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void handleResponse(String s, Call call, Response response) {
                try {
                    // An empty reply ends in onStart, so getAccountInfo's inner callback, which
                    // ignores onStart, passes nothing upward in that case.
                    if (TextUtils.isEmpty(s)) {
                        if (callback != null) {
                            callback.onStart();
                        }

                        return;
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    int result = 0;
                    if (jsonObject.has("")) {
                        result = jsonObject.getInt("");
                    } else if (jsonObject.has("result")) {
                        result = jsonObject.getInt("result");
                    }

                    // A success reply goes to parseUserInfo, which builds the AccountBean and
                    // delivers it through onUpdate. Other codes reach onProgress without touching
                    // any cache.
                    if (result == 1) {
                        parseUserInfo(jsonObject, callback);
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
        });
    }


    //加载课时排行榜数据
    public static void getClassHourInfo(final LoadCallback callback) {
        // Uses the application context, so it can run without an Activity.
        final Context context = HJApplication.getAppContext();
        // The LoadCallback overload of checkNetwork reports offline through onStart.
        if (!checkNetwork(context, callback)) {
            return;
        }

        final String token = AppUtils.getToken();
        // With no stored token, there is no request and no callback.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        final JSONObject jsonObject = new JSONObject();
        final String url = AppUtils.getServerUrl(context) + "app/ranking/getperiod.do";
        // businessId is read from AppUtils for the application context and sent next to the token.
        String businessId = AppUtils.getBusinessId(HJApplication.getAppContext());

        try {
            jsonObject.put("token", token);
            jsonObject.put("businessId", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        final String content = jsonObject.toString();
        Logger.logError("", JsonFormatter.formatJson(content));

        RequestBody body = RequestBody.create(Constants.jsonMediaType, content);
        OkHttpUtils.getInstance();
        PostRequest postRequest = OkHttpUtils.post(url).tag(url)
                .requestBody(body)
                .headers("content-type", "application/json");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleResponse((String) data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Logger.logError("ming007", "loadClassHourInfo e = " + e.toString());
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void handleResponse(String s, Call call, Response response) {
                // The raw reply is logged before parsing.
                Logger.logError("ming007", "loadClassHourInfo s = " + s);
                try {
                    if (TextUtils.isEmpty(s)) {
                        if (callback != null) {
                            callback.onStart();
                        }

                        return;
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    int result = 0;
                    // Unlike most handlers here, only result is read for the status; a reply
                    // without it counts as 0.
                    if (jsonObject.has("result")) {
                        result = jsonObject.getInt("result");
                    }

                    if (result == 1) {
                        // data must be present on success. If it is absent, JSONException is
                        // thrown, caught below and reported through onError.
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        // Gson maps the data object's fields onto ClassHourBean by name, and keys
                        // with no matching field are ignored.
                        ClassHourBean classHourBean = gson.fromJson(data.toString(), ClassHourBean.class);
                        if (callback != null) {
                            callback.onUpdate(classHourBean);
                        }

                    } else {
                        if (callback != null) {
                            // Non-1 codes reach the caller unchanged.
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
        });
    }

    public static void loadAccount(final LoadCallback callback) {
        // Delegates directly to getAccountInfo with the same callback.
        getAccountInfo(callback);
    }

    public static void getAccountInfo(final LoadCallback callback) {
        // Loads the profile and caches it, using the application context for both the request and
        // the cache.
        final Context context = HJApplication.getAppContext();
        // Offline is reported to this caller's callback through onStart before any request is
        // made.
        if (!checkNetwork(context, callback)) {
            return;
        }

        // The token comes from AppUtils; if it is empty, the method returns without a request or
        // any callback.
        String token = AppUtils.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // device is fixed to "1". The inner callback adapts getUserInfo's results before handing
        // them on.
        getUserInfo(context, token, "1", new LoadCallback() {
            // An empty reply from getUserInfo arrives here and is not forwarded, so the outer
            // callback hears nothing in that case.
            @Override
            public void onStart() {

            }

            // Left empty; the results of this request arrive through onUpdate.
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onUpdate(Object data) {
                try {
                    // The payload is the AccountBean from parseUserInfo. It is cached as account
                    // and the session is refreshed before the caller's onUpdate runs, so the
                    // caller already finds the new account in the cache.
                    AccountBean bean = (AccountBean) data;
                    CacheManager.getInstance(context).put("account", bean);
                    AppUtils.refreshSession();
                    if (callback != null) {
                        callback.onUpdate(bean);
                    }

                } catch (Exception e) {
                    // A failed cast or cache write is only printed, and the outer callback then
                    // receives nothing for this request.
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress) {
                // Server status codes other than 1 are forwarded unchanged.
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport and parse errors pass through to the caller as they are.
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    // Checks the session of a token: the user info answer, or its status code (2/3 = invalid).
    public static void verifySession(final Context context, String token, final LoadCallback callback) {
        // The caller's callback is passed straight through, so a valid session ends in onUpdate
        // with an AccountBean. Unlike getAccountInfo, nothing is cached here.
        getUserInfo(context, token, "1", callback);
    }

    //解析帐户信息
    private static void parseUserInfo(JSONObject jsonObject, LoadCallback callback) {
        // Starts from a fresh bean. Any key missing from the reply leaves that field at
        // AccountBean's default.
        AccountBean bean = new AccountBean();

        try {
            // The profile fields are read from a nested object. If it is missing, getJSONObject
            // throws, and the outer catch reports onError without calling onUpdate.
            JSONObject data = jsonObject.getJSONObject("");
            if (data.has("user_email")) {
                String mailAddress = data.getString("user_email");
                // Empty values and the literal text "null", in any letter case, both become "".
                // Example: "user_email":"NULL" gives user_email = "".
                if (TextUtils.isEmpty(mailAddress) || mailAddress.equalsIgnoreCase("null")) {
                    bean.user_email = "";
                } else {
                    bean.user_email = mailAddress;
                }
            }

            //获取用户分数（积分）
            if (data.has("user_score")) {
                // The score is kept as text, with the same empty and "null" rules; it is not
                // converted to a number here.
                String user_score = data.getString("user_score");
                if (TextUtils.isEmpty(user_score) || user_score.equalsIgnoreCase("null")) {
                    bean.user_score = "";
                } else {
                    bean.user_score = user_score;
                }
            }

            if (data.has("user_qq")) {
                String qqNumber = data.getString("user_qq");
                if (TextUtils.isEmpty(qqNumber) || qqNumber.equalsIgnoreCase("null")) {
                    bean.user_qq = "";
                } else {
                    bean.user_qq = qqNumber;
                }
            }

            if (data.has("user_picture")) {
                // The picture value is stored as received, or "" when empty or "null".
                String user_picture = data.getString("user_picture");
                if (TextUtils.isEmpty(user_picture) || user_picture.equalsIgnoreCase("null")) {
                    bean.user_picture = "";
                } else {
                    bean.user_picture = user_picture;
                }
            }

            if (data.has("user_phone")) {
                // The phone number read here also feeds the telephone cache entry written after
                // delivery.
                String user_phone = data.getString("user_phone");
                if (TextUtils.isEmpty(user_phone) || user_phone.equalsIgnoreCase("null")) {
                    bean.user_phone = "";
                } else {
                    bean.user_phone = user_phone;
                }
            }

            if (data.has("user_id")) {
                // The user id is kept as a string, with the same empty and "null" normalisation.
                String user_id = data.getString("user_id");
                if (TextUtils.isEmpty(user_id) || user_id.equalsIgnoreCase("null")) {
                    bean.user_id = "";
                } else {
                    bean.user_id = user_id;
                }
            }

            if (data.has("")) {
                String sexType = data.getString("");
                // This value is normalised like the other text fields.
                if (TextUtils.isEmpty(sexType) || sexType.equalsIgnoreCase("null")) {
                    bean.user_sex = "";
                } else {
                    bean.user_sex = sexType;
                }
            }

            if (data.has("user_birthday")) {
                String birthday = data.getString("user_birthday");
                if (TextUtils.isEmpty(birthday) || birthday.equalsIgnoreCase("null")) {
                    // Birthday is the only field with a non-empty fallback: an empty or "null"
                    // value becomes today's date as formatted by TimeUtils.formatDateDefault,
                    // while a missing key leaves the default.
                    bean.user_birthday = TimeUtils.formatDateDefault(System.currentTimeMillis());
                } else {
                    bean.user_birthday = birthday;
                }
            }

            if (data.has("user_name")) {
                String name = data.getString("user_name");
                // Both the display name and, just below, user_username follow the empty and "null"
                // rule.
                if (TextUtils.isEmpty(name) || name.equalsIgnoreCase("null")) {
                    bean.user_name = "";
                } else {
                    bean.user_name = name;
                }
            }

            if (data.has("user_username")) {
                String user_username = data.getString("user_username");
                if (TextUtils.isEmpty(user_username) || user_username.equalsIgnoreCase("null")) {
                    bean.user_username = "";
                } else {
                    bean.user_username = user_username;
                }
            }


            //获取用户注册时间
            if (data.has("user_regtime")) {
                String user_regtime = data.getString("user_regtime");
                // From here on only emptiness is checked, so the literal text "null" is kept as
                // is, and an empty value leaves the default rather than setting "".
                if (!TextUtils.isEmpty(user_regtime)) {
                    bean.user_regtime = user_regtime;
                }
            }

            if (data.has("taskPermission")) {
                // taskPermission is copied as text only when non-empty.
                String taskPermission = data.getString("taskPermission");
                if (!TextUtils.isEmpty(taskPermission)) {
                    bean.taskPermission = taskPermission;
                }
            }

            if (data.has("")) {
                String is_att_rank = data.getString("");
                // Copied only when non-empty; this is the value that setRankHide changes on the
                // server.
                if (!TextUtils.isEmpty(is_att_rank)) {
                    bean.is_att_rank = is_att_rank;
                }
            }


            if (data.has("is_agreement")) {
                String is_agreement = data.getString("is_agreement");
                // is_agreement is copied only when non-empty; submitAgreement is the call that
                // sends the agreement.
                if (!TextUtils.isEmpty(is_agreement)) {
                    bean.is_agreement = is_agreement;
                }
            }


            // The bean is delivered only when a callback exists, and the telephone cache write
            // below depends on that too.
            if (callback != null) {
                callback.onUpdate(bean);

                try {
                    // After the caller has the bean, a non-empty phone number is cached as
                    // telephone, unless a token is stored and equals, ignoring case, the literal
                    // compared here. An empty token still allows the write.
                    if (!TextUtils.isEmpty(bean.user_phone)) {
                        String token = AppUtils.getToken();
                        if (TextUtils.isEmpty(token) || !token.equalsIgnoreCase("123")) {
                            CacheManager.getInstance(HJApplication.getAppContext()).put("telephone", bean.user_phone);
                        }
                    }

                } catch (Exception e) {
                    // Errors in this cache step are printed only; the callback has already
                    // received the bean.
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException raised before delivery means the callback gets onError and no bean.
            if (callback != null) {
                callback.onError(e);
            }
        }
    }


    /**
     * 用户图像上传接口
     *
     * @param context    当前Context对象
     * @param token      用户信息凭证
     * @param fileUpload 需要上传的文件
     */

    public static void uploadUserPicture(final Context context, final String token, String device, File fileUpload, final LoadCallback callback) {
        // Uploads the avatar file together with token and device in one POST.
        if (!HttpUtil.canRequest(context, callback)) {
            return;
        }

        // The upload endpoint is relative to the same server base as the other calls.
        final String url = AppUtils.getServerUrl(context) + "app/upload/uploadUserPicture.do";

        //组合要传递的参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        try {
            // Both values are put into a plain map. A null token or device still produces an
            // entry, holding null.
            params.put("token", token);
            params.put("device", device);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //将参数内容 打印log查看
        String content = JsonFormatter.formatJson(params.toString());
        Logger.logError("", content);

        OkHttpUtils.getInstance();
        // The text fields and the file go into one request. The file's part name is its own name
        // from FileUtils.getFileName, and fileUpload must be non-null because its path is read
        // here.
        PostRequest postRequest = OkHttpUtils.post(url)
                .tag(url)
                .params(params)
                .params(FileUtils.getFileName(fileUpload.getAbsolutePath()), fileUpload);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleResponse((String) data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void handleResponse(String s, Call call, Response response) {
                // There is no empty-body check here: empty text makes the JSONObject constructor
                // throw JSONException, which is reported through onError instead of onStart.
                try {
                    //返回的结果内容
                    JSONObject jsonObject = new JSONObject(s);

                    // The status uses the same lookup as the JSON handlers, defaulting to 0.
                    int result = 0;
                    if (jsonObject.has("")) {
                        result = jsonObject.getInt("");
                    } else if (jsonObject.has("result")) {
                        result = jsonObject.getInt("result");
                    }

                    // Success carries no payload, so the caller has to reload the profile to see
                    // the new picture value.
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
                    // Only JSONException is caught in this handler.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        });
    }
    //获取用户等级接口
    public static void getUserLevel(final Activity activity, String token, String businessId, final TextCallback callback) {
        // Uses the TextCallback overload of checkNetwork, so offline arrives as onError.
        if (!checkNetwork(activity, callback)) {
            return;
        }

        // Built on AppUtils.getApiUrl, a different base from the getServerUrl used elsewhere in
        // this class.
        final String url = AppUtils.getApiUrl(activity) + "app/score/getUserLevel.do";
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("平台参数不正确."));
            }
            return;
        }

        // Sent as query parameters of a GET; token and businessId are each added only when
        // non-empty.
        HttpParams params = new HttpParams();

        try {
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }

            if (!TextUtils.isEmpty(businessId)) {
                params.put("businessId", businessId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The parameters and the GET URL are logged before sending.
        Logger.logError("", params.toString());

        Logger.logError("", "url(GET) : " + url);
        OkHttpUtils.getInstance();
        GetRequest getRequest = OkHttpUtils.get(url)
                .tag(url)
                .params(params)
                .headers("content-type", "application/json");
        // Like the POST calls, this runs asynchronously and returns at once.
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleResponse((String) data, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            public void handleResponse(String s, Call call, Response response) {
                // An empty reply is an error for this TextCallback, unlike the onStart used by the
                // LoadCallback methods.
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onError(new Exception("平台参数不正确."));
                    }

                    return;
                }

                // The raw reply is logged under TAG before parsing.
                Logger.logError(TAG, "" + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int result = 0;
                    // Only result is read; a reply without it counts as 0 and goes to onMessage.
                    if (jsonObject.has("result")) {
                        result = jsonObject.getInt("result");
                    }

                    if (result == 1) {
                        // bean stays null when data is absent, so onSuccess may receive null even
                        // for code 1.
                        UserLevelBean bean = null;
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // BeanParser.parseUserLevel turns the data object into a
                            // UserLevelBean, using the activity as its context.
                            bean = BeanParser.parseUserLevel(activity, data);
                        }

                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    } else {
                        // The failure text defaults to "" when the server sends no message, so
                        // onMessage always receives a non-null String.
                        String message = "";
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }

                        if (callback != null) {
                            callback.onMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors go straight to onError without being printed, unlike the other
                    // handlers.
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        });
    }
}
