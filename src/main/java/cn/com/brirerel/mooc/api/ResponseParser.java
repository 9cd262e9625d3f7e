/*
 * Turns server JSON responses into course, practice and message beans and hands them to a
 * LoadCallback. parseCourseResponse reads the result code and total, then delegates to
 * parseCourseList. parseCourseList builds a CourseBean per entry, attaches the cached cloud
 * platform, keeps purchase state in LocalDataStore and fills each course's practices through
 * parsePractices. The two message parsers share the same per-message field mapping: parseMessages
 * returns the list, while parseMessagePack wraps it with the total in a MessageBeanPack and
 * delivers it through onUpdate. Missing keys are mostly skipped, which leaves the bean's starting
 * values in place.
 */
package cn.com.brirerel.mooc.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.bean.CloudPlatformBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseBeanPack;
import cn.com.brirerel.mooc.bean.MessageBean;
import cn.com.brirerel.mooc.bean.MessageBeanPack;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析接口返回的JSON数据
 */
class ResponseParser {
    /**
     * When the callback is non-null, reports one of three outcomes. onUpdate gets a CourseBeanPack
     * when the result code is 1. onProgress gets the server's result code when it is anything
     * else. onError fires when the text is not a JSON object, or when courseList is missing or not
     * an array. With a null callback the parse still runs, including any LocalDataStore writes,
     * but nothing is reported.
     */
    static void parseCourseResponse(final String response, Context context, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // A missing result key counts as success (1), so a response holding only courseList
            // and total_num still parses.
            int result = 1;
            if (jsonObject.has("result")) {
                result = jsonObject.getInt("result");
            }

            // Defaults to 0 when absent and is copied into the pack as the server's figure,
            // independent of how many entries survive parsing.
            int totalNum = 0;// 返回的课程总数
            if (jsonObject.has("total_num")) {
                totalNum = jsonObject.getInt("total_num");
            }

            if (result == 1) {
                try {
                    // getJSONArray throws when courseList is absent or not an array, and the inner
                    // catch turns that into onError rather than an empty pack.
                    JSONArray jsonArray = jsonObject.getJSONArray("courseList");

                    // parseCourseList may write courses to LocalDataStore before the callback is
                    // told anything.
                    List<CourseBean> list = parseCourseList(context, jsonArray);

                    CourseBeanPack pack = new CourseBeanPack();
                    pack.num = totalNum;
                    pack.courseBeanList = list;

                    if (callback != null) {
                        callback.onUpdate(pack);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

            } else {
                // Any code other than 1, for example 2, is passed unchanged to onProgress for the
                // caller to interpret; courseList is not read at all.
                if (callback != null) {
                    callback.onProgress(result);
                }
            }
        } catch (JSONException e) {
            // Reached when the response is not valid JSON, or when result or total_num is present
            // but cannot be read as an int.
            if (callback != null) {
                callback.onError(e);
            }
        }

    }

    /**
     * Builds one CourseBean per array entry, in array order, and returns an empty list for an
     * empty array. Entries lacking course_id or course_name are dropped. For each kept entry it
     * reads the chosen cloud platform from CacheManager and may write the course to
     * LocalDataStore. Each element must be a JSON object, because it is cast directly.
     */
    @NonNull
    static List<CourseBean> parseCourseList(Context context, JSONArray jsonArray) throws JSONException {
        List<CourseBean> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            CourseBean bnew = new CourseBean();
            // Each field sits in its own try, so one unreadable value costs only that field; the
            // catches just print the stack trace and the entry carries on.
            try {
                // course_id and course_name are both required. continue drops the entry before it
                // reaches the returned list or the local store.
                if (object.has("course_id")) {
                    bnew.courseID = object.getString("course_id");
                } else {
                    continue;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (object.has("course_name")) {
                    bnew.courseName = object.getString("course_name");
                } else {
                    continue;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (object.has("course_pricture")) {
                    bnew.coursePricture = object.getString("course_pricture");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_teacher")) {
                    bnew.course_teacher = object.getString("course_teacher");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (object.has("course_start_time")) {
                    bnew.courseStartTime = object.getString("course_start_time");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (object.has("course_end_time")) {
                    bnew.courseEndTime = object.getString("course_end_time");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Versions arrive as strings: "3" becomes 3, while a non-numeric value such as
                // "v3" is caught and leaves courseVersion unchanged.
                if (object.has("course_version")) {
                    String version = object.getString("course_version");
                    bnew.courseVersion = Integer.parseInt(version);
                }
            } catch (NumberFormatException | JSONException e) {
                e.printStackTrace();
            }
            try {
                if (object.has("course_summary")) {
                    bnew.courseSummary = object.getString("course_summary");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                if (object.has("course_url")) {
                    bnew.courseUrl = object.getString("course_url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (object.has("course_md5")) {
                    bnew.courseMD5CheckCode = object.getString("course_md5");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Unlike the other optional fields, openExamNum gets "1" when the key is absent.
                if (object.has("openExamNum")) {
                    bnew.openExamNum = object.getString("openExamNum");
                } else {
                    bnew.openExamNum = "1";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_tag")) {
                    bnew.courseTag = object.getString("course_tag");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_ifBuy")) {
                    bnew.course_ifBuy = object.getString("course_ifBuy");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_score")) {
                    bnew.course_score = object.getString("course_score");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_passClassNum")) {
                    bnew.course_passClassNum = object.getString("course_passClassNum");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("ifRequired")) {
                    bnew.ifRequired = object.getString("ifRequired");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_totalClassNum")) {
                    bnew.course_totalClassNum = object.getString("course_totalClassNum");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("enabled")) {
                    bnew.enabled = object.getString("enabled");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (object.has("approved")) {
                    bnew.approved = object.getString("approved");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("total_time")) {
                    bnew.total_time = object.getString("total_time");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (object.has("price")) {
                    // The price key is stored in course_type_name.
                    bnew.course_type_name = object.getString("price");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("reason")) {
                    bnew.reason = object.getString("reason");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_ifCollect")) {
                    bnew.course_ifCollect = object.getString("course_ifCollect");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("teacher_qq")) {
                    bnew.teacher_qq = object.getString("teacher_qq");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("shareUrl")) {
                    bnew.shareUrl = object.getString("shareUrl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("teacher_id")) {
                    bnew.teacher_id = object.getString("teacher_id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_user_num")) {
                    bnew.course_user_num = object.getString("course_user_num");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_num")) {
                    bnew.practice_num = object.getString("practice_num");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_finishNum")) {
                    bnew.practice_finishNum = object.getString("practice_finishNum");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An absent or empty course_url falls back to the course id, so an entry with
            // course_id "42" and no URL gets courseUrl "42".
            if (TextUtils.isEmpty(bnew.courseUrl)) {
                bnew.courseUrl = bnew.courseID;
            }

            // Looked up from the cache again for every entry. When nothing is stored under
            // Course_Choose, cloudPlatform keeps its starting value.
            CloudPlatformBean choose = (CloudPlatformBean) CacheManager.get(context).getObject("Course_Choose");
            if (choose != null) {
                bnew.cloudPlatform = choose.cloudPlatformID;
            }

            // Purchase state is sticky. A course the server marks as bought ("1",
            // case-insensitive) is saved. Otherwise it is saved only when the stored copy already
            // says bought, and then course_ifBuy is forced back to "1", so a response that omits
            // or clears the flag does not erase an earlier purchase. Courses that were never
            // bought are not written.
            if (!TextUtils.isEmpty(bnew.course_ifBuy) && bnew.course_ifBuy.equalsIgnoreCase("1")) {
                LocalDataStore.insertCourse(context, bnew);
            } else { // 保留购买过的信息
                CourseBean course = LocalDataStore.getCourse(context, bnew.courseID);
                if (course != null && !TextUtils.isEmpty(course.course_ifBuy) && course.course_ifBuy.equalsIgnoreCase("1")) {
                    bnew.course_ifBuy = "1";
                    LocalDataStore.insertCourse(context, bnew);
                }
            }

            // Added before its practices are parsed. The bean is the same object, so the practice
            // list filled below still appears in the returned list.
            list.add(bnew);

            // 课程练习
            try {
                // getJSONArray throws when practice_list is missing, and the catch below swallows
                // that, so such courses keep the list the bean starts with. A non-empty result
                // replaces that list; an empty array leaves it untouched.
                List<PracticeBean> practiceBeen = parsePractices(object.getJSONArray("practice_list"), bnew.courseID);
                if (practiceBeen != null && practiceBeen.size() > 0) {
                    bnew.practiceBeen_list.clear();
                    bnew.practiceBeen_list.addAll(practiceBeen);
                }
            } catch (JSONException e) {
                // 没有练习列表时忽略
            }
        }
        return list;
    }

    /**
     * Maps each practice object to a PracticeBean tagged with the owning course id, in array
     * order. Every field is optional and read in its own try. Elements must be JSON objects,
     * because they are cast directly.
     */
    private static List<PracticeBean> parsePractices(JSONArray jsonArray, final String courseId) throws JSONException {
        List<PracticeBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);

            PracticeBean bnew = new PracticeBean();
            // The course id comes from the caller, not from the practice JSON.
            bnew.courseID = courseId;
            try {
                if (object.has("practice_name")) {
                    bnew.practiceName = object.getString("practice_name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_num")) {
                    bnew.practiceNumber = object.getString("practice_num");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_md5")) {
                    bnew.practiceMD5CheckCode = object.getString("practice_md5");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_url")) {
                    bnew.practiceUrl = object.getString("practice_url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Same string-to-int handling as course_version: "2" gives 2, and anything
                // non-numeric leaves practiceVersion unchanged.
                if (object.has("practice_version")) {
                    String version = object.getString("practice_version");
                    bnew.practiceVersion = Integer.parseInt(version);
                }
            } catch (NumberFormatException | JSONException e) {
                e.printStackTrace();
            }

            try {
                // knowledgePointID takes the first key present among knowledge_point_id,
                // knowledge_id and practice_id. An entry with only practice_id "p7" ends up with
                // both knowledgePointID and practiceID set to "p7".
                if (object.has("knowledge_point_id")) {
                    bnew.knowledgePointID = object.getString("knowledge_point_id");
                } else if (object.has("knowledge_id")) {
                    bnew.knowledgePointID = object.getString("knowledge_id");
                } else if (object.has("practice_id")) {
                    bnew.knowledgePointID = object.getString("practice_id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_id")) {
                    bnew.practiceID = object.getString("practice_id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_errorNum")) {
                    bnew.practice_errorNum = object.getString("practice_errorNum");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_collectionNum")) {
                    bnew.practice_collectionNum = object.getString("practice_collectionNum");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            list.add(bnew);
        }
        return list;
    }

    /**
     * Returns null when message_list is absent, and an empty list when it is an empty array.
     * Message fields are read without per-field guards, so one malformed field stops parsing. In
     * that case the messages read so far are still returned, and the callback, if any, gets
     * onError. Success is never reported to the callback.
     */
    public static List<MessageBean> parseMessages(JSONObject jsonObject, LoadCallback loadCallback) {
        List<MessageBean> list = null;
        try {
            if (jsonObject.has("total_num")) {
                jsonObject.getInt("total_num");
            }

            if (jsonObject.has("message_list")) {
                // Created before the loop, so a failure partway through still returns the earlier
                // messages.
                list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("message_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for a non-object element, which ends the whole parse.
                    JSONObject object = jsonArray.getJSONObject(i);
                    MessageBean messageBean = new MessageBean();
                    if (object.has("date")) {
                        messageBean.date = object.getString("date");
                    }

                    if (object.has("message_id")) {
                        messageBean.message_id = object.getString("message_id");
                    }

                    if (object.has("connect_data")) {
                        messageBean.connect_data = object.getString("connect_data");
                    }

                    if (object.has("content")) {
                        messageBean.content = object.getString("content");
                    }

                    if (object.has("state")) {
                        messageBean.state = object.getString("state");
                    }

                    if (object.has("type")) {
                        messageBean.type = object.getString("type");
                    }

                    if (object.has("title")) {
                        messageBean.title = object.getString("title");
                    }
                    list.add(messageBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (loadCallback != null) {
                loadCallback.onError(e);
            }
        }
        return list;
    }

    /**
     * Uses the same message mapping as parseMessages but delivers the result instead of returning
     * it: onUpdate receives a MessageBeanPack of the list and total_num, which is 0 when absent.
     * Any JSONException, including one from a single bad message, skips onUpdate and reports
     * onError, so the caller never sees a partial pack.
     */
    public static void parseMessagePack(JSONObject jsonObject, LoadCallback loadCallback) {

        try {
            int total = 0;
            if (jsonObject.has("total_num")) {
                total = jsonObject.getInt("total_num");
            }

            List<MessageBean> list = null;
            // An absent message_list leaves the list null rather than empty, and MessageBeanPack
            // receives that null.
            if (jsonObject.has("message_list")) {
                list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("message_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    MessageBean messageBean = new MessageBean();
                    if (object.has("date")) {
                        messageBean.date = object.getString("date");
                    }

                    if (object.has("message_id")) {
                        messageBean.message_id = object.getString("message_id");
                    }

                    if (object.has("connect_data")) {
                        messageBean.connect_data = object.getString("connect_data");
                    }

                    if (object.has("content")) {
                        messageBean.content = object.getString("content");
                    }

                    if (object.has("state")) {
                        messageBean.state = object.getString("state");
                    }

                    if (object.has("type")) {
                        messageBean.type = object.getString("type");
                    }

                    if (object.has("title")) {
                        messageBean.title = object.getString("title");
                    }
                    list.add(messageBean);
                }
            }

            // Only reached when every message parsed.
            if (loadCallback != null) {
                loadCallback.onUpdate(new MessageBeanPack(list, total));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (loadCallback != null) {
                loadCallback.onError(e);
            }
        }
    }
}
