/*
 * Turns JSON text from the server into the app's bean objects and hands them back through a
 * LoadCallback, sometimes also writing results to local stores. Most public entry points parse the
 * text into a JSONObject and read an optional "result" code that defaults to 1. Any other code
 * goes to onProgress; otherwise they build beans and call onUpdate, or call onError when parsing
 * fails. Shared helpers such as fillExamine, parseExamines, parseMaterials, parsePractices,
 * parseCourses and parseStudyPlan do the per-element work and are reused by several entry points.
 * Some parsers also write shared state: CacheManager entries, LocalDataStore rows, TagDao tags,
 * and the static lists in SynchronizeTools, which are rebuilt under a lock on
 * SynchronizeTools.downQuestions.
 */
package cn.com.brirerel.mooc.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.bean.AccountBean;
import cn.com.brirerel.mooc.bean.AssessHistoryPack;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.CertificateBean;
import cn.com.brirerel.mooc.bean.CloudPlatformBean;
import cn.com.brirerel.mooc.bean.CommentBean;
import cn.com.brirerel.mooc.bean.CommentBeanPack;
import cn.com.brirerel.mooc.bean.CourseAssessHistoryBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseBeanPack;
import cn.com.brirerel.mooc.bean.CourseCollectBean;
import cn.com.brirerel.mooc.bean.CourseDetailBean;
import cn.com.brirerel.mooc.bean.CourseLogBean;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.LoopPagerBean;
import cn.com.brirerel.mooc.bean.MateralPackage;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.bean.MyCourseBean;
import cn.com.brirerel.mooc.bean.MyOrderBeanPack;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.bean.ShortExamineBean;
import cn.com.brirerel.mooc.bean.StudyLogBean;
import cn.com.brirerel.mooc.bean.StudyPlan;
import cn.com.brirerel.mooc.bean.StudyPlanDetail;
import cn.com.brirerel.mooc.tag.TagDao;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.exam.cards.QuestionCardDao;
import cn.com.brirerel.mooc.exam.model.ChoiceQuestion;
import cn.com.brirerel.mooc.exam.model.ExamRecordItem;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;
import cn.com.brirerel.mooc.exam.model.ScoredItem;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.message.SuggestionBean;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;
import cn.com.brirerel.mooc.study.StudyUtils;
import cn.com.brirerel.mooc.synchronize.SynchronizeDownMaterial;
import cn.com.brirerel.mooc.synchronize.SynchronizeDownQuestion;
import cn.com.brirerel.mooc.synchronize.SynchronizeTools;
import cn.com.brirerel.mooc.teacher.AcademicTitle;
import cn.com.brirerel.mooc.teacher.CertificateTitle;
import cn.com.brirerel.mooc.teacher.ProjectExperience;
import cn.com.brirerel.mooc.teacher.TeacherBaseInfo;
import cn.com.brirerel.mooc.teacher.TeacherInfo;
import cn.com.brirerel.mooc.teacher.WorkExperience;
import cn.com.brirerel.openlibrary.cache.CacheManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and the class holds no state of its own except the TAG constant, so any
 * thread may call the parsers. Shared state lives only in the stores they write to.
 */
public class JsonResponseParser {
    /**
     * Log tag passed to Logger.logInfoWithTag when parseQuestions or parseQuestionList stops on a
     * JSONException.
     */
    public static final String TAG = "p";

    /**
     * Builds one ExamineBean per array element and sets courseID after fillExamine has run. The
     * caller's courseID therefore replaces any exam_courseId sent in the element. For example, an
     * element with exam_courseId "c2" parsed with courseID "c1" ends up with "c1". Each element
     * must be a JSONObject for the cast to succeed. An empty array yields an empty list.
     */
    @NonNull
    private static List<ExamineBean> parseExamines(JSONArray array, String courseID) throws JSONException {
        List<ExamineBean> examineBeanList = new ArrayList<ExamineBean>();

        for (int index = 0; index < array.length(); index++) {
            JSONObject object = (JSONObject) array.get(index);

            ExamineBean examineBean = new ExamineBean();
            fillExamine(object, examineBean);
            // This assignment must come after fillExamine. If the two steps were swapped,
            // exam_courseId from the JSON would win instead of the caller's value, as it does in
            // parseExaminesWithStatus.
            examineBean.courseID = courseID;

            examineBeanList.add(examineBean);
        }

        return examineBeanList;
    }

    /**
     * Same element handling as parseExamines, except that courseID is preset before fillExamine,
     * so an exam_courseId in the element overrides it. An examineStatus is also derived from the
     * truncated highest score. parseUserExamList passes an empty courseID, so there the course
     * comes only from exam_courseId.
     */
    @NonNull
    private static List<ExamineBean> parseExaminesWithStatus(JSONArray array, String courseID) throws JSONException {
        List<ExamineBean> examineBeanList = new ArrayList<ExamineBean>();

        for (int index = 0; index < array.length(); index++) {
            JSONObject object = (JSONObject) array.get(index);

            ExamineBean examineBean = new ExamineBean();
            examineBean.courseID = courseID;
            // fillExamine must run first because it fills examineScore, which the status test
            // reads. For example, exam_highestScore "89.7" becomes 89, so the exam counts as
            // passed only if getPassScore() returns 89 or less.
            fillExamine(object, examineBean);

            // Status 1 is set when the truncated highest score is above 0 and reaches the pass
            // score, and status 2 is set in every other case, including when no
            // exam_highestScore was sent.
            if (examineBean.examineScore > 0 && examineBean.examineScore >= examineBean.getPassScore()) {
                // 考试通过
                examineBean.examineStatus = 1;
            } else {
                examineBean.examineStatus = 2;
            }

            examineBeanList.add(examineBean);
        }

        return examineBeanList;
    }

    /**
     * Copies each known exam key into the bean when the key is present. Each read has its own try,
     * so a failed read is printed and the bean keeps whatever value it had. Absent keys leave
     * fields untouched, which is what lets parseExaminesWithStatus preset courseID before calling
     * this. It also means the element's own values override anything preset for the same keys.
     */
    private static void fillExamine(JSONObject object, ExamineBean examineBean) throws JSONException {
        try {
            if (object.has("exam_id"))
                examineBean.examineID = object.getString("exam_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("exam_name"))
                examineBean.examineName = object.getString("exam_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("exam_question_num"))
                examineBean.examineQuestionNumber = object.getString("exam_question_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Start and end times are converted by TimeUtils.parseDateTime instead of being kept
            // as text. What an unparsable time string produces depends on that helper.
            if (object.has("exam_start_time"))
                examineBean.examineStartTime = TimeUtils.parseDateTime(object.getString("exam_start_time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("exam_end_time"))
                examineBean.examineEndTime = TimeUtils.parseDateTime(object.getString("exam_end_time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The remaining-attempts value must be an integer string. For example, "3" gives 3,
            // while "3.0" or "" throws NumberFormatException, which is printed and leaves
            // examineRemainNum unchanged.
            if (object.has("exam_remain_num"))
                examineBean.examineRemainNum = Integer.parseInt(object.getString("exam_remain_num"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // exam_score is kept as the raw string. The numeric score used for pass/fail comes
            // from exam_highestScore below.
            if (object.has("exam_score"))
                examineBean.exam_score = object.getString("exam_score");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("exam_pass_score"))
                examineBean.examinePassScore = object.getString("exam_pass_score");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("exam_total_time"))
                examineBean.examineTotalTime = object.getString("exam_total_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("exam_type"))
                examineBean.examineType = object.getString("exam_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // When present, this overwrites any courseID set before fillExamine was called.
            if (object.has("exam_courseId"))
                examineBean.courseID = object.getString("exam_courseId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The score is parsed as a float and cast to int, which truncates toward zero. For
            // example, "89.7" becomes 89 and "59.99" becomes 59. Non-numeric text throws
            // NumberFormatException, which is printed, and examineScore keeps its previous value.
            if (object.has("exam_highestScore"))
                examineBean.examineScore = (int) Float.parseFloat(object.getString("exam_highestScore"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        try {
            if (object.has("course_teacher"))
                examineBean.course_teacher = object.getString("course_teacher");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("examCourseName"))
                examineBean.examCourseName = object.getString("examCourseName");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one MaterialBean per element of a course's material array. Each known key is copied
     * when present, and per-field failures are printed and skipped. A few fields get fixed
     * defaults, a URL ending in "mp3" forces the audio type, and courseID and material_order are
     * stamped last. A JSONException leaves the method only from array.get. The result keeps array
     * order.
     */
    @NonNull
    public static List<MaterialBean> parseMaterials(JSONArray array, String courseID) throws JSONException {
        List<MaterialBean> materialBeanList = new ArrayList<MaterialBean>();
        // order runs in step with index but starts at 1000, so material_order is 1000 plus the
        // position in the array. For example, the third element gets 1002. Callers that sort by
        // material_order rely on this offset and on array order.
        int index = 0, order = 1000;

        for (; index < array.length(); index++, order++) {
            JSONObject object = (JSONObject) array.get(index);

            MaterialBean materialBean = new MaterialBean();
            try {
                if (object.has("video_audio_url"))
                    materialBean.video_audio_url = object.getString("video_audio_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("material_name"))
                    materialBean.materialName = object.getString("material_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("parentId"))
                    materialBean.materialParentId = object.getString("parentId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // chapterType is read as an int and stored as its decimal string. For example, 2
                // or "2" both become "2". A value getInt cannot convert is printed, and
                // chapterType stays unset.
                if (object.has("chapterType"))
                    materialBean.chapterType = object.getInt("chapterType") + "";
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("chapter_index"))
                    materialBean.chapter_index = object.getString("chapter_index");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("material_md5"))
                    materialBean.materialMD5CheckCode = object.getString("material_md5");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("material_url"))
                    materialBean.materialUrl = object.getString("material_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("material_size"))
                    materialBean.material_size = object.getString("material_size");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("material_download_url"))
                    materialBean.materialDownloadUrl = object.getString("material_download_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // material_version must be an integer string. On NumberFormatException the version
                // stays at the bean default, so any version comparison elsewhere sees that
                // default.
                if (object.has("material_version"))
                    materialBean.materialVersion = Integer.parseInt(object.getString("material_version"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("material_id"))
                    materialBean.materialID = object.getString("material_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("material_type"))
                    materialBean.materialType = BaseBean.getMaterialType(object.getString("material_type"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("knowledge_point_id"))
                    materialBean.knowledgePointID = object.getString("knowledge_point_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("material_score"))
                    materialBean.material_score = object.getString("material_score");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("material_leastTime"))
                    materialBean.material_leastTime = object.getString("material_leastTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("material_classNum"))
                    materialBean.material_classNum = object.getString("material_classNum");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // vedio_totalTime is multiplied by 1000 before storing. For example, "125" becomes
                // 125000. When the key is absent or not a whole number, 0 is stored, so
                // material_totalTime is overwritten by 0 rather than left at the bean default.
                long totalTime = 0;
                if (object.has("vedio_totalTime"))
                    try {
                        totalTime = Long.parseLong(object.getString("vedio_totalTime")) * 1000;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                materialBean.material_totalTime = totalTime;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // file_id and screenshot fall back to "" when the key is absent, so these fields
                // get an empty string rather than staying at the bean default.
                String fileId = "";
                if (object.has("file_id"))
                    fileId = object.getString("file_id");
                materialBean.file_id = fileId;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String screenshot = "";
                if (object.has("screenshot"))
                    screenshot = object.getString("screenshot");
                materialBean.screenshot = screenshot;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs after material_type was read, so the URL suffix wins. For example,
            // material_type "1" with URL ".../a.mp3" ends up with getMaterialType("5"). The suffix
            // test is case-sensitive: ".MP3" is not matched.
            if (!TextUtils.isEmpty(materialBean.materialUrl))
                if (materialBean.materialUrl.endsWith("mp3")) {
                    materialBean.materialType = BaseBean.getMaterialType("5");
                }

            // courseID and order are assigned last, so they override anything the element carried
            // for these fields.
            materialBean.courseID = courseID;
            materialBean.material_order = order;
            materialBeanList.add(materialBean);
        }

        return materialBeanList;
    }

    /**
     * Builds one PracticeBean per element with courseID preset from the caller. Known practice
     * keys are copied when present, and failures are printed and skipped. The result keeps array
     * order. Used both for a course's practiceList and for the practice_list nested inside each
     * course in parseCourses.
     */
    public static List<PracticeBean> parsePractices(JSONArray array, String courseID) throws JSONException {
        List<PracticeBean> practiceBeanList = new ArrayList<PracticeBean>();

        for (int index = 0; index < array.length(); index++) {
            JSONObject object = (JSONObject) array.get(index);

            PracticeBean practiceBean = new PracticeBean();
            practiceBean.courseID = courseID;
            try {
                if (object.has("practice_name"))
                    practiceBean.practiceName = object.getString("practice_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_num"))
                    practiceBean.practiceNumber = object.getString("practice_num");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_md5"))
                    practiceBean.practiceMD5CheckCode = object.getString("practice_md5");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_url"))
                    practiceBean.practiceUrl = object.getString("practice_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_version"))
                    practiceBean.practiceVersion = Integer.parseInt(object.getString("practice_version"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The knowledge point falls back in order: knowledge_point_id, then knowledge_id,
                // then practice_id. For example, an element with only practice_id "p7" gets "p7"
                // as both knowledgePointID and practiceID.
                if (object.has("knowledge_point_id"))
                    practiceBean.knowledgePointID = object.getString("knowledge_point_id");
                else if (object.has("knowledge_id"))
                    practiceBean.knowledgePointID = object.getString("knowledge_id");
                else if (object.has("practice_id"))
                    practiceBean.knowledgePointID = object.getString("practice_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_id"))
                    practiceBean.practiceID = object.getString("practice_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                if (object.has("practice_errorNum"))
                    practiceBean.practice_errorNum = object.getString("practice_errorNum");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_collectionNum"))
                    practiceBean.practice_collectionNum = object.getString("practice_collectionNum");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            practiceBeanList.add(practiceBean);
        }

        return practiceBeanList;
    }

    public static void parseCourseResponse(Context context, String responseData, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            // A missing "result" counts as success. A non-integer "result" throws from getInt, and
            // the outer catch reports it through onError.
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result == 1) {
                try {
                    CourseBean courseBean = buildCourse(context, jsonObject);
                    // buildCourse returns null only when course_id is absent, so that case is
                    // turned into a JSONException and routed to onError.
                    if (courseBean == null)
                        throw new JSONException("No value for course_id");
                    if (callback != null) {
                        callback.onUpdate(courseBean);
                    }
                } catch (Exception ex) {
                    // The catch takes any Exception, so an exception thrown by buildCourse, or by
                    // the callback's own onUpdate, is also passed to onError.
                    if (callback != null) {
                        callback.onError(ex);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onProgress(result);
                }
            }
        } catch (JSONException e) {
            // Reached when responseData is not a JSON object or "result" is not an integer.
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Reads a single course object into a CourseBean. Without course_id it returns null before
     * reading anything else. Each other field is copied when present, with failures printed and
     * skipped. Afterwards courseUrl falls back to the course ID, and cloudPlatform is taken from
     * the CloudPlatformBean cached under "Course_Choose" in the given context.
     */
    @Nullable
    public static CourseBean buildCourse(Context context, JSONObject object) {
        CourseBean course = new CourseBean();
        try {
            if (object.has("course_id"))
                course.courseID = object.getString("course_id");
            else
                return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_name"))
                course.courseName = object.getString("course_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_pricture"))
                course.coursePricture = object.getString("course_pricture");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_teacher"))
                course.course_teacher = object.getString("course_teacher");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_start_time"))
                course.courseStartTime = object.getString("course_start_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_end_time"))
                course.courseEndTime = object.getString("course_end_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_version"))
                course.courseVersion = Integer.parseInt(object.getString("course_version"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_summary"))
                course.courseSummary = object.getString("course_summary");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_url"))
                course.courseUrl = object.getString("course_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_md5"))
                course.courseMD5CheckCode = object.getString("course_md5");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // openExamNum defaults to "1" when the key is absent, so it is set whenever the key
            // read does not fail.
            if (object.has("openExamNum"))
                course.openExamNum = object.getString("openExamNum");
            else
                course.openExamNum = "1";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_tag"))
                course.courseTag = object.getString("course_tag");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_ifBuy"))
                course.course_ifBuy = object.getString("course_ifBuy");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_score"))
                course.course_score = object.getString("course_score");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_passClassNum"))
                course.course_passClassNum = object.getString("course_passClassNum");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("ifRequired"))
                course.ifRequired = object.getString("ifRequired");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_totalClassNum"))
                course.course_totalClassNum = object.getString("course_totalClassNum");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            if (object.has("enabled"))
                course.enabled = object.getString("enabled");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("approved"))
                course.approved = object.getString("approved");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            if (object.has("total_time"))
                course.total_time = object.getString("total_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The value under "price" is stored in course_type_name; parseCourses does the same,
            // so both paths fill this field identically.
            if (object.has("price"))
                course.course_type_name = object.getString("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("reason"))
                course.reason = object.getString("reason");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_ifCollect"))
                course.course_ifCollect = object.getString("course_ifCollect");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("teacher_qq"))
                course.teacher_qq = object.getString("teacher_qq");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("shareUrl"))
                course.shareUrl = object.getString("shareUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("teacher_id"))
                course.teacher_id = object.getString("teacher_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("course_user_num"))
                course.course_user_num = object.getString("course_user_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("practice_num"))
                course.practice_num = object.getString("practice_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            if (object.has("practice_finishNum"))
                course.practice_finishNum = object.getString("practice_finishNum");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 默认使用课程ID作为课程存储文件夹名称
        if (TextUtils.isEmpty(course.courseUrl))
            course.courseUrl = course.courseID;

        // If nothing is cached under "Course_Choose", cloudPlatform keeps the bean's default. This
        // version uses the caller's context, while parseCourses uses the application context.
        CloudPlatformBean cloudPlatformBean = (CloudPlatformBean) CacheManager.get(context).getAsObject("Course_Choose");
        if (cloudPlatformBean != null)
            course.cloudPlatform = cloudPlatformBean.cloudPlatformID;
        return course;
    }

    /**
     * Reads the top-level "courseList" array through parseCourses and passes the list to onUpdate.
     * A missing or non-array courseList throws from getJSONArray and goes to onError. Because
     * parseCourses is used, every returned course also schedules its background store update.
     */
    public static void parseCourseListResponse(Context context, String responseData, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result == 1) {
                try {
                    JSONArray array = jsonObject.getJSONArray("courseList");
                    final List<CourseBean> courses = JsonResponseParser.parseCourses(context, array);
                    if (callback != null) {
                        callback.onUpdate(courses);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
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

    /**
     * Builds a CourseBean for each element, reading the same keys as buildCourse plus
     * course_type_str, course_type_cn and ord. For each course it schedules a background store
     * update and reads an optional nested practice_list. Elements lacking course_id or course_name
     * are dropped. The returned list keeps the server's order. The same bean objects are shared
     * with the background tasks, which may still be changing them after this method returns.
     */
    @NonNull
    public static List<CourseBean> parseCourses(Context context, JSONArray array) throws JSONException {
        List<CourseBean> courses = new ArrayList<CourseBean>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = (JSONObject) array.get(i);

            final CourseBean course = new CourseBean();
            try {
                // continue skips the whole element, so a course without course_id never reaches
                // the list or the background store update.
                if (object.has("course_id"))
                    course.courseID = object.getString("course_id");
                else
                    continue;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // A course_name key is also required. For example, an element with course_id but
                // no course_name is dropped entirely.
                if (object.has("course_name"))
                    course.courseName = object.getString("course_name");
                else
                    continue;
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                if (object.has("course_type_str"))
                    course.course_type_str = object.getString("course_type_str");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                if (object.has("course_type_cn"))
                    course.course_type_cn = object.getString("course_type_cn");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // ord is read as an int. A value getInt cannot convert is printed and leaves ord
                // at the bean default.
                if (object.has("ord"))
                    course.ord = object.getInt("ord");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                if (object.has("course_pricture"))
                    course.coursePricture = object.getString("course_pricture");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_teacher"))
                    course.course_teacher = object.getString("course_teacher");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_start_time"))
                    course.courseStartTime = object.getString("course_start_time");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_end_time"))
                    course.courseEndTime = object.getString("course_end_time");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_version"))
                    course.courseVersion = Integer.parseInt(object.getString("course_version"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_summary"))
                    course.courseSummary = object.getString("course_summary");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_url"))
                    course.courseUrl = object.getString("course_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_md5"))
                    course.courseMD5CheckCode = object.getString("course_md5");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("openExamNum"))
                    course.openExamNum = object.getString("openExamNum");
                else
                    course.openExamNum = "1";
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_tag"))
                    course.courseTag = object.getString("course_tag");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_ifBuy"))
                    course.course_ifBuy = object.getString("course_ifBuy");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_score"))
                    course.course_score = object.getString("course_score");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_passClassNum"))
                    course.course_passClassNum = object.getString("course_passClassNum");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("ifRequired"))
                    course.ifRequired = object.getString("ifRequired");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_totalClassNum"))
                    course.course_totalClassNum = object.getString("course_totalClassNum");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                if (object.has("enabled"))
                    course.enabled = object.getString("enabled");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("approved"))
                    course.approved = object.getString("approved");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                if (object.has("total_time"))
                    course.total_time = object.getString("total_time");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("price"))
                    course.course_type_name = object.getString("price");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("reason"))
                    course.reason = object.getString("reason");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_ifCollect"))
                    course.course_ifCollect = object.getString("course_ifCollect");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("teacher_qq"))
                    course.teacher_qq = object.getString("teacher_qq");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("shareUrl"))
                    course.shareUrl = object.getString("shareUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("teacher_id"))
                    course.teacher_id = object.getString("teacher_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("course_user_num"))
                    course.course_user_num = object.getString("course_user_num");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.has("practice_num"))
                    course.practice_num = object.getString("practice_num");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                if (object.has("practice_finishNum"))
                    course.practice_finishNum = object.getString("practice_finishNum");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 默认使用课程ID作为课程存储文件夹名称
            if (TextUtils.isEmpty(course.courseUrl))
                course.courseUrl = course.courseID;

            // The application context is used here instead of the context parameter, so the cache
            // lookup does not depend on which context the caller passed.
            CloudPlatformBean cloudPlatformBean = (CloudPlatformBean) CacheManager.get(HJApplication.getAppContext()).getAsObject("Course_Choose");
            if (cloudPlatformBean != null)
                course.cloudPlatform = cloudPlatformBean.cloudPlatformID;

            // The local store update runs on the shared fixed thread pool, not on the caller's
            // thread. The returned list may therefore be used before the task has run, and the
            // task works on the same CourseBean object that is placed in the list.
            HjMainActivity.getFixedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // A course_ifBuy of "1" (compared ignoring case) means the server reports the
                    // course as purchased, and the bean is inserted into LocalDataStore as-is.
                    if (!TextUtils.isEmpty(course.course_ifBuy) && course.course_ifBuy.equalsIgnoreCase("1")) {
                        LocalDataStore.insertCourse(HJApplication.getAppContext(), course);
                    } else {
                        // Otherwise the stored copy is looked up by course ID. If that copy is
                        // marked "1", the server's value is replaced by "1" before inserting. A
                        // purchase recorded locally is thus kept even when this response omits or
                        // clears course_ifBuy.
                        CourseBean courseBean = LocalDataStore.getCourse(HJApplication.getAppContext(), course.courseID);
                        if (courseBean != null && !TextUtils.isEmpty(courseBean.course_ifBuy) && courseBean.course_ifBuy.equalsIgnoreCase("1")) {
                            // This changes the same bean already added to the returned list, so a
                            // caller may see course_ifBuy switch to "1" after parseCourses has
                            // returned.
                            course.course_ifBuy = "1";
                            LocalDataStore.insertCourse(HJApplication.getAppContext(), course);
                        }
                    }
                }
            });

            try {
                // getJSONArray throws when the key is missing, and the catch below swallows that,
                // so courses without practices still reach the list.
                JSONArray practiceArray = object.getJSONArray("practice_list");
                final List<PracticeBean> practiceBeanList = JsonResponseParser.parsePractices(practiceArray, course.courseID);
                // Only a non-empty parsed list replaces practiceBeen_list. An empty practice_list
                // array leaves whatever the bean started with.
                if (practiceBeanList != null && 0 < practiceBeanList.size()) {
                    course.practiceBeen_list.clear();
                    course.practiceBeen_list.addAll(practiceBeanList);
                }
            } catch (JSONException e) {
                // practice_list 可以不存在
            }

            // The course is added after its background task has been scheduled, so task order
            // follows array order even though completion order is not fixed.
            courses.add(course);
        }
        return courses;
    }

    /**
     * Same flow as parseCourseListResponse, with the response text and context parameters in the
     * other order: "courseList" goes through parseCourses into onUpdate, a non-1 result goes to
     * onProgress, and any JSONException goes to onError.
     */
    public static void parseCourseListCallback(String responseData, Context context, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result == 1) {
                try {
                    JSONArray array = jsonObject.getJSONArray("courseList");
                    List<CourseBean> courseList = JsonResponseParser.parseCourses(context, array);
                    if (callback != null) {
                        callback.onUpdate(courseList);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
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

    /**
     * Reads the top-level "material_List" into two lists: MaterialBean content records and
     * SynchronizeDownMaterial study-state records. Both are added for every element, so position i
     * in each list describes the same material. No "result" code is checked, and no callback is
     * used. The package is returned, or null when the text is not a JSON object or material_List
     * is missing or not an array. The keys differ from parseMaterials: url, size, lessonName, md5,
     * download_url, type and courseId.
     */
    public static MateralPackage parseMaterialPackage(Context context, String responseData) {
        MateralPackage mp = new MateralPackage();
        try {
            JSONObject object = new JSONObject(responseData);
            JSONArray array = object.getJSONArray("material_List");
            // An empty material_List yields a package with two empty lists, not null.
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject materialObject = (JSONObject) array.get(i);
                    // 课件实体的构造
                    MaterialBean materialBean = new MaterialBean();
                    // 同步下载课件实体的构造
                    SynchronizeDownMaterial sdmaterial = new SynchronizeDownMaterial();
                    try {
                        if (materialObject.has("leastTime")) {
                            materialBean.material_leastTime = materialObject.getString("leastTime");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        String screenshot = "";
                        if (materialObject.has("screenshot"))
                            screenshot = materialObject.getString("screenshot");
                        materialBean.screenshot = screenshot;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The ID is copied to both records only when present. Without material_id
                        // both objects keep their defaults but are still appended, which preserves
                        // the index alignment.
                        if (materialObject.has("material_id")) {
                            materialBean.materialID = materialObject.getString("material_id");
                            sdmaterial.materialId = materialBean.materialID;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (materialObject.has("courseId")) {
                            materialBean.courseID = materialObject.getString("courseId");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (materialObject.has("type")) {
                            materialBean.materialType = BaseBean.getMaterialType(materialObject.getString("type"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (materialObject.has("teacherName")) {
                            BaseBean.getMaterialType(materialObject.getString("teacherName"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (materialObject.has("url")) {
                            materialBean.materialUrl = materialObject.getString("url");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (materialObject.has("size")) {
                            materialBean.material_size = materialObject.getString("size");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (materialObject.has("lessonName")) {
                            materialBean.materialName = materialObject.getString("lessonName");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // updateTime defaults to the current time in milliseconds as a string. An
                        // empty update_time from the server fails the isEmpty test, so
                        // sdmaterial.updateTime keeps its default instead of becoming "".
                        String updateTime = String.valueOf(System.currentTimeMillis());
                        if (materialObject.has("update_time"))
                            updateTime = materialObject.getString("update_time");
                        if (!TextUtils.isEmpty(updateTime))
                            sdmaterial.updateTime = updateTime;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // A missing iffinished key is treated as "0".
                        String finished = "0";
                        if (materialObject.has("iffinished"))
                            finished = materialObject.getString("iffinished");
                        sdmaterial.finished = finished;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (materialObject.has("download_url")) {
                            materialBean.materialDownloadUrl = materialObject.getString("download_url");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // studyProgress is read without a has() check, so a missing key throws a
                        // JSONException that is printed here. sdmaterial.studyProgress then keeps
                        // its default, and the element is still appended.
                        String studyProgress = materialObject.getString("studyProgress");
                        if (!TextUtils.isEmpty(studyProgress))
                            sdmaterial.studyProgress = studyProgress;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        String file_id = "";
                        if (materialObject.has("file_id"))
                            file_id = materialObject.getString("file_id");
                        materialBean.file_id = file_id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (materialObject.has("md5")) {
                            materialBean.materialMD5CheckCode = materialObject.getString("md5");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // This video length goes to the content record in units of 1000 per server
                        // unit, for example "90" becomes 90000. A missing or bad value gives 0.
                        // The raw "totalTime" string read next goes to the sync record unchanged.
                        long totalTime = 0;
                        if (materialObject.has("vedio_totalTime"))
                            try {
                                totalTime = Long.parseLong(materialObject.getString("vedio_totalTime")) * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        materialBean.material_totalTime = totalTime;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A missing "totalTime" key is ignored silently, and an empty value is not
                    // copied. In both cases sdmaterial.totalTime keeps its default.
                    String totalTime = null;
                    try {
                        totalTime = materialObject.getString("totalTime");
                    } catch (JSONException e) {
                    }
                    if (!TextUtils.isEmpty(totalTime))
                        sdmaterial.totalTime = totalTime;

                    try {
                        if (materialObject.has("courseName"))
                            materialObject.getString("courseName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Same suffix rule as parseMaterials: a case-sensitive "mp3" ending overrides
                    // the type read from "type".
                    if (!TextUtils.isEmpty(materialBean.materialUrl))
                        if (materialBean.materialUrl.endsWith("mp3")) {
                            materialBean.materialType = BaseBean.getMaterialType("5");
                        }
                    // The two appends must stay together. Adding to only one list would shift
                    // every later index and pair content records with the wrong study state.
                    mp.materialBeanList.add(materialBean);
                    mp.synchronizeBeanList.add(sdmaterial);

                }
            }

            // Reached for any well-formed material_List, even when individual fields failed and
            // were skipped.
            return mp;
        } catch (JSONException e) {
            // Only a JSONException from the top-level parse or from getJSONArray lands here. The
            // caller gets null, not an empty package, and must check for it.
            return null;
        }
    }

    /**
     * Fetches exams, materials and practices for one course. All three top-level arrays examList,
     * materialList and practiceList are required: the first one missing or malformed goes to
     * onError and stops, so no partial CourseDetailBean is ever delivered. course must be
     * non-null, because its ID is read before any try block.
     */
    public static void parseCourseDetail(Context context, String responseData, CourseBean course
            , LoadCallback callback) {
        // Each parsed exam, material and practice is tagged with this ID. For exams this overrides
        // any exam_courseId in the element, as parseExamines sets courseID last.
        String courseID = course.courseID;

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            // Any result other than 1 is passed to onProgress, and nothing is parsed.
            if (result != 1) {
                if (callback != null) {
                    callback.onProgress(result);
                }
                return;
            }
            if (result == 1) {
                CourseDetailBean cDetail = new CourseDetailBean();
                List<ExamineBean> examineBeanList;
                try {
                    // The arrays are parsed in this order, so with both examList and practiceList
                    // missing, onError receives the examList failure.
                    examineBeanList = JsonResponseParser.parseExamines(jsonObject.getJSONArray("examList"), courseID);
                } catch (JSONException je) {
                    je.printStackTrace();
                    if (callback != null) {
                        callback.onError(je);
                    }
                    return;
                }
                List<MaterialBean> materialBeanList;
                try {
                    materialBeanList = JsonResponseParser.parseMaterials(jsonObject.getJSONArray("materialList"), courseID);
                } catch (JSONException je) {
                    je.printStackTrace();
                    if (callback != null) {
                        callback.onError(je);
                    }
                    return;
                }
                List<PracticeBean> practiceBeanList;
                try {
                    practiceBeanList = JsonResponseParser.parsePractices(jsonObject.getJSONArray("practiceList"), courseID);
                } catch (JSONException je) {
                    je.printStackTrace();
                    if (callback != null) {
                        callback.onError(je);
                    }
                    return;
                }
                // Reached only when all three lists parsed, which is what guarantees a complete
                // detail object in onUpdate.
                cDetail.eblists = examineBeanList;
                cDetail.mblists = materialBeanList;
                cDetail.pblists = practiceBeanList;
                if (callback != null) {
                    callback.onUpdate(cDetail);
                }
            }
        } catch (JSONException jsonException) {
            if (callback != null) {
                callback.onError(jsonException);
            }
        }
    }

    /**
     * Makes sure the question cards for one practice of a course are stored. If QuestionCardDao
     * already returns at least one card for the pair, nothing else happens. Otherwise the
     * practice's downloaded file is located, read as UTF-8, parsed by parseQuestionList and
     * inserted. Every failure, such as a missing file, is printed and swallowed, so the declared
     * Exception is not thrown from the shown body.
     */
    public static void loadPracticeQuestions(Context context, CourseBean course, PracticeBean bean) throws Exception {
        try {
            // The context parameter is replaced by the application context right away, so the
            // caller's context is not used.
            context = HJApplication.getAppContext();
            List<QuestionCardBean> questionCardBeanList = QuestionCardDao.getInstance("").getCardsByCoursePractice(course, bean);
            if (questionCardBeanList == null || questionCardBeanList.size() <= 0) {
                // The file is found from the course's storage folder name (courseUrl, which falls
                // back to the course ID in buildCourse and parseCourses) and the practice's
                // practiceUrl.
                String localFile = DownloadManager.findLocalFile(course.courseUrl, bean.practiceUrl);
                // The file must hold a JSON object with "question_list". For any other content
                // parseQuestionList returns an empty list, and that empty list is still passed to
                // insertPracticeCards.
                ArrayList<ChoiceQuestion> questions = parseQuestionList(context, FileUtils.readStreamToString(new FileInputStream(new File(localFile)), "UTF-8"));
                QuestionCardDao.getInstance("").insertPracticeCards(course, bean, questions);
            }
        } catch (Exception je) {
            je.printStackTrace();
        }
    }

    /**
     * Maps each element of an already-parsed array to a ChoiceQuestion. The ID comes from
     * question_id, falling back to id, and type, question text, answer, analysis, course,
     * category, knowledge_id and difficulty are copied when present. Per-field failures are
     * printed and skipped. A JSONException at the loop level is logged with TAG and ends the loop,
     * keeping the questions built so far.
     */
    public static ArrayList<ChoiceQuestion> parseQuestions(Context context, JSONArray array) {
        ArrayList<ChoiceQuestion> questons = new ArrayList<ChoiceQuestion>();

        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                ChoiceQuestion quesiton = new ChoiceQuestion();
                try {
                    if (object.has("question_id"))
                        quesiton.setId(object.getString("question_id"));
                    else if (object.has("id"))
                        quesiton.setId(object.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("type"))
                        quesiton.setType(object.getString("type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("question"))
                        quesiton.setQuestion(object.getString("question"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("answer"))
                        quesiton.setAnswer(object.getString("answer"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("analysis"))
                        quesiton.setAnalysis(object.getString("analysis"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("course"))
                        quesiton.setCourse(object.getString("course"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("category"))
                        quesiton.setCategory(object.getString("category"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("knowledge_id"))
                        quesiton.setKnowledgeId(object.getString("knowledge_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("difficulty"))
                        quesiton.setDifficulty(object.getString("difficulty"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                questons.add(quesiton);
            }
        } catch (JSONException e) {
            // Logged rather than rethrown, so a caller cannot tell a partial list from a complete
            // one.
            Logger.logInfoWithTag(TAG, e.getMessage());
        }

        return questons;
    }

    /**
     * Same field mapping as parseQuestions, but it parses the raw text itself and reads its
     * "question_list" array. Text that is not a JSON object, or lacks question_list, produces an
     * empty list instead of an error.
     */
    public static ArrayList<ChoiceQuestion> parseQuestionList(Context context, String responseData) {
        ArrayList<ChoiceQuestion> questons = new ArrayList<ChoiceQuestion>();

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            JSONArray array = jsonObject.getJSONArray("question_list");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                ChoiceQuestion quesiton = new ChoiceQuestion();
                try {
                    if (object.has("question_id"))
                        quesiton.setId(object.getString("question_id"));
                    else if (object.has("id"))
                        quesiton.setId(object.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("type"))
                        quesiton.setType(object.getString("type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("question"))
                        quesiton.setQuestion(object.getString("question"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("answer"))
                        quesiton.setAnswer(object.getString("answer"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("analysis"))
                        quesiton.setAnalysis(object.getString("analysis"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("course"))
                        quesiton.setCourse(object.getString("course"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("category"))
                        quesiton.setCategory(object.getString("category"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("knowledge_id"))
                        quesiton.setKnowledgeId(object.getString("knowledge_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("difficulty"))
                        quesiton.setDifficulty(object.getString("difficulty"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                questons.add(quesiton);
            }
        } catch (JSONException e) {
            Logger.logInfoWithTag(TAG, e.getMessage());
        }

        return questons;
    }

    /**
     * Parses an exam paper for one user and exam. It caches the paper's ID, name and start time,
     * then maps "questionList" to ChoiceQuestions carrying a score and realOption. Unlike
     * parseQuestions, it does not read course, category or difficulty. onUpdate receives the list
     * only when the whole parse succeeds; any exception goes to onError instead. A missing
     * questionList gives an empty list.
     */
    public static void parseExamPaper(Context context, String responseData, ExamineBean bean, String userId,
                                      LoadCallback callback) {
        ArrayList<ChoiceQuestion> questons = new ArrayList<ChoiceQuestion>();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result != 1) {
                if (callback != null) {
                    callback.onProgress(result);
                }
                return;
            }
            if (result == 1) {
                try {
                    // Each cache entry is written when its key is present, before the questions
                    // are parsed. A later failure therefore still leaves these entries cached.
                    if (jsonObject.has("paper_id")) {
                        // 试卷id
                        String examId = jsonObject.getString("paper_id");
                        // 缓存键的前缀
                        String prefsPre = "_" + userId + "_";
                        // The key is "paper_id_" plus "_" + userId + "_" + examineID. For example,
                        // user "u1" and exam "e9" give "paper_id__u1_e9", matching the
                        // "paper_name__u1_e9" and "paper_start_time__u1_e9" shapes below. The
                        // exam's total time is passed as the cache entry's time argument. A
                        // non-numeric examineTotalTime throws NumberFormatException, which skips
                        // the inner JSONException catch and ends in onError.
                        CacheManager.get(context).put("paper_id_" + prefsPre + bean.examineID,
                                examId, Integer.parseInt(bean.examineTotalTime));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (jsonObject.has("paper_name")) {
                        String paperName = jsonObject.getString("paper_name");
                        CacheManager.get(context).put("paper_name__" + userId + "_" + bean.examineID,
                                paperName, Integer.parseInt(bean.examineTotalTime));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (jsonObject.has("start_time")) {
                        String startTime = jsonObject.getString("start_time");
                        CacheManager.get(context).put("paper_start_time__" + userId + "_" + bean.examineID,
                                startTime, Integer.parseInt(bean.examineTotalTime));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing questionList leaves the list empty, and onUpdate still receives it.
                if (jsonObject.has("questionList")) {
                    JSONArray array = jsonObject.getJSONArray("questionList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        ChoiceQuestion quesiton = new ChoiceQuestion();
                        try {
                            if (object.has("question_id"))
                                quesiton.setId(object.getString("question_id"));
                            else if (object.has("id"))
                                quesiton.setId(object.getString("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (object.has("type"))
                                quesiton.setType(object.getString("type"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (object.has("question"))
                                quesiton.setQuestion(object.getString("question"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (object.has("answer"))
                                quesiton.setAnswer(object.getString("answer"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (object.has("analysis"))
                                quesiton.setAnalysis(object.getString("analysis"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (object.has("knowledge_id"))
                                quesiton.setKnowledgeId(object.getString("knowledge_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // score and realoption are read without has(). A missing key prints a
                            // JSONException and leaves that field at its default, while the
                            // question is still added.
                            quesiton.setScore(object.getString("score"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            quesiton.realOption = object.getString("realoption");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        questons.add(quesiton);
                    }
                }
            }
        } catch (Exception je) {
            // Any exception, including a non-object element or a bad examineTotalTime, ends here.
            // The return keeps onUpdate from being called as well.
            je.printStackTrace();
            if (callback != null) {
                callback.onError(je);
            }
            return;
        }

        if (callback != null) {
            callback.onUpdate(questons);
        }
    }

    /**
     * Reads "carousel_list" into CarouselListBean items, replaces the stored carousels in
     * LocalDataStore, and calls onUpdate(null). Callers read the carousels from the store rather
     * than from the callback. Missing item keys become "".
     */
    public static void parseCarousel(Context context, String responseData, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result != 1) {
                if (callback != null) {
                    callback.onProgress(result);
                }
                return;
            }
            if (result == 1) {
                if (jsonObject.has("carousel_list")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("carousel_list");

                    List<LoopPagerBean.CarouselListBean> carouselListBeanList = new ArrayList<>();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject object = (JSONObject) jsonArray.get(index);

                        // The three strings default to "", so an element without any known key
                        // still produces an item with empty URL, page URL and instruction.
                        String carousel_url = "";
                        String carousel_page_url = "";
                        String carousel_instruction = "";
                        try {
                            if (object.has("carousel_url"))
                                carousel_url = object.getString("carousel_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (object.has("carousel_page_url"))
                                carousel_page_url = object.getString("carousel_page_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (object.has("carousel_instruction"))
                                carousel_instruction = object.getString("carousel_instruction");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        carouselListBeanList.add(new LoopPagerBean.CarouselListBean(carousel_url,
                                carousel_page_url, carousel_instruction));
                    }

                    // The stored carousels are cleared only when at least one item was parsed. An
                    // empty or missing carousel_list therefore keeps the previous carousels, and
                    // onUpdate(null) is still called below.
                    if (0 < carouselListBeanList.size()) {
                        LocalDataStore.clearCarousels(HJApplication.getAppContext());
                        LocalDataStore.saveCarousels(HJApplication.getAppContext(), carouselListBeanList);
                    }
                }

                if (callback != null) {
                    callback.onUpdate(null);
                }
            }
        } catch (Exception je) {
            je.printStackTrace();
            if (callback != null) {
                callback.onError(je);
            }
        }
    }

    /**
     * Reads "examScoreList" and, for each entry, updates the stored exam score in LocalDataStore
     * and adds a ShortExamineBean to the list given to onUpdate. When examScoreList is absent,
     * neither onUpdate nor onError is called.
     */
    public static void parseExamScores(Context context, String responseData, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result != 1) {
                if (callback != null) {
                    callback.onProgress(result);
                }
                return;
            }
            if (jsonObject.has("examScoreList")) {
                JSONArray jsonArray = jsonObject.getJSONArray("examScoreList");

                List<ShortExamineBean> shortExamineBeanList = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject object = (JSONObject) jsonArray.get(index);

                    String exam_id = "";
                    String exam_score = "";
                    // Defaults used when a key is missing or unreadable: ID "", score "", state 1
                    // and remaining attempts 0. These defaults are also what gets written to the
                    // store.
                    int exam_state = 1;
                    int exam_remain_num = 0;
                    try {
                        if (object.has("exam_id"))
                            exam_id = object.getString("exam_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (object.has("exam_score"))
                            exam_score = object.getString("exam_score");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (object.has("exam_state"))
                            exam_state = object.getInt("exam_state");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (object.has("exam_remain_num"))
                            exam_remain_num = object.getInt("exam_remain_num");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each entry is written to the store before it is added to the list. If a
                    // later element fails and onError follows, the earlier store updates remain.
                    LocalDataStore.updateExamineScore(HJApplication.getAppContext(), exam_id, exam_score, exam_state, exam_remain_num);

                    shortExamineBeanList.add(new ShortExamineBean(exam_id, exam_score, exam_state, exam_remain_num));
                }

                if (callback != null) {
                    callback.onUpdate(shortExamineBeanList);
                }
            }
        } catch (Exception je) {
            je.printStackTrace();
            if (callback != null) {
                callback.onError(je);
            }
        }
    }

    /**
     * Reads "ranklist" into ScoredItems. Entries with a missing or zero ranking are skipped. An
     * entry whose name, score, exam_time or finish_time cannot be read is also skipped, and
     * unreadable elements are printed and skipped. onUpdate receives the list, which is empty when
     * ranklist is absent. Only a top-level failure goes to onError.
     */
    public static void parseRankList(String responseData, LoadCallback callback) {
        List<ScoredItem> scoredItems = new ArrayList<ScoredItem>();

        int result = 1;
        try {
            JSONObject jsonObject = new JSONObject(responseData);

            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result != 1) {
                if (callback != null) {
                    callback.onProgress(result);
                }
                return;
            }

            if (result == 1) {
                if (jsonObject.has("ranklist")) {
                    // Parsing
                    JSONArray array = jsonObject.getJSONArray("ranklist");

                    // Parse Item
                    for (int index = 0; index < array.length(); index++) {
                        JSONObject object = (JSONObject) array.get(index);

                        try {
                            // A missing ranking stays 0 and is skipped by the next test. For
                            // example, {"ranking":0,"name":"a"} adds nothing. A ranking getInt
                            // cannot read throws to the per-item catch, so that entry is also
                            // dropped.
                            int ranking = 0;
                            if (object.has("ranking"))
                                ranking = object.getInt("ranking");
                            if (ranking == 0)
                                continue;

                            String name = "";
                            String score = "";
                            String exam_time = "";
                            // When finish_time is absent, the entry gets the current time
                            // formatted by TimeUtils.formatDateTime, not an empty string.
                            String finish_time = TimeUtils.formatDateTime(System.currentTimeMillis());
                            try {
                                if (object.has("name"))
                                    name = object.getString("name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // continue drops the whole entry rather than keeping it with an
                                // empty field.
                                continue;
                            }
                            try {
                                if (object.has("score"))
                                    score = object.getString("score");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            try {
                                if (object.has("exam_time"))
                                    exam_time = object.getString("exam_time");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            try {
                                if (object.has("finish_time"))
                                    finish_time = object.getString("finish_time");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            scoredItems.add(new ScoredItem(ranking, name, score, exam_time, finish_time));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        // Reached after a result of 1 even without ranklist, so callers get an empty list rather
        // than no callback.
        if (callback != null) {
            callback.onUpdate(scoredItems);
        }
    }

    /**
     * Reads "examLoglist" into ExamRecordItems, with defaults exam_type "0", empty score, time and
     * paper ID, and exam_starttime set to the current formatted time. An entry with any unreadable
     * field is skipped. onUpdate always receives the list after a result of 1, which is empty if
     * examLoglist is absent.
     */
    public static void parseExamLog(String responseData, LoadCallback callback) {
        List<ExamRecordItem> examRecords = new ArrayList<ExamRecordItem>();

        int result = 1;
        try {
            JSONObject jsonObject = new JSONObject(responseData);

            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result != 1) {
                if (callback != null) {
                    callback.onProgress(result);
                }
                return;
            }

            if (result == 1) {
                if (jsonObject.has("examLoglist")) {
                    // Parsing
                    JSONArray array = jsonObject.getJSONArray("examLoglist");

                    // Parse Item
                    for (int index = 0; index < array.length(); index++) {
                        JSONObject object = (JSONObject) array.get(index);

                        String exam_type = "0";
                        String exam_score = "";
                        String exam_time = "";
                        String paper_id = "";
                        String exam_starttime = TimeUtils.formatDateTime(System.currentTimeMillis());
                        try {
                            if (object.has("exam_type"))
                                exam_type = object.getString("exam_type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            if (object.has("exam_score"))
                                exam_score = object.getString("exam_score");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            if (object.has("exam_time"))
                                exam_time = object.getString("exam_time");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            if (object.has("paper_id"))
                                paper_id = object.getString("paper_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            if (object.has("exam_starttime"))
                                exam_starttime = object.getString("exam_starttime");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        // The constructor receives the fields in the order type, score, time,
                        // paper ID, start time.
                        ExamRecordItem item = new ExamRecordItem(exam_type, exam_score, exam_time, paper_id, exam_starttime);
                        examRecords.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        if (callback != null) {
            callback.onUpdate(examRecords);
        }
    }

    /**
     * Rebuilds the shared download lists SynchronizeTools.downMaterials and downQuestions from
     * "material_List" and "question_List", then calls onUpdate(null). Results are read from those
     * lists, not from the callback. Both lists are cleared first, so a response without either key
     * leaves them empty.
     */
    public static void parseSynchronizeData(String responseData, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result != 1) {
                if (callback != null) {
                    callback.onProgress(result);
                }
                return;
            }
            if (result == 1) {
                // 获取更新时间戳
                String updateTime = String.valueOf(System.currentTimeMillis());
                if (jsonObject.has("update_time"))
                    updateTime = jsonObject.getString("update_time");
                // Both lists are cleared and refilled while holding the monitor of downQuestions.
                // Code that locks the same object does not see a half-built pair. If an exception
                // is thrown inside, the lists stay partly filled when the lock is released.
                synchronized (SynchronizeTools.downQuestions) {
                    // 作为新数据的开始，先清空两个列表
                    SynchronizeTools.downMaterials.clear();
                    SynchronizeTools.downQuestions.clear();
                    // 获取更新课件的课件和状态id
                    if (jsonObject.has("material_List")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("material_List");

                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject object = (JSONObject) jsonArray.get(index);

                            // material_id is required. It is read outside any inner try, so a
                            // missing ID aborts the whole rebuild through the outer catch and
                            // onError.
                            String material_id = object.getString("material_id");
                            String iffinished = "0";
                            if (object.has("iffinished"))
                                iffinished = object.getString("iffinished");
                            // totalTime, studyProgress and update_time are all required. If any
                            // one is missing, that material is skipped and the remaining materials
                            // are still read.
                            String totalTime = null;
                            String studyProgress = null;
                            String _updateTime = null;
                            try {
                                totalTime = object.getString("totalTime");
                                studyProgress = object.getString("studyProgress");
                                _updateTime = object.getString("update_time");
                            } catch (JSONException e) {
                                continue;
                            }
                            SynchronizeDownMaterial material = new SynchronizeDownMaterial();
                            material.materialId = material_id;
                            material.finished = iffinished;
                            material.totalTime = totalTime;
                            material.studyProgress = studyProgress;
                            material.updateTime = _updateTime;
                            SynchronizeTools.downMaterials.add(material);
                        }
                    }
                    // 获取更新试题的试题id和试题状态
                    if (jsonObject.has("question_List")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("question_List");

                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject object = (JSONObject) jsonArray.get(index);

                            // All four question fields are required and read without an inner try.
                            // One missing field ends the rebuild through the outer catch, leaving
                            // the questions read so far in the list.
                            String question_id = object.getString("question_id");
                            String collectionState = object.getString("collectionState");
                            String answerState = object.getString("answerState");
                            String selectedIndex = object.getString("selectedIndex");

                            SynchronizeDownQuestion question = new SynchronizeDownQuestion();
                            question.questionId = question_id;
                            question.collectionState = collectionState;
                            question.answerState = answerState;
                            question.selectedIndex = selectedIndex;
                            SynchronizeTools.downQuestions.add(question);
                        }
                    }
                }

                if (callback != null) {
                    callback.onUpdate(null);
                }
            }
        } catch (Exception je) {
            je.printStackTrace();
            if (callback != null) {
                callback.onError(je);
            }
        }
    }

    /**
     * Same rebuild of SynchronizeTools.downMaterials and downQuestions as parseSynchronizeData,
     * with two differences. The response's update_time, or the current time in milliseconds when
     * absent, is stored under "synchronize_down_timestamp" unless keepTimestamp is true. A
     * question missing a field is skipped rather than aborting the rebuild.
     */
    public static void parseSynchronizeDataWithTimestamp(String responseData, LoadCallback callback, boolean keepTimestamp) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result != 1) {
                if (callback != null) {
                    callback.onProgress(result);
                }
                return;
            }
            if (result == 1) {
                // 获取更新时间戳
                String updateTime = String.valueOf(System.currentTimeMillis());
                // update_time is read with getString, so a non-string value is converted to its
                // text form.
                if (jsonObject.has("update_time")) {
                    updateTime = jsonObject.getString("update_time");
                }

                // The timestamp is stored before the lists are parsed, so a later failure still
                // leaves the new timestamp in the cache. With keepTimestamp true the stored value
                // is left unchanged.
                if (!TextUtils.isEmpty(updateTime) && !keepTimestamp) {
                    CacheManager.get(HJApplication.getAppContext()).put("synchronize_down_timestamp", updateTime);
                }

                // Uses the same lock object as parseSynchronizeData, so the two rebuilds exclude
                // each other.
                synchronized (SynchronizeTools.downQuestions) {
                    // 作为新数据的开始，先清空两个列表
                    SynchronizeTools.downMaterials.clear();
                    SynchronizeTools.downQuestions.clear();
                    // 获取更新课件的课件和状态id
                    if (jsonObject.has("material_List")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("material_List");

                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject object = (JSONObject) jsonArray.get(index);

                            // As in parseSynchronizeData, a missing material_id aborts the whole
                            // rebuild through the outer catch.
                            String material_id = object.getString("material_id");
                            String iffinished = "0";
                            if (object.has("iffinished"))
                                iffinished = object.getString("iffinished");
                            String totalTime = null;
                            String studyProgress = null;
                            String _updateTime = null;
                            try {
                                totalTime = object.getString("totalTime");
                                studyProgress = object.getString("studyProgress");
                                _updateTime = object.getString("update_time");
                            } catch (JSONException e) {
                                continue;
                            }
                            SynchronizeDownMaterial material = new SynchronizeDownMaterial();
                            material.materialId = material_id;
                            material.finished = iffinished;
                            material.totalTime = totalTime;
                            material.studyProgress = studyProgress;
                            material.updateTime = _updateTime;
                            SynchronizeTools.downMaterials.add(material);
                        }
                    }
                    // 获取更新试题的试题id和试题状态
                    if (jsonObject.has("question_List")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("question_List");

                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject object = (JSONObject) jsonArray.get(index);

                            String question_id = null;
                            String collectionState = null;
                            String answerState = null;
                            String selectedIndex = null;
                            // A question with any of the four fields missing is skipped instead of
                            // aborting. For example, one entry lacking selectedIndex is dropped
                            // while the others are kept.
                            try {
                                question_id = object.getString("question_id");
                                collectionState = object.getString("collectionState");
                                answerState = object.getString("answerState");
                                selectedIndex = object.getString("selectedIndex");
                            } catch (JSONException e) {
                                continue;
                            }
                            SynchronizeDownQuestion question = new SynchronizeDownQuestion();
                            question.questionId = question_id;
                            question.collectionState = collectionState;
                            question.answerState = answerState;
                            question.selectedIndex = selectedIndex;
                            SynchronizeTools.downQuestions.add(question);
                        }
                    }
                }

                if (callback != null) {
                    callback.onUpdate(null);
                }
            }
        } catch (Exception je) {
            je.printStackTrace();
            if (callback != null) {
                callback.onError(je);
            }
        }
    }

    public static void parseTags(Context context, String responseData, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result != 1) {
                if (callback != null) {
                    callback.onProgress(result);
                }
                return;
            }
            if (result == 1) {
                // Tag fields are read without per-field try blocks. Any unreadable field throws to
                // the outer catch, and saveTags is then not reached for the batch.
                List<TagBean> tagBeanList = new ArrayList<>();
                if (jsonObject.has("tag_list")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("tag_list");

                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject object = (JSONObject) jsonArray.get(index);
                        // Only keys that are present are copied, and every value is stored as a
                        // string, including ord and hassons.
                        TagBean tagBean = new TagBean();
                        if (object.has("tag_id"))
                            tagBean.tag_id = object.getString("tag_id");
                        if (object.has("tag_name"))
                            tagBean.tag_name = object.getString("tag_name");
                        if (object.has("father_id"))
                            tagBean.father_id = object.getString("father_id");
                        if (object.has("hassons"))
                            tagBean.hassons = object.getString("hassons");
                        if (object.has("picture"))
                            tagBean.picture = object.getString("picture");
                        if (object.has("ord"))
                            tagBean.ord = object.getString("ord");
                        tagBeanList.add(tagBean);
                    }

                    // The stored tags are replaced whenever tag_list is present, even when it is
                    // empty. For example, "tag_list": [] deletes every stored tag and saves none.
                    saveTags(tagBeanList);

                    // onUpdate is called only when tag_list was present. Without it, neither
                    // onUpdate nor onError fires.
                    if (callback != null) {
                        callback.onUpdate(null);
                    }
                }
            }
        } catch (Exception je) {
            je.printStackTrace();
            if (callback != null) {
                callback.onError(je);
            }
        }
    }

    /**
     * The stored tags are cleared with a null context (TagDao uses the application context) before the
     * static save, so a sync replaces them.
     */
    public static void saveTags(List<TagBean> tags) {
        TagDao.deleteUserTags(null);
        TagDao.saveTags(tags);
    }

    /**
     * Copies the top-level "score" into the AccountBean cached under "account" and saves it back,
     * then calls onUpdate(null). Without a score key, nothing changes and no callback fires.
     */
    public static void parseScore(Context context, String responseData, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result != 1) {
                if (callback != null) {
                    callback.onProgress(result);
                }
                return;
            }
            if (result == 1) {
                if (jsonObject.has("score")) {
                    String score = jsonObject.getString("score");
                    // The cached account object is read, changed and written back. Writing back
                    // keeps the new score in the cache rather than only in this object.
                    AccountBean userBean = (AccountBean) CacheManager.get(context).getAsObject("account");
                    userBean.user_score = score;
                    CacheManager.get(context).put("account", userBean);
                    if (callback != null) {
                        callback.onUpdate(null);
                    }
                }
            }
        } catch (Exception je) {
            je.printStackTrace();
            if (callback != null) {
                callback.onError(je);
            }
        }
    }

    public static void parseUserExamList(String responseData, Context context, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result != 1) {
                if (callback != null) {
                    callback.onProgress(result);
                }
                return;
            }
            if (result == 1) {
                // Without examList, a result of 1 produces no callback at all.
                if (jsonObject.has("examList")) {
                    JSONArray examArray = jsonObject.getJSONArray("examList");
                    // The empty course ID means each exam's course comes only from its own
                    // exam_courseId.
                    List<ExamineBean> examineBeanList = JsonResponseParser.parseExaminesWithStatus(examArray, "");

                    if (callback != null) {
                        callback.onUpdate(examineBeanList);
                    }
                }
            }
        } catch (Exception je) {
            je.printStackTrace();
            if (callback != null) {
                callback.onError(je);
            }
        }
    }

    /**
     * Maps each element through parseStudyPlan and keeps the non-null results, dropping plans
     * without any ID key. A JSONException stops the loop; it is printed, and the plans built so
     * far are returned.
     */
    public static List<StudyPlan> parseStudyPlans(Context ctx, JSONArray array) {
        List<StudyPlan> studyPlans = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws for a non-object element, which ends the loop in the catch
                // below.
                StudyPlan studyPlan = parseStudyPlan(array.getJSONObject(i));
                if (studyPlan != null)
                    studyPlans.add(studyPlan);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return studyPlans;
    }

    /**
     * Reads "log_list" through parseStudyPlans and passes the list to onUpdate. Without log_list,
     * a result of 1 produces no callback.
     */
    public static void parseStudyPlanLog(Context context, String responseData, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);

            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            if (result != 1) {
                if (callback != null) {
                    callback.onProgress(result);
                }
                return;
            }

            if (result == 1) {
                if (jsonObject.has("log_list")) {
                    JSONArray studyPlanArr = jsonObject.getJSONArray("log_list");
                    List<StudyPlan> studyPlans = parseStudyPlans(context, studyPlanArr);

                    if (callback != null) {
                        callback.onUpdate(studyPlans);
                    }
                }
            }
        } catch (Exception je) {
            je.printStackTrace();
            if (callback != null) {
                callback.onError(je);
            }
        }
    }

    /**
     * Reads one study plan. The ID comes from studyPlan_id, then plan_id, then id, and null is
     * returned when none is present. For example, an object with both plan_id "5" and id "9" gets
     * plan_id "5". Other keys are copied as strings when present. An unreadable value throws a
     * JSONException to the caller, with no per-field recovery.
     */
    @Nullable
    public static StudyPlan parseStudyPlan(JSONObject object) throws JSONException {
        StudyPlan studyPlan = new StudyPlan();
        if (object.has("studyPlan_id"))
            studyPlan.plan_id = object.getString("studyPlan_id");
        else if (object.has("plan_id"))
            studyPlan.plan_id = object.getString("plan_id");
        else if (object.has("id")) {
            studyPlan.plan_id = object.getString("id");
        } else {
            return null;
        }
        // Every field from here on is optional and keeps the bean default when absent.
        if (object.has("studyPlan_Log_id")) {
            studyPlan.studyPlan_Log_id = object.getString("studyPlan_Log_id");
        }
        if (object.has("picture")) {
            studyPlan.picture = object.getString("picture");
        }
        if (object.has("courses")) {
            studyPlan.courses = object.getString("courses");
        }
        if (object.has("name")) {
            studyPlan.name = object.getString("name");
        }
        if (object.has("planTotalNum")) {
            studyPlan.planTotalNum = object.getString("planTotalNum");
        }
        if (object.has("ifFinishExam")) {
            studyPlan.ifFinishExam = object.getString("ifFinishExam");
        }
        if (object.has("ifFinishNum")) {
            studyPlan.ifFinishNum = object.getString("ifFinishNum");
        }
        if (object.has("finishPeriodNum")) {
            studyPlan.finishPeriodNum = object.getString("finishPeriodNum");
        }
        if (object.has("minPeriodNum")) {
            studyPlan.minPeriodNum = object.getString("minPeriodNum");
        }
        if (object.has("exams")) {
            studyPlan.exams = object.getString("exams");
        }
        if (object.has("introduction")) {
            studyPlan.introduction = object.getString("introduction");
        }
        if (object.has("ranking")) {
            studyPlan.ranking = object.getString("ranking");
        }
        if (object.has("finishDate")) {
            studyPlan.finishDate = object.getString("finishDate");
        }
        if (object.has("plan_startTime")) {
            studyPlan.plan_startTime = object.getString("plan_startTime");
        }
        if (object.has("plan_endTime")) {
            studyPlan.plan_endTime = object.getString("plan_endTime");
        }
        if (object.has("dynamic_condition")) {
            studyPlan.dynamic_condition = object.getString("dynamic_condition");
        }
        if (object.has("finished_requiredNum")) {
            studyPlan.finished_requiredNum = object.getString("finished_requiredNum");
        }
        if (object.has("create_time")) {
            studyPlan.create_time = object.getString("create_time");
        }
        if (object.has("finished_examNum")) {
            studyPlan.finished_examNum = object.getString("finished_examNum");
        }
        if (object.has("completed_progress")) {
            studyPlan.completed_progress = object.getString("completed_progress");
        }
        return studyPlan;
    }

    public static void parseStudyPlanDetail(Context context, String responseData, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);

            int result = 1;
            if (jsonObject.has("result")) {
                result = jsonObject.getInt("result");
            }
            if (result != 1) {
                if (callback != null) {
                    callback.onProgress(result);
                }
                return;
            }

            if (result == 1) {
                StudyPlanDetail studyPlanDetail = new StudyPlanDetail();
                // The response object itself carries the plan fields. studyPlan is null when it
                // has no ID key, and onUpdate still receives the detail with a null plan.
                studyPlanDetail.studyPlan = parseStudyPlan(jsonObject);

                // exam_list and course_list stay at the StudyPlanDetail defaults when their keys
                // are absent. They are created only when the key exists.
                if (jsonObject.has("exam_list")) {
                    JSONArray examArray = jsonObject.getJSONArray("exam_list");
                    studyPlanDetail.exam_list = new ArrayList<>();
                    for (int i = 0; i < examArray.length(); i++) {
                        JSONObject object = examArray.getJSONObject(i);
                        ExamineBean examineBean = new ExamineBean();
                        // fillExamine runs without a preset courseID, so each exam's course comes
                        // only from exam_courseId.
                        fillExamine(object, examineBean);
                        studyPlanDetail.exam_list.add(examineBean);
                    }
                }

                if (jsonObject.has("course_list")) {
                    JSONArray courseArray = jsonObject.getJSONArray("course_list");
                    studyPlanDetail.course_list = new ArrayList<>();
                    // parseCourses also schedules its background LocalDataStore update for every
                    // course in the plan.
                    List<CourseBean> courses = parseCourses(context, courseArray);
                    studyPlanDetail.course_list.addAll(courses);
                }

                if (callback != null) {
                    callback.onUpdate(studyPlanDetail);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Reads the boolean "flag" from the "data" object and passes it to onUpdate. A missing flag or
     * data object goes to onError, and a non-1 result goes to onProgress.
     */
    public static void parseTokenFlag(String responseData, Context context, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);

            int result = 1;
            if (jsonObject.has("result")) {
                result = jsonObject.getInt("result");
            }
            if (result == 1) {
                try {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // getBoolean accepts a JSON boolean or a "true"/"false" string. Other values
                    // throw and end in onError.
                    if (dataObject.has("flag")) {
                        callback.onUpdate(dataObject.getBoolean("flag"));
                    } else if (callback != null) {
                        callback.onError(new Exception("无flag字段"));
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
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

    public static void parseStudyLogs(String responseData, Context context, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);

            int result = 1;
            if (jsonObject.has("result")) {
                result = jsonObject.getInt("result");
            }
            if (result == 1) {
                try {
                    // getJSONArray throws when studyLogs is missing, so that case reaches the
                    // JSONException catch and onError.
                    JSONArray studyLogArray = jsonObject.getJSONArray("studyLogs");
                    if (studyLogArray == null) {
                        if (callback != null) {
                            callback.onUpdate(null);
                        }
                        return;
                    }

                    // Gson maps each array element to StudyLogBean by field name. Elements with
                    // unknown keys still map, with unmatched fields left at their defaults. A Gson
                    // mapping error is not a JSONException and is not caught in this method.
                    Gson gson = new Gson();
                    List<StudyLogBean> studyLogBeanList = gson.fromJson(studyLogArray.toString(), new TypeToken<List<StudyLogBean>>() {
                    }.getType());

                    if (callback != null) {
                        callback.onUpdate(studyLogBeanList);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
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

    /**
     * Same flow as parseStudyLogs, reading "certList" into a list of CertificateBean through Gson.
     */
    public static void parseCertificates(String responseData, Context context, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);

            int result = 1;
            if (jsonObject.has("result")) {
                result = jsonObject.getInt("result");
            }
            if (result == 1) {
                try {
                    JSONArray certArray = jsonObject.getJSONArray("certList");
                    if (certArray == null) {
                        if (callback != null) {
                            callback.onUpdate(null);
                        }
                        return;
                    }

                    Gson gson = new Gson();
                    List<CertificateBean> certificateBeanList = gson.fromJson(certArray.toString(), new TypeToken<List<CertificateBean>>() {
                    }.getType());

                    if (callback != null) {
                        callback.onUpdate(certificateBeanList);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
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

    public static void parseMyOrders(String responseData, Context context, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);

            int result = 1;
            if (jsonObject.has("result")) {
                result = jsonObject.getInt("result");
            }
            if (result == 1) {
                try {
                    // The whole "data" object is re-serialized and mapped by Gson into
                    // MyOrderBeanPack. A missing data object goes to onError.
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    Gson gson = new Gson();
                    MyOrderBeanPack myOrderBeanPack = gson.fromJson(dataObject.toString(), MyOrderBeanPack.class);

                    // onUpdate is skipped when Gson returns null, and no other callback is called
                    // in that case.
                    if (callback != null && myOrderBeanPack != null) {
                        callback.onUpdate(myOrderBeanPack);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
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

    public static void parseCoursePackPaged(String responseData, Context context, LoadCallback callback) {
        // Paged and unpaged course packs share one parser.
        parseCoursePack(responseData, context, callback);
    }

    /**
     * Reads "courseList" through parseCourses and wraps it with "total_num" in a CourseBeanPack.
     * total_num is read before the result check, so a non-integer total_num sends the response to
     * onError even when result is not 1.
     */
    public static void parseCoursePack(String responseData, Context context, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            // mNum defaults to 0 when total_num is absent.
            int mNum = 0;
            if (jsonObject.has("total_num"))
                mNum = jsonObject.getInt("total_num");
            if (result == 1) {
                try {
                    JSONArray array = jsonObject.getJSONArray("courseList");
                    final List<CourseBean> courses = JsonResponseParser.parseCourses(context, array);
                    CourseBeanPack courseBeanPack = new CourseBeanPack();
                    courseBeanPack.num = mNum;
                    courseBeanPack.courseBeanList = courses;
                    if (callback != null) {
                        callback.onUpdate(courseBeanPack);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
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

    /**
     * Identical to parseCoursePack except that the count comes from "num" rather than "total_num".
     */
    public static void parseCoursePackWithNum(String responseData, Context context, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            int mNum = 0;
            if (jsonObject.has("num"))
                mNum = jsonObject.getInt("num");
            if (result == 1) {
                try {
                    JSONArray array = jsonObject.getJSONArray("courseList");
                    final List<CourseBean> courses = JsonResponseParser.parseCourses(context, array);
                    CourseBeanPack courseBeanPack = new CourseBeanPack();
                    courseBeanPack.num = mNum;
                    courseBeanPack.courseBeanList = courses;
                    if (callback != null) {
                        callback.onUpdate(courseBeanPack);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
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

    /**
     * Like parseCoursePackWithNum, but it keeps only the courses that StudyUtils.containsCourse
     * finds among those in LocalDataStore. The parseCourses call has already scheduled background
     * inserts for these same courses, and they may or may not have run before the store is read
     * here.
     */
    public static void parseFilteredCoursesPaged(String responseData, Context context, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);

            int result = 1;
            if (jsonObject.has("result")) {
                result = jsonObject.getInt("result");
            }
            int mNum = 0;
            if (jsonObject.has("num")) {
                mNum = jsonObject.getInt("num");
            }

            if (result == 1) {
                try {
                    JSONArray array = jsonObject.getJSONArray("courseList");
                    CourseBeanPack courseBeanPack = new CourseBeanPack();

                    List<CourseBean> dataCourseBeanList = JsonResponseParser.parseCourses(context, array);

                    // A failure while reading the store or comparing courses is printed. The list
                    // is then returned unfiltered rather than empty.
                    try {
                        List<CourseBean> dbCourseBeanList = LocalDataStore.getCourses(HJApplication.getAppContext());
                        List<CourseBean> removeList = new ArrayList<>();
                        // Matches are collected first and removed afterwards, because removing
                        // from the list while the for-each loop walks it would throw
                        // ConcurrentModificationException.
                        for (CourseBean bean : dataCourseBeanList) {
                            if (!StudyUtils.containsCourse(bean, dbCourseBeanList))
                                removeList.add(bean);
                        }
                        dataCourseBeanList.removeAll(removeList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    courseBeanPack.courseBeanList = dataCourseBeanList;
                    // num is the server's count, not the size of the filtered list. For example,
                    // num 20 with 3 of 10 courses missing locally gives a list of 7 and a num of
                    // 20.
                    courseBeanPack.num = mNum;

                    if (callback != null) {
                        callback.onUpdate(courseBeanPack);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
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

    /**
     * Reads a single material object with the same keys as parseMaterials, except video_audio_url.
     * It leaves courseID and material_order unset and does not force the type for "mp3" URLs, so
     * callers must fill or adjust those themselves.
     */
    public static MaterialBean parseMaterial(JSONObject object) {
        MaterialBean materialBean = new MaterialBean();
        try {
            if (object.has("material_name"))
                materialBean.materialName = object.getString("material_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("parentId"))
                materialBean.materialParentId = object.getString("parentId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("chapterType"))
                materialBean.chapterType = object.getInt("chapterType") + "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("chapter_index"))
                materialBean.chapter_index = object.getString("chapter_index");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("material_md5"))
                materialBean.materialMD5CheckCode = object.getString("material_md5");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("material_url"))
                materialBean.materialUrl = object.getString("material_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("material_size"))
                materialBean.material_size = object.getString("material_size");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("material_download_url"))
                materialBean.materialDownloadUrl = object.getString("material_download_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("material_version"))
                materialBean.materialVersion = Integer.parseInt(object.getString("material_version"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("material_id"))
                materialBean.materialID = object.getString("material_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("material_type"))
                materialBean.materialType = BaseBean.getMaterialType(object.getString("material_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("knowledge_point_id"))
                materialBean.knowledgePointID = object.getString("knowledge_point_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("material_score"))
                materialBean.material_score = object.getString("material_score");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("material_leastTime"))
                materialBean.material_leastTime = object.getString("material_leastTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (object.has("material_classNum"))
                materialBean.material_classNum = object.getString("material_classNum");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Same rule as in parseMaterials: the value is multiplied by 1000, and a missing or
            // non-numeric value stores 0.
            long totalTime = 0;
            if (object.has("vedio_totalTime"))
                try {
                    totalTime = Long.parseLong(object.getString("vedio_totalTime")) * 1000;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            materialBean.material_totalTime = totalTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String file_id = "";
            if (object.has("file_id"))
                file_id = object.getString("file_id");
            materialBean.file_id = file_id;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Absent file_id and screenshot become "", as in parseMaterials.
            String screenshot = "";
            if (object.has("screenshot"))
                screenshot = object.getString("screenshot");
            materialBean.screenshot = screenshot;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return materialBean;
    }

    /**
     * Reads "approveHistoryList" through parseAssessHistories and wraps it with "total_num"
     * (default 0) in an AssessHistoryPack. A missing list goes to onError.
     */
    public static void parseAssessHistory(String responseData, Context context, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result"))
                result = jsonObject.getInt("result");
            int mNum = 0;
            if (jsonObject.has("total_num"))
                mNum = jsonObject.getInt("total_num");
            if (result == 1) {
                try {
                    JSONArray array = jsonObject.getJSONArray("approveHistoryList");
                    final List<CourseAssessHistoryBean> courseAssessHistoryBeans = parseAssessHistories(context, array);
                    AssessHistoryPack assessHistoryPack = new AssessHistoryPack();
                    assessHistoryPack.num = mNum;
                    assessHistoryPack.courseAssessHistoryBeanList = courseAssessHistoryBeans;
                    if (callback != null) {
                        callback.onUpdate(assessHistoryPack);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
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

    /**
     * Builds one CourseAssessHistoryBean per element. Elements missing courseApproveHistory_id or
     * course_id are skipped. The remaining keys are copied when present, with failures printed. A
     * JSONException at the loop level stops the loop and keeps the records built so far.
     */
    private static List<CourseAssessHistoryBean> parseAssessHistories(Context context, JSONArray array) {
        List<CourseAssessHistoryBean> courseAssessHistoryBeans = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                CourseAssessHistoryBean courseAssessHistoryBean = new CourseAssessHistoryBean();

                try {
                    // Both IDs are required. For example, an element with course_id but no
                    // courseApproveHistory_id is never added.
                    if (object.has("courseApproveHistory_id"))
                        courseAssessHistoryBean.courseApproveHistory_id = object.getString("courseApproveHistory_id");
                    else
                        continue;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("course_id"))
                        courseAssessHistoryBean.course_id = object.getString("course_id");
                    else
                        continue;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("course_name"))
                        courseAssessHistoryBean.course_name = object.getString("course_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("teacher_name"))
                        courseAssessHistoryBean.teacher_name = object.getString("teacher_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("approve_teacher_name"))
                        courseAssessHistoryBean.approve_teacher_name = object.getString("approve_teacher_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("approved"))
                        courseAssessHistoryBean.approved = object.getString("approved");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("reason"))
                        courseAssessHistoryBean.reason = object.getString("reason");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("create_time"))
                        courseAssessHistoryBean.create_time = object.getString("create_time");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only elements that passed both required-ID checks reach this add.
                courseAssessHistoryBeans.add(courseAssessHistoryBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return courseAssessHistoryBeans;
    }

    /**
     * Assembles a TeacherInfo: base info parsed from the full text by TeacherBaseInfo, then work
     * experience, projects, certificates and job titles from their top-level arrays, in that
     * order. The callback is only handed to those sub-parsers and is not called here. The object
     * is returned even when parsing stops early.
     */
    public static TeacherInfo parseTeacherInfo(Context context, String responseData, LoadCallback callback) {
        TeacherInfo teacherInfo = new TeacherInfo();

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            // Base info is parsed from the raw text before the arrays. A null result leaves
            // mTeacherBaseInfo at its default without stopping the rest.
            TeacherBaseInfo baseInfo = TeacherBaseInfo.parseTeacherBaseInfo(responseData, callback);
            if (baseInfo != null)
                teacherInfo.mTeacherBaseInfo = baseInfo;
            // getJSONArray throws when a list key is missing, which skips every later section. For
            // example, without certificateList, work and project experience are filled while
            // certificates and job titles keep their defaults.
            List<WorkExperience> experiences = WorkExperience.parseWorkExperience(jsonObject.getJSONArray("workExperienceList"), callback);
            if (experiences != null)
                teacherInfo.mWorkExperiences = experiences;
            List<ProjectExperience> projectExperiences = ProjectExperience.parseProjectExperience(jsonObject.getJSONArray("projectExperienceList"), callback);
            if (projectExperiences != null)
                teacherInfo.mProjectExperiences = projectExperiences;
            List<CertificateTitle> certificateTitles = CertificateTitle.parseCertificateTitle(jsonObject.getJSONArray("certificateList"), callback);
            if (certificateTitles != null)
                teacherInfo.mCertificateTitles = certificateTitles;
            List<AcademicTitle> academicTitles = AcademicTitle.parseAcademicTitle(jsonObject.getJSONArray("jobTitleList"), callback);
            if (academicTitles != null)
                teacherInfo.mAcademicTitles = academicTitles;
        } catch (JSONException e) {
            // Text that is not a JSON object also lands here, so the returned TeacherInfo then
            // carries only defaults.
            e.printStackTrace();
        }

        return teacherInfo;
    }

    public static List<SuggestionBean> parseSuggestions(JSONArray array) {
        List<SuggestionBean> suggestionBeanList = new ArrayList<>();

        // A null or empty array returns an empty list without entering the loop.
        if (array != null && array.length() > 0) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    // Fields are read without per-field recovery. The first unreadable element
                    // ends the loop, and the suggestions built before it are kept.
                    JSONObject object = array.getJSONObject(i);
                    SuggestionBean suggestionBean = new SuggestionBean();

                    if (object.has("type")) {
                        suggestionBean.type = object.getInt("type");
                    }

                    if (object.has("suggestion")) {
                        suggestionBean.suggestion = object.getString("suggestion");
                    }

                    if (object.has("picture")) {
                        suggestionBean.picture = object.getString("picture");
                    }

                    if (object.has("reply")) {
                        suggestionBean.reply = object.getString("reply");
                    }

                    suggestionBeanList.add(suggestionBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return suggestionBeanList;
    }

    public static void parseComments(String responseData, Context context, LoadCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int result = 1;
            if (jsonObject.has("result")) {
                result = jsonObject.getInt("result");
            }

            if (result == 1) {
                try {
                    // Comments are delivered as a CommentBeanPack holding the parsed list and
                    // total_num, which defaults to 0. A missing commentList gives an empty list
                    // with the server's count.
                    int total_num = 0;
                    if (jsonObject.has("total_num")) {
                        total_num = jsonObject.getInt("total_num");
                    }

                    JSONArray array = null;
                    if (jsonObject.has("commentList")) {
                        array = jsonObject.getJSONArray("commentList");
                    }

                    List<CommentBean> commentBeanList = new ArrayList<>();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            CommentBean commentBean = new CommentBean();

                            if (object.has("comment_author_name")) {
                                commentBean.comment_author_name = object.getString("comment_author_name");
                            }

                            if (object.has("comment_author_picture")) {
                                commentBean.comment_author_picture = object.getString("comment_author_picture");
                            }

                            if (object.has("comment_date")) {
                                commentBean.comment_date = object.getString("comment_date");
                            }

                            if (object.has("comment_star")) {
                                commentBean.comment_star = object.getInt("comment_star");
                            }

                            if (object.has("comment_content")) {
                                commentBean.comment_content = object.getString("comment_content");
                            }

                            if (object.has("comment_id")) {
                                // The JSON key comment_id is stored in the bean field command_id.
                                commentBean.command_id = object.getString("comment_id");
                            }

                            // Only the text "true", ignoring case, grants permission. For example,
                            // "TRUE" gives true, while "1" or "yes" gives false. When the key is
                            // absent, is_permisson keeps the bean default.
                            if (object.has("is_permisson")) {
                                String is_permission = object.getString("is_permisson");
                                if (!is_permission.isEmpty() && is_permission.equalsIgnoreCase("true"))
                                    commentBean.is_permisson = true;
                                else
                                    commentBean.is_permisson = false;
                            }

                            commentBeanList.add(commentBean);
                        }
                    }

                    // Any failure inside the comment loop goes to onError instead, so a partial
                    // list is never delivered.
                    if (callback != null)
                        callback.onUpdate(new CommentBeanPack(commentBeanList, total_num));
                } catch (Exception e) {
                    if (callback != null)
                        callback.onError(e);
                }
            } else {
                if (callback != null)
                    callback.onProgress(result);
            }
        } catch (JSONException e) {
            if (callback != null)
                callback.onError(e);
        }
    }

    /**
     * Maps each element to a MyCourseBean with course_id and update_time when present. An element
     * lacking both is still added with defaults. A failure outside the field reads, such as a
     * non-object element, stops the loop and keeps the earlier beans.
     */
    public static List<MyCourseBean> parseMyCourses(Context ctx, JSONArray array) {
        List<MyCourseBean> myCourseBeanList = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                MyCourseBean courseBean = new MyCourseBean();
                JSONObject object = (JSONObject) array.get(i);

                try {
                    if (object.has("course_id")) {
                        courseBean.setCourse_id(object.getString("course_id"));
                    }
                } catch (NumberFormatException | JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("update_time")) {
                        courseBean.setUpdate_time(object.getString("update_time"));
                    }
                } catch (NumberFormatException | JSONException e) {
                    e.printStackTrace();
                }

                // The bean is added even when neither key was present, so the list length matches
                // the number of elements read.
                myCourseBeanList.add(courseBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return myCourseBeanList;
    }

    /**
     * Same element handling as parseMyCourses, reading course_id, update_time and
     * course_passClassNum into CourseLogBean. Every element that is reached is added, even with
     * defaults.
     */
    public static List<CourseLogBean> parseCourseLogs(Context ctx, JSONArray array) {
        List<CourseLogBean> courseLogBeanList = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                CourseLogBean courseLogBean = new CourseLogBean();
                JSONObject object = (JSONObject) array.get(i);

                try {
                    if (object.has("course_id")) {
                        courseLogBean.setCourse_id(object.getString("course_id"));
                    }
                } catch (NumberFormatException | JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("update_time")) {
                        courseLogBean.setUpdate_time(object.getString("update_time"));
                    }
                } catch (NumberFormatException | JSONException e) {
                    e.printStackTrace();
                }

                // The JSON key course_passClassNum is passed to setCourse_passclassnum.
                try {
                    if (object.has("course_passClassNum")) {
                        courseLogBean.setCourse_passclassnum(object.getString("course_passClassNum"));
                    }
                } catch (NumberFormatException | JSONException e) {
                    e.printStackTrace();
                }

                courseLogBeanList.add(courseLogBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return courseLogBeanList;
    }

    /**
     * Same element handling as parseMyCourses, producing CourseCollectBean records with course_id
     * and update_time. A loop-level failure keeps the records built so far.
     */
    public static List<CourseCollectBean> parseCourseCollects(Context ctx, JSONArray array) {
        List<CourseCollectBean> courseCollectBeanList = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                CourseCollectBean courseCollectBean = new CourseCollectBean();
                JSONObject object = (JSONObject) array.get(i);

                try {
                    if (object.has("course_id")) {
                        courseCollectBean.setCourse_id(object.getString("course_id"));
                    }
                } catch (NumberFormatException | JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (object.has("update_time")) {
                        courseCollectBean.setUpdate_time(object.getString("update_time"));
                    }
                } catch (NumberFormatException | JSONException e) {
                    e.printStackTrace();
                }

                courseCollectBeanList.add(courseCollectBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return courseCollectBeanList;
    }

}
