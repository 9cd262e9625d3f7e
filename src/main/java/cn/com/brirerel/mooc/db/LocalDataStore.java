/*
 * Maps the app's beans to rows in a local database and back. The beans are courses, materials,
 * exams, practices, carousel entries and cloud platforms, and each material also has a sync row
 * that tracks study time and playback progress. All methods are static and share one database
 * handle held in dbHelper, which any of them creates if it is still null. Most reads and writes
 * filter on the user token from AppUtils, and the course lists also filter on the cloud platform
 * cached under "Course_Choose". The batch save methods wrap their per-item insert methods in one
 * transaction. Sync rows go through a cycle: saveRecordTime and saveVideoProgress flag a row
 * "false", getUnsubmittedSyncBeans collects those rows, markAllSubmitted flips the rows it sent to
 * "true", and updateSynchronizeBean stores the values it is given and marks the row submitted.
 */
package cn.com.brirerel.mooc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.CloudPlatformBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.LoopPagerBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.synchronize.SynchronizeBean;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.NumberUtils;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库处理类
 */
public class LocalDataStore {

    /**
     * The one database handle every method uses. Each method checks it for null and builds it with
     * DatabaseManager.getInstance from the context at hand, so whichever method runs first creates
     * it and later calls reuse it. The sync methods pass the application context instead of their
     * argument.
     */
    private static DatabaseManager dbHelper;
    /**
     * Tag used for this class's Log and Logger calls, including the debug lines in
     * insertStudyRecord and the replace and update results logged by the save methods.
     */
    private final static String TAG = "e";


    // 同步表中最新的更新时间
    public static String getLatestSyncTime(Context cxt) {
        // Returns the lastUpdateTime text of this user's newest sync row. When the user has no
        // sync row, it returns the millisecond value of the fixed date parsed below. It returns
        // "0" only if that parse throws.
        String time = "0";
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        // SimpleDateFormat uses the device's default time zone, so the fallback millisecond value
        // differs between devices set to different zones. The pattern and the literal must keep
        // the same layout, or parse throws and the "0" default stays.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            time = String.valueOf(sdf.parse("2010/01/01 00:00:00").getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The LIMIT clause is carried inside the orderBy argument, so at most one row comes back:
        // the first row after sorting this token's rows by lastUpdateTime descending.
        Cursor cursor = dbHelper.query("Synchronize", null,
                ResourceDbHelper.token + "= ? ",
                new String[]{user_token},
                null, null, ResourceDbHelper.lastUpdateTime + " DESC LIMIT 1");
        // The stored text replaces the fallback as it is, so a newest row whose lastUpdateTime is
        // null gives back whatever getString returns for it.
        if (cursor.moveToFirst()) {
            time = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.lastUpdateTime));
        }
        cursor.close();
        return time;
    }

    // 同步表中最新的更新时间
    public static String getLatestSyncTimeStamp(Context cxt) {
        // Runs the same token filter, descending sort, single-row limit and fixed-date fallback as
        // getLatestSyncTime, and returns the stored column text without converting it. Callers
        // that need a number must parse the string themselves.
        String time = "0";
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            time = String.valueOf(sdf.parse("2010/01/01 00:00:00").getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Cursor cursor = dbHelper.query("Synchronize", null,
                ResourceDbHelper.token + "= ? ",
                new String[]{user_token},
                null, null, ResourceDbHelper.lastUpdateTime + " DESC LIMIT 1");
        if (cursor.moveToFirst()) {
            time = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.lastUpdateTime));
        }
        cursor.close();
        return time;
    }


    // 材料同步库中按更新时间顺序查询
    public static String[] findCourseMaterialInSync(Context cxt, List<String> courseIDList) {
        // Walks this user's sync rows from newest to oldest. It returns {courseID, materialID,
        // lastUpdateTime} for the first row whose material belongs to a course in courseIDList. It
        // returns null when no row qualifies or the user has no sync rows.
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        Cursor cursor = dbHelper.query("Synchronize", null,
                ResourceDbHelper.token + "= ? ",
                new String[]{user_token},
                null, null, ResourceDbHelper.lastUpdateTime + " DESC");
        String materialId, updateTime;
        MaterialBean material;
        // Each sync row costs one extra query through getMaterial, which also filters on the
        // token, so a sync row whose material isn't stored for this user is passed over. Example:
        // rows for M3 (newest) and then M1. If M3's course isn't in the list and M1's is, the
        // result is M1's course ID, M1 and M1's update time.
        if (cursor.moveToFirst()) {
            do {
                materialId = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.materialID));
                updateTime = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.lastUpdateTime));
                material = getMaterial(cxt, materialId);
                // A material with an empty courseID is skipped before the list is searched.
                // courseIDList must be non-null, because contains is called on it for each
                // material that has a course ID.
                if (material != null && !TextUtils.isEmpty(material.courseID) && courseIDList.contains(material.courseID)) {
                    // The cursor is closed here because the early return skips the close at the
                    // end of the method.
                    cursor.close();
                    return new String[]{material.courseID, material.materialID, updateTime};
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return null;
    }


    // 材料同步库中所有材料Id
    public static List<String> getSyncMaterialIds(Context cxt) {

        // Lists the material IDs of this user's sync rows, newest update first, and returns an
        // empty list when there are none. getSyncTimes runs the same filter and sort, so the two
        // lists can be paired by index as long as no sync row is written between the two calls.
        String user_token = AppUtils.getUserToken(cxt);

        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        List<String> materialList = new ArrayList<>();
        Cursor cursor = dbHelper.query("Synchronize", null,
                ResourceDbHelper.token + "= ? ",
                new String[]{user_token},
                null, null, ResourceDbHelper.lastUpdateTime + " DESC");
        if (cursor.moveToFirst()) {
            do {
                // Materials are not looked up here, so IDs whose material row is gone still appear
                // in the list.
                materialList.add(cursor.getString(cursor.getColumnIndex(ResourceDbHelper.materialID)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return materialList;
    }

    // 材料同步库中所有材料更新时间
    public static List<String> getSyncTimes(Context cxt) {
        // Same token filter and descending sort as getSyncMaterialIds. Each entry is a row's
        // lastUpdateTime text instead of its material ID.
        String user_token = AppUtils.getUserToken(cxt);

        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        List<String> times = new ArrayList<>();
        Cursor cursor = dbHelper.query("Synchronize", null,
                ResourceDbHelper.token + "= ? ",
                new String[]{user_token},
                null, null, ResourceDbHelper.lastUpdateTime + " DESC");
        if (cursor.moveToFirst()) {
            do {
                times.add(cursor.getString(cursor.getColumnIndex(ResourceDbHelper.lastUpdateTime)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return times;
    }


    // 查询课件
    public static MaterialBean getMaterial(Context cxt, String materialId) {
        // Returns null when this user has no row for the material ID. If several rows match, the
        // loop builds a bean for each, and the bean from the last row read is returned.
        MaterialBean material = null;
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        // The where clause binds both the material ID and the token, so the same material stored
        // for another user is invisible here. findCourseMaterialInSync, insertMaterial and
        // updateSynchronizeBean all depend on this scoping.
        Cursor cursor = dbHelper.query("material", null,
                "materialID = ? and user_token = ?",
                new String[]{materialId, user_token},
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                String courseID = cursor.getString(cursor.getColumnIndex("courseID"));
                String material_id = cursor.getString(cursor.getColumnIndex("materialID"));
                String materialName = cursor.getString(cursor.getColumnIndex("materialName"));
                // The generic columns material_use_one, two and three carry the parent ID, chapter
                // type and chapter index. insertMaterial and replaceMaterial fill the same slots,
                // so a change to this mapping must be made on both sides.
                String materialParentId = cursor.getString(cursor.getColumnIndex("material_use_one"));
                String chapterType = cursor.getString(cursor.getColumnIndex("material_use_two"));
                String chapterIndex = cursor.getString(cursor.getColumnIndex("material_use_three"));
                String materialType = cursor.getString(cursor.getColumnIndex("materialType"));
                int materialVersion = cursor.getInt(cursor.getColumnIndex("materialVersion"));
                String materialUrl = cursor.getString(cursor.getColumnIndex("materialUrl"));
                String materialDownUrl = cursor.getString(cursor.getColumnIndex("materialDownloadUrl"));
                String materialMD5 = cursor.getString(cursor.getColumnIndex("materialMD5CheckCode"));
                String knowledgePointID = cursor.getString(cursor.getColumnIndex("knowledgePointID"));
                String materialScore = cursor.getString(cursor.getColumnIndex("material_score"));
                String mateialLeastTime = cursor.getString(cursor.getColumnIndex("material_leastTime"));
                String MaterialClassNum = cursor.getString(cursor.getColumnIndex("material_classNum"));
                String materialSize = cursor.getString(cursor.getColumnIndex("material_size"));
                // material_order is read as text. A null, empty or non-numeric value makes
                // parseInt throw NumberFormatException, and the order stays 100. Example: "7"
                // gives 7, while "" or "abc" gives 100.
                int materialOrder = 100;
                try {
                    materialOrder = Integer.parseInt(cursor.getString(cursor.getColumnIndex("material_order")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // An empty or null total time keeps 0 without reaching parseInt. Text such as
                // "12.5" throws and also leaves 0.
                int materialTotalTime = 0;
                try {
                    String totalTime = cursor.getString(cursor.getColumnIndex("material_totalTime"));
                    if (!TextUtils.isEmpty(totalTime)) {
                        materialTotalTime = Integer.parseInt(totalTime);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Starts empty and is overwritten by whatever the screenshot column holds, which
                // may be null.
                String materialImgUrl = "";
                try {
                    materialImgUrl = cursor.getString(cursor.getColumnIndex("screenshot"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The literal is only a starting value. The stored materialUpdateFlag replaces it
                // as soon as the column is read, even when the stored value is null.
                String updateFlag = "____none";
                try {
                    updateFlag = cursor.getString(cursor.getColumnIndex("materialUpdateFlag"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // materialType is stored as text and turned back into the bean's type by
                // BaseBean.getMaterialType. The writers store it with
                // BaseBean.conventMaterialType2String, so the two conversions have to stay in
                // step.
                material = new MaterialBean(
                        courseID, material_id, materialName, BaseBean.getMaterialType(materialType), materialUrl,
                        materialDownUrl, materialVersion, materialMD5, knowledgePointID,
                        materialScore, mateialLeastTime, MaterialClassNum,
                        materialSize, materialOrder, materialTotalTime, materialImgUrl,
                        materialParentId, chapterType, chapterIndex, updateFlag
                );
            } while (cursor.moveToNext());
        }
        cursor.close();
        return material;
    }

    /**
     * Loads one of this user's courses by ID. When a cloud platform is chosen, the platform is
     * added to the filter. The course time is filled in through AppUtils.getCourseTime. Every
     * exception is printed and swallowed, so the method returns null, or the bean if it was
     * already built before the failure.
     */
    public static CourseBean getCourse(Context cxt, String courseId) {
        CourseBean course = null;
        String user_token = AppUtils.getUserToken(cxt);
        try {
            if (dbHelper == null) {
                dbHelper = DatabaseManager.getInstance(cxt);
            }

            Cursor cursor = null;
            //判断是否在选择云平台
            String choseClyPltID = getChosenCloudPlatformId(cxt);

            // If either query throws, cursor stays null, the read below is skipped and the method
            // returns null.
            try{
                if(!TextUtils.isEmpty(choseClyPltID)){
                    cursor = dbHelper.query("course", null,
                            "courseID = ? and cloudplatformID = ? and user_token = ?",
                            new String[]{courseId, choseClyPltID, user_token},
                            null, null, null);
                }else{
                    cursor = dbHelper.query("course", null,
                            "courseID = ? and user_token = ?",
                            new String[]{courseId, user_token},
                            null, null, null);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            // Only the first matching row is read. Any further rows with the same course ID and
            // token are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                String coursePicture = cursor.getString(cursor.getColumnIndex("coursePricture"));
                String courseName = cursor.getString(cursor.getColumnIndex("courseName"));
                String course_id = cursor.getString(cursor.getColumnIndex("courseID"));
                // The course_teacher column is read into the state argument, which pairs with
                // insertCourse writing getCourseState into that column.
                String course_state = cursor.getString(cursor.getColumnIndex("course_teacher"));
                String courseStartTime = cursor.getString(cursor.getColumnIndex("courseStartTime"));
                String courseEndTime = cursor.getString(cursor.getColumnIndex("courseEndTime"));
                int courseVersion = cursor.getInt(cursor.getColumnIndex("courseVersion"));
                String courseSummary = cursor.getString(cursor.getColumnIndex("courseSummary"));
                String courseUrl = cursor.getString(cursor.getColumnIndex("courseUrl"));
                String courseMD5 = cursor.getString(cursor.getColumnIndex("courseMD5CheckCode"));
                String cloudPlatformID = cursor.getString(cursor.getColumnIndex("cloudplatformID"));
                String openExamNum = cursor.getString(cursor.getColumnIndex("openExamNum"));
                String courseTag = cursor.getString(cursor.getColumnIndex("courseTag"));
                String courseIfBuy = cursor.getString(cursor.getColumnIndex("course_ifBuy"));
                String course_score = cursor.getString(cursor.getColumnIndex("course_score"));
                String course_passClassNum = cursor.getString(cursor.getColumnIndex("course_passClassNum"));
                String ifRequired = cursor.getString(cursor.getColumnIndex("ifRequired"));
                String course_totalClassNum = cursor.getString(cursor.getColumnIndex("course_totalClassNum"));
                String teacher_qq = cursor.getString(cursor.getColumnIndex("teacher_qq"));
                String shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                String teacher_id = cursor.getString(cursor.getColumnIndex("teacher_id"));
                String course_user_num = cursor.getString(cursor.getColumnIndex("course_user_num"));
                // The course_use_one to course_use_eight columns hold what insertCourse stores
                // from practice_num, practice_finishNum, enabled, approved, total_time,
                // course_type_name, reason and course_ifCollect, in that order. They are passed
                // back to the constructor in the same positions.
                String course_use_one = cursor.getString(cursor.getColumnIndex("course_use_one"));
                String course_use_two = cursor.getString(cursor.getColumnIndex("course_use_two"));
                String course_use_three = cursor.getString(cursor.getColumnIndex("course_use_three"));
                String course_use_four = cursor.getString(cursor.getColumnIndex("course_use_four"));
                String course_use_five = cursor.getString(cursor.getColumnIndex("course_use_five"));
                String course_use_six = cursor.getString(cursor.getColumnIndex("course_use_six"));
                String course_use_seven = cursor.getString(cursor.getColumnIndex("course_use_seven"));
                String course_use_eight = cursor.getString(cursor.getColumnIndex("course_use_eight"));


                // The constructor takes its arguments by position, and its order differs from the
                // reads above: course_totalClassNum and teacher_qq come before shareUrl, and
                // ifRequired comes after it. Swapping two String arguments would still compile and
                // would silently mix up fields.
                course = new CourseBean(coursePicture, courseName, course_id, course_state, courseStartTime,
                        courseEndTime, courseVersion, courseSummary, courseUrl, courseMD5, cloudPlatformID, openExamNum,
                        courseTag, courseIfBuy, course_score, course_passClassNum, course_totalClassNum, teacher_qq,
                        shareUrl, ifRequired, teacher_id, course_user_num, course_use_one, course_use_two, course_use_three,
                        course_use_four, course_use_five, course_use_six, course_use_seven, course_use_eight);

                // The course time is computed from the finished bean, so this call must come after
                // construction. Beans from queryCourses skip this step.
                course.setCoursetime( AppUtils.getCourseTime(cxt, course));
            }
            // The null check is needed because cursor is still null when the query threw.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return course;
    }

    public static List<CourseBean> getCourses(Context cxt) {
        // Delegates to queryCourses, so the beans returned here have no course time set, unlike
        // those from getCourse and getPurchasedCourses.
        return queryCourses(cxt);
    }

    // 查询已购课程
    public static List<CourseBean> getPurchasedCourses(Context cxt) {
        // Returns this user's courses on the chosen platform whose course_ifBuy column equals "1".
        // Returns an empty list if there are none.
        String user_token = AppUtils.getUserToken(cxt);
        //课程数组
        List<CourseBean> courseList = new ArrayList<>();
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        //判断是否在选择云平台
        String choseClyPltID = getChosenCloudPlatformId(cxt);

        Cursor cursor = dbHelper.query("course", null,
                "user_token = ? and cloudplatformID = ?  and course_ifBuy = ? ",
                new String[]{user_token, choseClyPltID, "1"}, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                String coursePicture = cursor.getString(cursor.getColumnIndex("coursePricture"));
                String courseName = cursor.getString(cursor.getColumnIndex("courseName"));
                String course_id = cursor.getString(cursor.getColumnIndex("courseID"));
                String course_state = cursor.getString(cursor.getColumnIndex("course_teacher"));
                String courseStartTime = cursor.getString(cursor.getColumnIndex("courseStartTime"));
                String courseEndTime = cursor.getString(cursor.getColumnIndex("courseEndTime"));
                int courseVersion = cursor.getInt(cursor.getColumnIndex("courseVersion"));
                String courseSummary = cursor.getString(cursor.getColumnIndex("courseSummary"));
                String courseUrl = cursor.getString(cursor.getColumnIndex("courseUrl"));
                String courseMD5 = cursor.getString(cursor.getColumnIndex("courseMD5CheckCode"));
                String cloudPlatformID = cursor.getString(cursor.getColumnIndex("cloudplatformID"));
                String openExamNum = cursor.getString(cursor.getColumnIndex("openExamNum"));
                String courseTag = cursor.getString(cursor.getColumnIndex("courseTag"));
                String courseIfBuy = cursor.getString(cursor.getColumnIndex("course_ifBuy"));
                String course_score = cursor.getString(cursor.getColumnIndex("course_score"));
                String course_passClassNum = cursor.getString(cursor.getColumnIndex("course_passClassNum"));
                String ifRequired = cursor.getString(cursor.getColumnIndex("ifRequired"));
                String course_totalClassNum = cursor.getString(cursor.getColumnIndex("course_totalClassNum"));
                String teacher_qq = cursor.getString(cursor.getColumnIndex("teacher_qq"));
                String shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                String teacher_id = cursor.getString(cursor.getColumnIndex("teacher_id"));
                String course_user_num = cursor.getString(cursor.getColumnIndex("course_user_num"));
                String course_use_one = cursor.getString(cursor.getColumnIndex("course_use_one"));
                String course_use_two = cursor.getString(cursor.getColumnIndex("course_use_two"));
                String course_use_three = cursor.getString(cursor.getColumnIndex("course_use_three"));
                String course_use_four = cursor.getString(cursor.getColumnIndex("course_use_four"));
                String course_use_five = cursor.getString(cursor.getColumnIndex("course_use_five"));
                String course_use_six = cursor.getString(cursor.getColumnIndex("course_use_six"));
                String course_use_seven = cursor.getString(cursor.getColumnIndex("course_use_seven"));
                String course_use_eight = cursor.getString(cursor.getColumnIndex("course_use_eight"));


                CourseBean course = new CourseBean(coursePicture, courseName, course_id, course_state, courseStartTime,
                        courseEndTime, courseVersion, courseSummary, courseUrl, courseMD5, cloudPlatformID, openExamNum,
                        courseTag, courseIfBuy, course_score, course_passClassNum, course_totalClassNum, teacher_qq,
                        shareUrl, ifRequired, teacher_id, course_user_num, course_use_one, course_use_two, course_use_three,
                        course_use_four, course_use_five, course_use_six, course_use_seven, course_use_eight);

                // Each purchased course gets its course time, which costs one
                // AppUtils.getCourseTime call per row.
                course.setCoursetime( AppUtils.getCourseTime(cxt, course));

                courseList.add(course);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return courseList;
    }

    // 得到当前的云平台ID
    private static String getChosenCloudPlatformId(Context cxt){
        // Reads the object cached under "Course_Choose" and returns its cloudPlatformID, or ""
        // when nothing is cached. The cast throws ClassCastException if a different type is stored
        // under that key, and the course readers do not catch that.
        String courseID = "";
        CloudPlatformBean courseBean = (CloudPlatformBean) CacheManager.getInstance(cxt).get("Course_Choose");
        if(courseBean != null){
            courseID = courseBean.cloudPlatformID;
        }
        return courseID;
    }

    /**
     * 查询课程
     */
    public static List<CourseBean> queryCourses(Context cxt) {
        // Returns every course row for this user and the chosen platform. It uses the same
        // column-to-constructor mapping as getCourse but does not compute course time. No sort
        // order is requested.
        String user_token = AppUtils.getUserToken(cxt);
        //课程数组
        List<CourseBean> courseList = new ArrayList<>();
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        //判断是否在选择云平台
        String choseClyPltID = getChosenCloudPlatformId(cxt);

        // The platform argument is bound even when it is empty, as in getPurchasedCourses. The
        // course filter therefore follows whatever CacheManager holds at the time of the call.
        Cursor cursor = dbHelper.query("course", null,
                "user_token = ? and cloudplatformID = ? ",
                new String[]{user_token, choseClyPltID}, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                String coursePicture = cursor.getString(cursor.getColumnIndex("coursePricture"));
                String courseName = cursor.getString(cursor.getColumnIndex("courseName"));
                String course_id = cursor.getString(cursor.getColumnIndex("courseID"));
                String course_state = cursor.getString(cursor.getColumnIndex("course_teacher"));
                String courseStartTime = cursor.getString(cursor.getColumnIndex("courseStartTime"));
                String courseEndTime = cursor.getString(cursor.getColumnIndex("courseEndTime"));
                int courseVersion = cursor.getInt(cursor.getColumnIndex("courseVersion"));
                String courseSummary = cursor.getString(cursor.getColumnIndex("courseSummary"));
                String courseUrl = cursor.getString(cursor.getColumnIndex("courseUrl"));
                String courseMD5 = cursor.getString(cursor.getColumnIndex("courseMD5CheckCode"));
                String cloudPlatformID = cursor.getString(cursor.getColumnIndex("cloudplatformID"));
                String openExamNum = cursor.getString(cursor.getColumnIndex("openExamNum"));
                String courseTag = cursor.getString(cursor.getColumnIndex("courseTag"));
                String courseIfBuy = cursor.getString(cursor.getColumnIndex("course_ifBuy"));
                String course_score = cursor.getString(cursor.getColumnIndex("course_score"));
                String course_passClassNum = cursor.getString(cursor.getColumnIndex("course_passClassNum"));
                String ifRequired = cursor.getString(cursor.getColumnIndex("ifRequired"));
                String course_totalClassNum = cursor.getString(cursor.getColumnIndex("course_totalClassNum"));
                String teacher_qq = cursor.getString(cursor.getColumnIndex("teacher_qq"));
                String shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                String teacher_id = cursor.getString(cursor.getColumnIndex("teacher_id"));
                String course_user_num = cursor.getString(cursor.getColumnIndex("course_user_num"));
                String course_use_one = cursor.getString(cursor.getColumnIndex("course_use_one"));
                String course_use_two = cursor.getString(cursor.getColumnIndex("course_use_two"));
                String course_use_three = cursor.getString(cursor.getColumnIndex("course_use_three"));
                String course_use_four = cursor.getString(cursor.getColumnIndex("course_use_four"));
                String course_use_five = cursor.getString(cursor.getColumnIndex("course_use_five"));
                String course_use_six = cursor.getString(cursor.getColumnIndex("course_use_six"));
                String course_use_seven = cursor.getString(cursor.getColumnIndex("course_use_seven"));
                String course_use_eight = cursor.getString(cursor.getColumnIndex("course_use_eight"));

                CourseBean course = new CourseBean(coursePicture, courseName, course_id, course_state, courseStartTime,
                        courseEndTime, courseVersion, courseSummary, courseUrl, courseMD5, cloudPlatformID, openExamNum,
                        courseTag, courseIfBuy, course_score, course_passClassNum, course_totalClassNum, teacher_qq,
                        shareUrl, ifRequired, teacher_id, course_user_num, course_use_one, course_use_two, course_use_three,
                        course_use_four, course_use_five, course_use_six, course_use_seven, course_use_eight);
                courseList.add(course);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return courseList;
    }

    /**
     * 根据examineid查询ExamineBean
     */
    public static ExamineBean getExamine(Context cxt, String examineId) {
        // Returns the exam row for this user and exam ID that sorts first by _id, or null when
        // there is none.
        ExamineBean examine = null;
        String user_token = AppUtils.getUserToken(cxt);

        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        Cursor cursor = dbHelper.query("examine", null,
                "examineID = ? and user_token = ?",
                new String[]{examineId, user_token},
                null, null, "_id asc");

        if (cursor.moveToFirst()) {
            String course_id = cursor.getString(cursor.getColumnIndex("courseID"));
            String examine_id = cursor.getString(cursor.getColumnIndex("examineID"));
            String examineName = cursor.getString(cursor.getColumnIndex("examineName"));
            int examineStatus = cursor.getInt(cursor.getColumnIndex("examineStatus"));
            // Start and end times are read as long, while status, score, version and remaining
            // count are read as int. The remaining count comes from the examineRemainNum column
            // even though the local variable is named examineRemainTime.
            long examineStartTime = cursor.getLong(cursor.getColumnIndex("examineStartTime"));
            long examineEndTime = cursor.getLong(cursor.getColumnIndex("examineEndTime"));
            int examineRemainTime = cursor.getInt(cursor.getColumnIndex("examineRemainNum"));
            int examineScore = cursor.getInt(cursor.getColumnIndex("examineScore"));
            int dexamineVersion = cursor.getInt(cursor.getColumnIndex("examineVersion"));
            String exam_score = cursor.getString(cursor.getColumnIndex("exam_score"));
            String course_teacher = cursor.getString(cursor.getColumnIndex("course_teacher"));
            String examineQuestionNumber = cursor.getString(cursor.getColumnIndex("examineQuestionNumber"));
            String examinePassScore = cursor.getString(cursor.getColumnIndex("examinePassScore"));
            String examineTotalTime = cursor.getString(cursor.getColumnIndex("examineTotalTime"));
            String examineType = cursor.getString(cursor.getColumnIndex("examineType"));
            String examCourseName = cursor.getString(cursor.getColumnIndex("examCourseName"));

            // Arguments are positional. After the five numeric values come the exam's score text,
            // teacher, question count, pass score, total time, type and course name, in the order
            // the constructor expects.
            examine = new ExamineBean(course_id, examine_id, examineName, examineStatus, examineStartTime, examineEndTime,
                    examineRemainTime, examineScore, dexamineVersion, exam_score, course_teacher, examineQuestionNumber,
                    examinePassScore, examineTotalTime, examineType, examCourseName);
        }

        cursor.close();
        return examine;
    }

    // 查询某个课程的某个考试
    public static ExamineBean getExamineInCourse(Context cxt, String courseId, String examineId) {
        // Works like getExamine with the course ID added to the filter, so an exam ID stored under
        // a different course is not found and null is returned.
        ExamineBean examine = null;
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        Cursor cursor = dbHelper.query("examine", null,
                "courseID = ? and examineID = ? and user_token = ?", new String[]{courseId, examineId, user_token},
                null, null, "_id asc");

        if (cursor.moveToFirst()) {
            String course_id = cursor.getString(cursor.getColumnIndex("courseID"));
            String examine_id = cursor.getString(cursor.getColumnIndex("examineID"));
            String examineName = cursor.getString(cursor.getColumnIndex("examineName"));
            int examineStatus = cursor.getInt(cursor.getColumnIndex("examineStatus"));
            long examineStartTime = cursor.getLong(cursor.getColumnIndex("examineStartTime"));
            long examineEndTime = cursor.getLong(cursor.getColumnIndex("examineEndTime"));
            int examineRemainTime = cursor.getInt(cursor.getColumnIndex("examineRemainNum"));
            int examineScore = cursor.getInt(cursor.getColumnIndex("examineScore"));
            int dexamineVersion = cursor.getInt(cursor.getColumnIndex("examineVersion"));
            String exam_score = cursor.getString(cursor.getColumnIndex("exam_score"));
            String course_teacher = cursor.getString(cursor.getColumnIndex("course_teacher"));
            String examineQuestionNumber = cursor.getString(cursor.getColumnIndex("examineQuestionNumber"));
            String examinePassScore = cursor.getString(cursor.getColumnIndex("examinePassScore"));
            String examineTotalTime = cursor.getString(cursor.getColumnIndex("examineTotalTime"));
            String examineType = cursor.getString(cursor.getColumnIndex("examineType"));
            String examCourseName = cursor.getString(cursor.getColumnIndex("examCourseName"));

            examine = new ExamineBean(course_id, examine_id, examineName, examineStatus, examineStartTime, examineEndTime,
                    examineRemainTime, examineScore, dexamineVersion, exam_score, course_teacher, examineQuestionNumber,
                    examinePassScore, examineTotalTime, examineType, examCourseName);
        }

        cursor.close();
        return examine;
    }

    // 查询课程的所有考试科目
    public static List<ExamineBean> getExaminesOfCourse(Context cxt, String courseId) {
        // Lists every exam of the course for this user in ascending _id order. Returns an empty
        // list when the course has none.
        String user_token = AppUtils.getUserToken(cxt);
        List<ExamineBean> examList = new ArrayList<>();
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        Cursor cursor = dbHelper.query("examine", null,
                "courseID = ? and user_token = ?", new String[]{courseId, user_token},
                null, null, "_id asc");
        if (cursor.moveToFirst()) {
            do {
                String course_id = cursor.getString(cursor.getColumnIndex("courseID"));
                String examine_id = cursor.getString(cursor.getColumnIndex("examineID"));
                String examineName = cursor.getString(cursor.getColumnIndex("examineName"));
                int examineStatus = cursor.getInt(cursor.getColumnIndex("examineStatus"));
                long examineStartTime = cursor.getLong(cursor.getColumnIndex("examineStartTime"));
                long examineEndTime = cursor.getLong(cursor.getColumnIndex("examineEndTime"));
                int examineRemainTime = cursor.getInt(cursor.getColumnIndex("examineRemainNum"));
                int examineScore = cursor.getInt(cursor.getColumnIndex("examineScore"));
                int dexamineVersion = cursor.getInt(cursor.getColumnIndex("examineVersion"));
                String exam_score = cursor.getString(cursor.getColumnIndex("exam_score"));
                String course_teacher = cursor.getString(cursor.getColumnIndex("course_teacher"));
                String examineQuestionNumber = cursor.getString(cursor.getColumnIndex("examineQuestionNumber"));
                String examinePassScore = cursor.getString(cursor.getColumnIndex("examinePassScore"));
                String examineTotalTime = cursor.getString(cursor.getColumnIndex("examineTotalTime"));
                String examineType = cursor.getString(cursor.getColumnIndex("examineType"));
                String examCourseName = cursor.getString(cursor.getColumnIndex("examCourseName"));

                ExamineBean examine = new ExamineBean(course_id, examine_id, examineName, examineStatus, examineStartTime, examineEndTime,
                        examineRemainTime, examineScore, dexamineVersion, exam_score, course_teacher, examineQuestionNumber,
                        examinePassScore, examineTotalTime, examineType, examCourseName);
                examList.add(examine);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return examList;
    }

    // 查询所有材料
    public static List<MaterialBean> getAllMaterials(Context cxt) {
        // Lists all of this user's materials across every course, sorted by material_order. Each
        // row gets the same parsing defaults as in getMaterial: order 100, total time 0, and the
        // stored screenshot and update flag.
        String user_token = AppUtils.getUserToken(cxt);
        List<MaterialBean> materialList = new ArrayList<>();
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        Cursor cursor = dbHelper.query("material", null,
                "user_token = ?", new String[]{user_token},
                null, null, "material_order asc");
        if (cursor.moveToFirst()) {
            do {
                String course_id = cursor.getString(cursor.getColumnIndex("courseID"));
                String material_id = cursor.getString(cursor.getColumnIndex("materialID"));
                String materialName = cursor.getString(cursor.getColumnIndex("materialName"));
                String materialParentId = cursor.getString(cursor.getColumnIndex("material_use_one"));
                String chapterType = cursor.getString(cursor.getColumnIndex("material_use_two"));
                String chapterIndex = cursor.getString(cursor.getColumnIndex("material_use_three"));
                String materialType = cursor.getString(cursor.getColumnIndex("materialType"));
                int materialVersion = cursor.getInt(cursor.getColumnIndex("materialVersion"));
                String materialUrl = cursor.getString(cursor.getColumnIndex("materialUrl"));
                String materialDownUrl = cursor.getString(cursor.getColumnIndex("materialDownloadUrl"));
                String materialMD5 = cursor.getString(cursor.getColumnIndex("materialMD5CheckCode"));
                String knowledgePointID = cursor.getString(cursor.getColumnIndex("knowledgePointID"));
                String materialScore = cursor.getString(cursor.getColumnIndex("material_score"));
                String mateialLeastTime = cursor.getString(cursor.getColumnIndex("material_leastTime"));
                String MaterialClassNum = cursor.getString(cursor.getColumnIndex("material_classNum"));
                String materialSize = cursor.getString(cursor.getColumnIndex("material_size"));
                // Same fallback as in getMaterial: a null or non-numeric order text leaves 100.
                int material_order = 100;
                try {
                    material_order = Integer.parseInt(cursor.getString(cursor.getColumnIndex("material_order")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // An empty total time stays 0. Text that parseInt rejects also ends up as 0, after
                // the stack trace is printed.
                int mtotalTime = 0;
                try {
                    String totalTime = cursor.getString(cursor.getColumnIndex("material_totalTime"));
                    if (!TextUtils.isEmpty(totalTime)) {
                        mtotalTime = Integer.parseInt(totalTime);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String materialImgUrl = "";
                try {
                    materialImgUrl = cursor.getString(cursor.getColumnIndex("screenshot"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String updateFlag = "____none";
                try {
                    updateFlag = cursor.getString(cursor.getColumnIndex("materialUpdateFlag"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Same positional mapping as getMaterial, so any change to the MaterialBean
                // constructor has to be made in all three material readers.
                MaterialBean material = new MaterialBean(
                        course_id, material_id, materialName, BaseBean.getMaterialType(materialType), materialUrl,
                        materialDownUrl, materialVersion, materialMD5, knowledgePointID,
                        materialScore, mateialLeastTime, MaterialClassNum,
                        materialSize, material_order, mtotalTime, materialImgUrl,
                        materialParentId, chapterType, chapterIndex, updateFlag
                );
                materialList.add(material);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return materialList;
    }

    // 查询课程所有材料
    public static List<MaterialBean> getMaterialsOfCourse(Context cxt, String courseId) {
        // Like getAllMaterials, but limited to one course through the courseID filter. Still
        // scoped to the token and sorted by material_order.
        String user_token = AppUtils.getUserToken(cxt);
        List<MaterialBean> materialList = new ArrayList<>();
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        Cursor cursor = dbHelper.query("material", null,
                "courseID = ? and user_token = ?", new String[]{courseId, user_token},
                null, null, "material_order asc");
        if (cursor.moveToFirst()) {
            do {
                String course_id = cursor.getString(cursor.getColumnIndex("courseID"));
                String material_id = cursor.getString(cursor.getColumnIndex("materialID"));
                String materialName = cursor.getString(cursor.getColumnIndex("materialName"));
                String materialParentId = cursor.getString(cursor.getColumnIndex("material_use_one"));
                String chapterType = cursor.getString(cursor.getColumnIndex("material_use_two"));
                String chapterIndex = cursor.getString(cursor.getColumnIndex("material_use_three"));
                String materialType = cursor.getString(cursor.getColumnIndex("materialType"));
                int materialVersion = cursor.getInt(cursor.getColumnIndex("materialVersion"));
                String materialUrl = cursor.getString(cursor.getColumnIndex("materialUrl"));
                String materialDownUrl = cursor.getString(cursor.getColumnIndex("materialDownloadUrl"));
                String materialMD5 = cursor.getString(cursor.getColumnIndex("materialMD5CheckCode"));
                String knowledgePointID = cursor.getString(cursor.getColumnIndex("knowledgePointID"));
                String materialScore = cursor.getString(cursor.getColumnIndex("material_score"));
                String mateialLeastTime = cursor.getString(cursor.getColumnIndex("material_leastTime"));
                String MaterialClassNum = cursor.getString(cursor.getColumnIndex("material_classNum"));
                String materialSize = cursor.getString(cursor.getColumnIndex("material_size"));
                // Same order fallback of 100 as the other material readers.
                int material_order = 100;
                try {
                    material_order = Integer.parseInt(cursor.getString(cursor.getColumnIndex("material_order")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                int mtotalTime = 0;
                try {
                    String totalTime = cursor.getString(cursor.getColumnIndex("material_totalTime"));
                    if (!TextUtils.isEmpty(totalTime)) {
                        mtotalTime = Integer.parseInt(totalTime);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String materialImgUrl = "";
                try {
                    materialImgUrl = cursor.getString(cursor.getColumnIndex("screenshot"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String updateFlag = "____none";
                try {
                    updateFlag = cursor.getString(cursor.getColumnIndex("materialUpdateFlag"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                MaterialBean material = new MaterialBean(
                        course_id, material_id, materialName, BaseBean.getMaterialType(materialType), materialUrl,
                        materialDownUrl, materialVersion, materialMD5, knowledgePointID,
                        materialScore, mateialLeastTime, MaterialClassNum,
                        materialSize, material_order, mtotalTime, materialImgUrl,
                        materialParentId, chapterType, chapterIndex, updateFlag
                );
                materialList.add(material);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return materialList;
    }

    /**
     * Returns the practice linked to the knowledge point for this user, built from the first
     * matching row, or null. No sort order is given, so when several rows match, this code doesn't
     * fix which one is first.
     */
    public static PracticeBean getPracticeByKnowledgePoint(Context cxt, String knowledgePointId) {
        PracticeBean practice = null;
        String user_token = AppUtils.getUserToken(cxt);

        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        Cursor cursor = dbHelper.query("practice", null,
                "knowledgePointID = ? and user_token = ?",
                new String[]{knowledgePointId, user_token},
                null, null, null);

        if (cursor.moveToFirst()) {
            String course_id = cursor.getString(cursor.getColumnIndex("courseID"));
            String practice_id = cursor.getString(cursor.getColumnIndex("practiceID"));
            String practiceName = cursor.getString(cursor.getColumnIndex("practiceName"));
            int practiceVersion = cursor.getInt(cursor.getColumnIndex("practiceVersion"));
            String practiceUrl = cursor.getString(cursor.getColumnIndex("practiceUrl"));
            String practiceMD5Check = cursor.getString(cursor.getColumnIndex("practiceMD5CheckCode"));
            // The knowledgePointID column is passed in the constructor slot named course_chapter.
            // insertPractice writes that column from practice.knowledgePointID.
            String course_chapter = cursor.getString(cursor.getColumnIndex("knowledgePointID"));
            String practiceNumber = cursor.getString(cursor.getColumnIndex("practiceQuestionNumber"));
            String practiceUpdateFlag = cursor.getString(cursor.getColumnIndex("practiceUpdateFlag"));
            // practice_use_one and practice_use_two hold what insertPractice stores from
            // practice_errorNum and practice_collectionNum.
            String practice_use_one = cursor.getString(cursor.getColumnIndex("practice_use_one"));
            String practice_use_two = cursor.getString(cursor.getColumnIndex("practice_use_two"));

            practice = new PracticeBean(course_id, practice_id, practiceName, practiceVersion, practiceUrl,
                    practiceMD5Check, course_chapter, practiceNumber, practiceUpdateFlag, practice_use_one, practice_use_two);
        }

        cursor.close();
        return practice;
    }

    // 查询课程各个章节练习
    public static List<PracticeBean> getPracticesOfCourse(Context cxt, String courseId) {
        // Lists every practice of the course for this user. Returns an empty list when there are
        // none. The order is whatever the query returns, since none is requested.
        String user_token = AppUtils.getUserToken(cxt);
        List<PracticeBean> practiceList = new ArrayList<>();
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        Cursor cursor = dbHelper.query("practice", null,
                "courseID = ? and user_token = ?",
                new String[]{courseId, user_token},
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                String course_id = cursor.getString(cursor.getColumnIndex("courseID"));
                String practice_id = cursor.getString(cursor.getColumnIndex("practiceID"));
                String practiceName = cursor.getString(cursor.getColumnIndex("practiceName"));
                int practiceVersion = cursor.getInt(cursor.getColumnIndex("practiceVersion"));
                String practiceUrl = cursor.getString(cursor.getColumnIndex("practiceUrl"));
                String practiceMD5Check = cursor.getString(cursor.getColumnIndex("practiceMD5CheckCode"));
                // The knowledge point column again fills the course_chapter slot, matching
                // getPracticeByKnowledgePoint.
                String course_chapter = cursor.getString(cursor.getColumnIndex("knowledgePointID"));
                String practiceNumber = cursor.getString(cursor.getColumnIndex("practiceQuestionNumber"));
                String practiceUpdateFlag = cursor.getString(cursor.getColumnIndex("practiceUpdateFlag"));
                String practice_use_one = cursor.getString(cursor.getColumnIndex("practice_use_one"));
                String practice_use_two = cursor.getString(cursor.getColumnIndex("practice_use_two"));

                PracticeBean practice = new PracticeBean(course_id, practice_id, practiceName, practiceVersion, practiceUrl,
                        practiceMD5Check, course_chapter, practiceNumber, practiceUpdateFlag, practice_use_one, practice_use_two);
                practiceList.add(practice);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return practiceList;
    }

    /**
     * 查询轮播页
     */
    public static List<LoopPagerBean.CarouselListBean> getCarousels(Context cxt) {

        // Reads every carousel row with no user filter and no sort order. Returns an empty list
        // when the table is empty.
        List<LoopPagerBean.CarouselListBean> carousels = new ArrayList<>();
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        Cursor cursor = dbHelper.query("carousel", null,
                null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String carouselPageUrl = cursor.getString(cursor.getColumnIndex("carousel_page_url"));
                String carouselDesc = cursor.getString(cursor.getColumnIndex("carousel_instruction"));
                String carouselImgUrl = cursor.getString(cursor.getColumnIndex("carousel_url"));

                // The constructor takes the image URL first, then the page URL, then the
                // description. This differs from the order of the reads above.
                carousels.add(new LoopPagerBean.CarouselListBean(carouselImgUrl, carouselPageUrl, carouselDesc));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return carousels;
    }


    // 云平台相关
    public static CloudPlatformBean getCloudPlatform(Context cxt, String platform_id) {
        // Looks up a platform by ID with no user filter. If several rows match, the last one read
        // is returned. Returns null when there is none.
        CloudPlatformBean cloudPlatform = null;
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        Cursor cursor = dbHelper.query("cloudplatform", null,
                "couldplatform_id = ?  ",
                new String[]{platform_id},
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                String cloudPlatformID = cursor.getString(cursor.getColumnIndex("couldplatform_id"));
                String cloudPlatformPictureURL = cursor.getString(cursor.getColumnIndex("couldplatform_pictureurl"));
                String cloudPlatformName = cursor.getString(cursor.getColumnIndex("couldplatform_name"));
                String cloudPlatformUrl = cursor.getString(cursor.getColumnIndex("cloudPlatformBaseUrl"));
                String cloudPlatform_isPublic = cursor.getString(cursor.getColumnIndex("cloudPlatform_isPublic"));
                String cloudPlatformSummary = cursor.getString(cursor.getColumnIndex("couldplatform_summury"));

                // The summary is passed before the isPublic flag, which is the reverse of the
                // order in which they are read.
                cloudPlatform = new CloudPlatformBean(cloudPlatformID, cloudPlatformPictureURL, cloudPlatformName, cloudPlatformUrl, cloudPlatformSummary, cloudPlatform_isPublic);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return cloudPlatform;
    }

    /**
     * 查询所有云平台，无数据返回空列表
     *
     * @return 云平台列表信息
     */
    public static List<CloudPlatformBean> getAllCloudPlatforms(Context cxt) {
        // Lists every stored platform regardless of user. Returns an empty list when there are
        // none.
        List<CloudPlatformBean> cloudPlatforms = new ArrayList<>();
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        Cursor cursor = dbHelper.query("cloudplatform", null,
                null,
                null,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String cloudPlatformID = cursor.getString(cursor.getColumnIndex("couldplatform_id"));
                String cloudPlatformPictureURL = cursor.getString(cursor.getColumnIndex("couldplatform_pictureurl"));
                String cloudPlatformName = cursor.getString(cursor.getColumnIndex("couldplatform_name"));
                String cloudPlatformUrl = cursor.getString(cursor.getColumnIndex("cloudPlatformBaseUrl"));
                String cloudPlatform_isPublic = cursor.getString(cursor.getColumnIndex("cloudPlatform_isPublic"));
                String cloudPlatformSummary = cursor.getString(cursor.getColumnIndex("couldplatform_summury"));

                CloudPlatformBean cloudPlatforBean = new CloudPlatformBean(cloudPlatformID, cloudPlatformPictureURL, cloudPlatformName, cloudPlatformUrl, cloudPlatformSummary, cloudPlatform_isPublic);
                cloudPlatforms.add(cloudPlatforBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cloudPlatforms;
    }

    /**
     * Saves the whole list in one transaction. insertCloudPlatform does not catch, so the first
     * failing insert jumps to the catch, setTransactionSuccessful is skipped, and endTransaction
     * in finally closes a transaction that was not marked successful. A null list throws
     * NullPointerException in the loop and lands in the same catch.
     */
    public static void saveCloudPlatforms(Context cxt, List<CloudPlatformBean> cloudPlatformBeens) {
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        dbHelper.beginTransaction();
        try {
            for (CloudPlatformBean cloudPlatform : cloudPlatformBeens) {

                insertCloudPlatform(cxt, cloudPlatform);

            }
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.endTransaction();
        }
    }

    /**
     * Writes one platform with replace and stores no user token. The column names match the ones
     * getCloudPlatform and getAllCloudPlatforms read back.
     */
    public static void insertCloudPlatform(Context cxt, CloudPlatformBean cloudPlatform) {
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        ContentValues values = new ContentValues();

        values.put("couldplatform_id", cloudPlatform.cloudPlatformID);
        values.put("couldplatform_pictureurl", cloudPlatform.cloudPlatformPictureUrl);
        values.put("couldplatform_name", cloudPlatform.cloudPlatformName);
        values.put("cloudPlatformBaseUrl", cloudPlatform.cloudPlatformBaseUrl);
        values.put("cloudPlatform_isPublic", cloudPlatform.cloudPlatform_isPublic);
        values.put("couldplatform_summury", cloudPlatform.cloudPlatformSummury);

        dbHelper.replace("cloudplatform", values);
    }

    /**
     * Same transaction pattern as saveCloudPlatforms, applied to carousel rows. Existing rows are
     * not deleted here; clearCarousels is the method that empties the table.
     */
    public static void saveCarousels(Context cxt, List<LoopPagerBean.CarouselListBean> carousels) {
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        dbHelper.beginTransaction();


        try {
            for (LoopPagerBean.CarouselListBean carousel : carousels) {
                insertCarousel(cxt, carousel);
            }
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.endTransaction();
        }
    }

    /**
     * Writes the page URL, image URL and description of one carousel with replace. No token is
     * stored, so carousels are shared by every user.
     */
    public static void insertCarousel(Context cxt, LoopPagerBean.CarouselListBean carousel) {
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        ContentValues values = new ContentValues();
        values.put("carousel_page_url", carousel.getCarousel_page_url());
        values.put("carousel_url", carousel.getCarousel_url());
        values.put("carousel_instruction", carousel.getCarousel_instruction());

        dbHelper.replace("carousel", values);
    }

    /**
     * Deletes every carousel row, because both the where clause and its arguments are null.
     */
    public static void clearCarousels(Context cxt) {
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        dbHelper.delete("carousel", null, null);
    }

    /**
     * Saves courses in one transaction. insertCourse catches its own exceptions, so a course that
     * fails is printed and skipped, and the rest of the batch still reaches
     * setTransactionSuccessful.
     */
    public static void saveCourses(Context cxt, List<CourseBean> courses) {
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        dbHelper.beginTransaction();
        try {
            for (CourseBean course : courses) {

                insertCourse(cxt, course);

            }
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.endTransaction();
        }
    }

    /**
     * Writes one course with replace and tags it with the current token. cloudplatformID is taken
     * from course.cloudPlatform, which is the value the platform-filtered reads match on.
     */
    public static void insertCourse(Context cxt, CourseBean course) {
        try {
            String user_token = AppUtils.getUserToken(cxt);
            if (dbHelper == null) {
                dbHelper = DatabaseManager.getInstance(cxt);
            }

            ContentValues values = new ContentValues();
            values.put("coursePricture", course.coursePricture);
            values.put("courseName", course.getCourseName());
            values.put("courseID", course.getCourseID());
            // getCourseState is stored in course_teacher, and the readers read that column back
            // into the state argument.
            values.put("course_teacher", course.getCourseState());
            values.put("courseStartTime", course.getCourseStartTime());
            values.put("courseEndTime", course.courseEndTime);
            values.put("courseVersion", course.getCourseVersion());
            values.put("courseSummary", course.getCourseSummary());
            values.put("courseUrl", course.getCourseUrl());
            values.put("courseMD5CheckCode", course.getCourseMD5CheckCode());
            values.put("openExamNum", course.openExamNum);
            values.put("courseTag", course.courseTag);
            values.put("course_ifBuy", course.course_ifBuy);
            values.put("course_score", course.course_score);
            values.put("course_passClassNum", course.course_passClassNum);
            values.put("course_totalClassNum", course.course_totalClassNum);
            values.put("teacher_qq", course.teacher_qq);
            values.put("shareUrl", course.shareUrl);
            values.put("teacher_id", course.teacher_id);
            values.put("course_user_num", course.course_user_num);
            values.put("ifRequired", course.ifRequired);
            // These eight generic columns pair with course_use_one to course_use_eight in the
            // readers. Both sides must keep the same order.
            values.put("course_use_one", course.practice_num);
            values.put("course_use_two", course.practice_finishNum);
            values.put("course_use_three", course.enabled);
            values.put("course_use_four", course.approved);
            values.put("course_use_five", course.total_time);
            values.put("course_use_six", course.course_type_name);
            values.put("course_use_seven", course.reason);
            values.put("course_use_eight", course.course_ifCollect);
            values.put("cloudplatformID", course.cloudPlatform);
            values.put("user_token", user_token);

            // Any exception thrown while building values or during replace ends in the catch
            // below, so a caller is never told that a course failed to save.
            dbHelper.replace("course", values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveExamines(Context cxt, List<ExamineBean> examines) {
        // A null list returns at once. An empty list passes this guard and runs an empty
        // transaction.
        if (examines == null || (examines != null && examines.size() < 0)) {
            return;
        }
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        // Each item goes through insertExamine, which does not catch. The first failure stops the
        // loop and the transaction is not marked successful.
        dbHelper.beginTransaction();
        try {

            for (ExamineBean examine : examines) {

                insertExamine(cxt, examine);


            }
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.endTransaction();
        }
    }

    public static void insertExamine(Context cxt, ExamineBean examine) {
        // Writes one exam with replace and the current token. The int and long getters feed the
        // columns that the readers read with getInt and getLong.
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        ContentValues values = new ContentValues();
        values.put("courseID", examine.getCourseID());
        values.put("examineID", examine.getExamineID());
        values.put("examineName", examine.getExamineName());
        values.put("examineStatus", examine.getExamineStatus());
        values.put("examineStartTime", examine.getExamineStartTime());
        values.put("examineEndTime", examine.getExamineEndTime());
        values.put("examineRemainNum", examine.getExamineRemainNum());
        values.put("examineScore", examine.getExamineScore());
        values.put("examineVersion", examine.getExamineVersion());
        values.put("exam_score", examine.getExam_score());
        values.put("course_teacher", examine.getCourse_teacher());
        values.put("examineQuestionNumber", examine.getExamineQuestionNumber());
        values.put("examinePassScore", examine.getExaminePassScore());
        values.put("examineTotalTime", examine.getExamineTotalTime());
        values.put("examineType", examine.examineType);
        values.put("examCourseName", examine.examCourseName);
        values.put("user_token", user_token);

        // The long result of replace is logged at error level under TAG, whatever its value.
        long result = dbHelper.replace("examine", values);
        Logger.logError(TAG, "saveExamine2DB :: repace :: " + result);
    }

    public static void saveMaterials(Context cxt, List<MaterialBean> materials) {
        // Saves only lists that are non-null and not empty. Items without a courseID are skipped,
        // and every other item goes through insertMaterial, which keeps any row this user already
        // has for that material ID. To overwrite stored rows, use replaceMaterials.
        if (materials != null && materials.size() > 0) {
            if (dbHelper == null) {
                dbHelper = DatabaseManager.getInstance(cxt);
            }
            dbHelper.beginTransaction();

            try {
                for (MaterialBean material : materials) {
                    if (!TextUtils.isEmpty(material.courseID)) {
                        insertMaterial(cxt, material);
                    }
                }
                dbHelper.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dbHelper.endTransaction();
            }
        }
    }

    public static void replaceMaterials(Context cxt, List<MaterialBean> materials) {
        // Same filtering and transaction as saveMaterials, but replaceMaterial writes every item
        // without first checking for an existing row.
        if (materials != null && materials.size() > 0) {
            if (dbHelper == null) {
                dbHelper = DatabaseManager.getInstance(cxt);
            }
            dbHelper.beginTransaction();

            try {
                for (MaterialBean material : materials) {
                    if (!TextUtils.isEmpty(material.courseID)) {
                        replaceMaterial(cxt, material);
                    }
                }
                dbHelper.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dbHelper.endTransaction();
            }
        }
    }

    public static void insertMaterial(Context cxt, MaterialBean material) {
        // Adds a material for this user only when getMaterial finds no row for its ID, so an
        // existing row keeps its old values. An empty materialID skips the check and the row is
        // written directly.
        String user_token = AppUtils.getUserToken(cxt);
        if (!TextUtils.isEmpty(material.materialID)) {
            // This adds one query per material. When called from saveMaterials, the query runs
            // inside the open transaction on the same shared handle.
            MaterialBean storedMaterial = getMaterial(cxt, material.materialID);
            if (storedMaterial != null) {
                return;
            }
        }

        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        ContentValues values = new ContentValues();
        values.put("courseID", material.courseID);
        values.put("materialID", material.materialID);
        values.put("materialName", material.materialName);
        values.put("material_use_one", material.materialParentId);
        values.put("material_use_two", material.chapterType);
        values.put("material_use_three", material.chapter_index);
        // The enum-like type is converted to text here, and getMaterialType converts it back in
        // the readers.
        values.put("materialType", BaseBean.conventMaterialType2String(material.materialType));
        values.put("materialVersion", material.materialVersion);
        values.put("materialUrl", material.materialUrl);
        values.put("materialDownloadUrl", material.materialDownloadUrl);
        // The MD5 column is written as an empty string instead of being taken from the bean.
        values.put("materialMD5CheckCode", "");
        values.put("knowledgePointID", material.knowledgePointID);
        values.put("material_score", material.material_score);
        values.put("material_leastTime", material.material_leastTime);
        values.put("material_classNum", material.material_classNum);
        values.put("material_size", material.material_size);
        values.put("material_order", material.material_order);
        // Total time is stored as text, and the readers parse it back with parseInt, falling back
        // to 0.
        values.put("material_totalTime", String.valueOf(material.material_totalTime));
        values.put("screenshot", material.screenshot);
        values.put("materialUpdateFlag", material.materialUpdateFlag);
        values.put("user_token", user_token);

        long result = dbHelper.replace("material", values);
        Logger.logInfoWithTag(TAG, "saveMaterial2DB :: replace 结果：" + result);
    }

    public static void replaceMaterial(Context cxt, MaterialBean material) {
        // Writes the same columns as insertMaterial, including the empty MD5 and the text total
        // time, but skips the existence check and goes straight to replace.
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        ContentValues values = new ContentValues();
        values.put("courseID", material.courseID);
        values.put("materialID", material.materialID);
        values.put("materialName", material.materialName);
        values.put("material_use_one", material.materialParentId);
        values.put("material_use_two", material.chapterType);
        values.put("material_use_three", material.chapter_index);
        values.put("materialType", BaseBean.conventMaterialType2String(material.materialType));
        values.put("materialVersion", material.materialVersion);
        values.put("materialUrl", material.materialUrl);
        values.put("materialDownloadUrl", material.materialDownloadUrl);
        values.put("materialMD5CheckCode", "");
        values.put("knowledgePointID", material.knowledgePointID);
        values.put("material_score", material.material_score);
        values.put("material_leastTime", material.material_leastTime);
        values.put("material_classNum", material.material_classNum);
        values.put("material_size", material.material_size);
        values.put("material_order", material.material_order);
        values.put("material_totalTime", String.valueOf(material.material_totalTime));
        values.put("screenshot", material.screenshot);
        values.put("materialUpdateFlag", material.materialUpdateFlag);
        values.put("user_token", user_token);

        long result = dbHelper.replace("material", values);
        Logger.logInfoWithTag(TAG, "saveMaterial2DB :: replace 结果：" + result);
    }

    public static void savePractices(Context cxt, List<PracticeBean> practices) {
        // Saves lists that are non-null and not empty in one transaction through insertPractice.
        // That method does not catch, so one failure leaves the batch not marked successful.
        if (practices != null && practices.size() > 0) {
            if (dbHelper == null) {
                dbHelper = DatabaseManager.getInstance(cxt);
            }
            dbHelper.beginTransaction();

            try {
                for (PracticeBean practice : practices) {
                    insertPractice(cxt, practice);
                }
                dbHelper.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dbHelper.endTransaction();
            }
        }
    }

    public static void insertPractice(Context cxt, PracticeBean practice) {
        // Writes one practice with replace and the current token. practiceNumber goes into
        // practiceQuestionNumber, and the error and collection counts go into practice_use_one and
        // practice_use_two. These match the reads in getPracticeByKnowledgePoint and
        // getPracticesOfCourse.
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        ContentValues values = new ContentValues();
        values.put("courseID", practice.courseID);
        values.put("practiceID", practice.practiceID);
        values.put("practiceName", practice.practiceName);
        values.put("practiceVersion", practice.practiceVersion);
        values.put("practiceUrl", practice.practiceUrl);
        values.put("practiceMD5CheckCode", practice.practiceMD5CheckCode);
        values.put("practiceQuestionNumber", practice.practiceNumber);
        values.put("knowledgePointID", practice.knowledgePointID);
        values.put("practiceUpdateFlag", practice.practiceUpdateFlag);
        values.put("practice_use_one", practice.practice_errorNum);
        values.put("practice_use_two", practice.practice_collectionNum);
        values.put("user_token", user_token);

        long result = dbHelper.replace("practice", values);
        Logger.logInfoWithTag(TAG, "savePractice2DB :: replace 结果：" + result);
    }

    // 学习记录
    public static void insertStudyRecord(Context cxt, String courseId, String studyId, long colTime) {
        // Stores a study entry for the user with the course, the material and col_time, using
        // replace. clearStudyRecords removes this user's entries.
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        ContentValues values = new ContentValues();
        values.put("user_token", user_token);
        values.put("course_id", courseId);
        values.put("material_id", studyId);
        values.put("col_time", colTime);
        Log.d(TAG, courseId);
        Log.d(TAG, studyId);
        Log.d(TAG, "time:" + colTime);
        dbHelper.replace("studyrecord", values);
    }

    /**
     * 保存进度
     *
     * @param progress_type     进度类型
     * @param progress_position 结束位置
     * @param progress_duration 总时长
     * @param name              名称
     * @param url               地址
     */
    public static void saveProgress(Context cxt, String progress_type, long progress_position, long progress_duration, String name, String url) {
        // Builds the progress row from the arguments. Type, name and url are added only when
        // non-empty, duration only when it isn't -1, and position and token every time. Example: a
        // call with duration -1 writes the new position but leaves the stored duration as it is.
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        ContentValues values = new ContentValues();
        if (progress_type != null && !TextUtils.isEmpty(progress_type))
            values.put("progress_type", progress_type);
        // Position and duration are stored as decimal text, not as numbers.
        values.put("progress_position", String.valueOf(progress_position));
        if (progress_duration != -1)
            values.put("progress_duration", String.valueOf(progress_duration));
        if (name != null && !TextUtils.isEmpty(name))
            values.put("name", name);
        if (url != null && !TextUtils.isEmpty(url))
            values.put("url", url);
        values.put("user_token", user_token);

        Logger.logDebug("CourseSQLUtils", String.valueOf(progress_position));
        Logger.logDebug("CourseSQLUtils", name);
        Logger.logDebug("CourseSQLUtils", url);

        // Existence is checked by url across all rows, but the update touches only the current
        // token's row for that url; when no such row exists, the values are written by replace.
        // url must not be null here, because hasProgress calls equals on it.
        if (hasProgress(cxt, url)){
            int updated = dbHelper.update("progress", values,
                "user_token = ? and url = ?",
                new String[]{user_token, url});
            if (updated <= 0) {
                dbHelper.replace("progress", values);
            }
        }else{
            dbHelper.replace("progress", values);
        }
    }

    /**
     * 分数更新
     */
    public static void updateExamineScore(Context cxt, String examineId, String examineScore, int examineStatus, int examineRemainNum) {
        // Sets score, status and remaining count on this user's rows for the exam ID. The score is
        // written as the string given. When nothing matches, the count 0 is logged and no row is
        // inserted.
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        ContentValues values = new ContentValues();
        values.put("examineScore", examineScore);
        values.put("examineStatus", examineStatus);
        values.put("examineRemainNum", examineRemainNum);

        String whereClause = "examineID= ? and user_token = ?";
        String[] whereArgs = new String[]{examineId, user_token};

        int result = dbHelper.update("examine", values, whereClause, whereArgs);

        Logger.logInfoWithTag("分数更新 ：", "更新的记录数 : " + result);
    }

    /**
     * Deletes course rows by course ID once hasCourse finds that ID anywhere in the table. The
     * token fetched here is not part of the delete clause, so the clause carries only the course
     * ID. Exams, materials and practices of the course are removed by their own delete methods.
     */
    public static void deleteCourse(Context cxt, String courseId) {
        AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        // hasCourse reads every course ID in the table before the delete runs, so the delete
        // happens only for an ID that is present.
        if (hasCourse(cxt, courseId)) {
            int result = dbHelper.delete("course",
                    "courseID = ? ",
                    new String[]{courseId});

            Logger.logError(TAG, "::::::deleteTurnOnCourse : " + result);
        }
    }

    /**
     * Removes the exam rows that match both the course and the exam ID after hasExamine confirms
     * the pair exists. As in deleteCourse, the filter has no token.
     */
    @Deprecated
    public static void deleteExamineById(Context cxt, String courseId, String examineId) {
        AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        if (hasExamine(cxt, courseId, examineId)) {
            int result = dbHelper.delete("examine",
                    "courseID = ? AND examineID = ? ",
                    new String[]{courseId, examineId});

            Logger.logError(TAG, "::::::deleteExamine : " + result);
        }
    }

    // 删除课程所有考试记录
    public static void deleteExaminesOfCourse(Context cxt, String courseId) {
        // Deletes every exam row of the course, for all tokens. Exceptions are printed instead of
        // thrown.
        AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        try {
            int result = dbHelper.delete("examine",
                    "courseID = ?  ",
                    new String[]{courseId});
            Logger.logError(TAG, "::::::deleteExamine : " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除课程所有课件记录
    public static void deleteMaterialsOfCourse(Context cxt, String courseId) {
        // Deletes every material row of the course, for all tokens. Exceptions are printed instead
        // of thrown. The course's sync rows are left in place.
        AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        try {
            int result = dbHelper.delete("material",
                    "courseID = ? ",
                    new String[]{courseId});
            Logger.logError(TAG, "::::::deleteMaterial : " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除课程某个课件记录
    public static void deleteMaterial(Context cxt, String materialId, String resCourseId) {
        // Deletes the material row that matches both IDs. The signature takes materialId first,
        // but the where arguments bind resCourseId first. There is no try block, so a failure
        // reaches the caller.
        AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        int result = dbHelper.delete("material",
                "courseID = ? AND materialID = ? ",
                new String[]{resCourseId, materialId});
        Logger.logError(TAG, "::::::deleteMaterial  删除资料结果: " + result);
    }

    // 删除课程练习
    public static void deletePracticesOfCourse(Context cxt, String courseId) {
        // Deletes every practice of the course, for all tokens. Exceptions are printed.
        AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        try {
            int result = dbHelper.delete("practice",
                    "courseID = ?  ",
                    new String[]{courseId});
            Logger.logError(TAG, "::::::deletePractice 删除练习的结果: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除章节练习
    public static void deletePractice(Context cxt, String courseId, String practiceId) {
        // Deletes one practice by course and practice ID. It has no try block, unlike
        // deletePracticesOfCourse.
        AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        int result = dbHelper.delete("practice",
                "courseID = ? AND practiceID = ?  ",
                new String[]{courseId, practiceId});
        Logger.logError(TAG, "::::::deletePractice 删除练习的结果: " + result);
    }

    /**
     * 清理云平台缓存
     */
    public static void clearCloudPlatforms(Context cxt) {
        // Deletes every platform row. Rows return only through saveCloudPlatforms or
        // insertCloudPlatform.
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        dbHelper.delete("cloudplatform", null, null);

    }

    /**
     * 清空当前用户的学习记录
     */
    public static void clearStudyRecords(Context cxt) {
        // Removes only the current token's study records, leaving other users' records in place.
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        dbHelper.delete("studyrecord", "user_token=?", new String[]{user_token});
    }

    /**
     * Reads every courseID in the table, across all users, and compares them in Java, returning
     * true at the first match. The work grows with the table's size. courseId must be non-null,
     * because equals is called on it.
     */
    private static boolean hasCourse(Context cxt, String courseId) {
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        Cursor cursor = dbHelper.query("course", new String[]{"courseID"},
                null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                if (courseId.equals(cursor.getString(cursor.getColumnIndex("courseID")))) {
                    cursor.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return false;
    }


    /**
     * Same approach for exams. SQL filters by course, and Java compares each examineID against the
     * argument, which must be non-null.
     */
    private static boolean hasExamine(Context cxt, String courseId, String examineId) {
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        Cursor cursor = dbHelper.query("examine", new String[]{"examineID"},
                "courseID = ?",
                new String[]{courseId}, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                if (examineId.equals(cursor.getString(cursor.getColumnIndex("examineID")))) {
                    cursor.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return false;
    }

    /**
     * 查询记录是否存在
     */
    private static boolean hasProgress(Context cxt, String url) {
        // Called only from saveProgress. A stored row with a null url is harmless here, because
        // equals is called on the argument rather than on the column value.
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }

        Cursor cursor = dbHelper.query("progress", new String[]{"url"},
            null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                if (url.equals(cursor.getString(cursor.getColumnIndex("url")))) {
                    cursor.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return false;
    }

    /*
     * 时间统计相关：同步表中的记录按照课件ID（结合token）唯一标识
     */

    /**
     * 同步数据入口
     *
     * @param type     类型，通过materialID更新
     * @param duration 总时长
     */
    public static void saveSynchronizeRecord(Context cxt, String type, String materialID, long duration, String url) {
        // The argument is replaced by the application context, as in the other sync methods below,
        // so the caller's context has no effect.
        cxt = HJApplication.getAppContext();
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        SynchronizeBean synchronizeBean;
        // A failed lookup inside getSynchronizeBean is reported as null, which sends control to
        // the insert branch below instead of returning.
        try {
            synchronizeBean = getSynchronizeBean(cxt, materialID);
        } catch (Exception e) {
            Logger.logInfoWithTag(TAG, "SynchronizeBean interfaceexception ：saveRecordTime2DB :: " + e.getMessage());
            return;
        }

        // 如果没有就直接替换，有就更新
        if (synchronizeBean == null) {
            // A new row gets material, type, duration, url and token. This call writes no submit
            // flag and no lastUpdateTime.
            ContentValues values = new ContentValues();
            values.put(ResourceDbHelper.materialID, materialID);
            values.put(ResourceDbHelper.type, type);
            values.put(ResourceDbHelper.progressDuration, duration);
            values.put(ResourceDbHelper.url, url);
            values.put(ResourceDbHelper.token, user_token);

            dbHelper.replace("Synchronize", values);

        } else {
            String synchronizeBeanSubmit = synchronizeBean.submit;
            ContentValues values = new ContentValues();
            //设置总时长
            values.put(ResourceDbHelper.progressDuration, duration);
            values.put(ResourceDbHelper.url, url);
            // The position is the new duration scaled by the stored progress fraction, then cast
            // to int. Example: a duration of 200000 with getProgress returning 0.25 gives 50000.
            // The cast drops any fraction.
            int position = (int) (duration * synchronizeBean.getProgress());
            //当设置总时长的时候，查看是否有位置信息，如果有切换时长的时候要保持之前的百分比
            if (duration > 0 && position > 0)
                values.put(ResourceDbHelper.progressPosition, position);
            // This update leaves submit and lastUpdateTime as they were, so changing the duration
            // alone does not queue the row for submission.
            values.put(ResourceDbHelper.type, type);

            String where = ResourceDbHelper.materialID + "= ? and " + ResourceDbHelper.token + " = ? ";
            String[] whereArgs = new String[]{materialID, user_token};
            dbHelper.update("Synchronize", values, where, whereArgs);
            Logger.logError("进度测试", "总时间更新:position " + position + "progress : " + synchronizeBean.getProgress() + " duration : " + duration);
        }

    }

    /**
     * 课件播放位置
     *
     * @param type     类型，通过materialID更新
     * @param position 当前播放位置
     */
    public static void saveVideoProgress(Context cxt, String type, String materialID, long position, String url) {
        // Uses the application context, like saveSynchronizeRecord.
        cxt = HJApplication.getAppContext();
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        SynchronizeBean synchronizeBean;
        try {
            synchronizeBean = getSynchronizeBean(cxt, materialID);
        } catch (Exception e) {
            Logger.logInfoWithTag(TAG, "SynchronizeBean interfaceexception ：saveRecordTime2DB :: " + e.getMessage());
            return;
        }

        // 如果没有就直接替换，有就更新
        if (synchronizeBean == null) {
            // A new row starts unsubmitted and is stamped with the current time, so
            // getUnsubmittedSyncBeans picks it up and getLatestSyncTime can return it.
            ContentValues values = new ContentValues();
            values.put(ResourceDbHelper.materialID, materialID);
            values.put(ResourceDbHelper.type, type);
            values.put(ResourceDbHelper.progressPosition, position);
            values.put(ResourceDbHelper.submit, "false");
            values.put(ResourceDbHelper.lastUpdateTime, String.valueOf(System.currentTimeMillis()));

            values.put(ResourceDbHelper.url, url);
            values.put(ResourceDbHelper.token, user_token);

            long result = dbHelper.replace("Synchronize", values);
            Logger.logError(TAG, ":::::saveVideoProgress2DB(replace) :::::::: : result : " + result);

            Logger.logError("devtrace", ":::::saveVideoProgress2DB(replace) :::::::: : result : " + result + " position = " + position);
        } else {
            String synchronizeBeanSubmit = synchronizeBean.submit;
            ContentValues values = new ContentValues();
            // Every update flags the row "false" again and refreshes lastUpdateTime. A row that
            // was already sent therefore shows up again as unsubmitted.
            values.put(ResourceDbHelper.progressPosition, position);
            values.put(ResourceDbHelper.submit, "false");
            values.put(ResourceDbHelper.lastUpdateTime, String.valueOf(System.currentTimeMillis()));
            values.put(ResourceDbHelper.url, url);
            values.put(ResourceDbHelper.type, type);
            // The progress fraction is written only when the stored duration and the position are
            // both positive. Position 30000 against duration 120000 gives formatNumber(0.25, 2).
            // Position 150000 against the same duration is capped at 1.0. In every other case the
            // stored progress is kept.
            if (synchronizeBean.getDuration() > 0 && synchronizeBean.getDuration() >= position && position > 0) {
                values.put(ResourceDbHelper.studyProgress, NumberUtils.formatNumber((float) position / synchronizeBean.getDuration(), 2));
            } else if (synchronizeBean.getDuration() > 0 && synchronizeBean.getDuration() < position && position > 0) {
                //处理时长小于进度的情况
                values.put(ResourceDbHelper.studyProgress, NumberUtils.formatNumber(1.0, 2));
            }
            String where = ResourceDbHelper.materialID + "= ? and " + ResourceDbHelper.token + " = ? ";
            String[] whereArgs = new String[]{materialID, user_token};
            long result = dbHelper.update("Synchronize", values, where, whereArgs);
            Logger.logError(TAG, ":::::saveVideoProgress2DB(update) :::::::: : result : " + result);
            // Float division means a stored duration of 0 puts NaN or Infinity into this log line
            // instead of throwing.
            Logger.logError("进度测试", "position 更新:position " + position + "progress : " + (float) position / synchronizeBean.getDuration() + " duration : " + synchronizeBean.getDuration());
            Logger.logError("devtrace", ":::::saveVideoProgress2DB(replace) :::::::: : result : " + result + " position = " + position);
        }
    }

    /**
     * 学习时长更新
     *
     * @param type       类型，通过materialID更新
     * @param recordTime 成功提交后又开始计时的时间
     */
    public static void saveRecordTime(Context cxt, String materialID, String type, int recordTime) {
        // Uses the application context, like the other sync writers.
        cxt = HJApplication.getAppContext();
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        SynchronizeBean synchronizeBean;
        try {
            synchronizeBean = getSynchronizeBean(cxt, materialID);
        } catch (Exception e) {
            Logger.logInfoWithTag(TAG, "SynchronizeBean interfaceexception ：saveRecordTime2DB :: " + e.getMessage());
            return;
        }

        // 如果没有就直接替换，有就更新
        if (synchronizeBean == null) {
            // The first record for a material starts recordTime at the given amount, flags it
            // unsubmitted and stamps the current time. studiedHours is not written in this branch.
            ContentValues values = new ContentValues();
            values.put(ResourceDbHelper.materialID, materialID);
            values.put(ResourceDbHelper.recordTime, recordTime);
            values.put(ResourceDbHelper.type, type);
            values.put(ResourceDbHelper.submit, "false");
            values.put(ResourceDbHelper.lastUpdateTime, String.valueOf(System.currentTimeMillis()));

            values.put(ResourceDbHelper.token, user_token);
            dbHelper.replace("Synchronize", values);
            Logger.logError(TAG, "saveRecordTime2DB (replace)::: " + " " + recordTime);
        } else {
            String synchronizeBeanSubmit = synchronizeBean.submit;
            ContentValues values = new ContentValues();
            // While the row is unsent, the new amount is added to the pending recordTime. Once
            // markAllSubmitted has set submit to "true", the count restarts. Example: pending 30
            // with "false" plus 10 gives 40; with "true", plus 10 gives 10. A submit value that is
            // neither leaves recordTime as it was.
            if (TextUtils.isEmpty(synchronizeBeanSubmit) || synchronizeBeanSubmit.equalsIgnoreCase("false")) {
                values.put(ResourceDbHelper.recordTime, synchronizeBean.recordTime + (long) recordTime);
            } else if (!TextUtils.isEmpty(synchronizeBeanSubmit) && synchronizeBeanSubmit.equalsIgnoreCase("true")) {
                values.put(ResourceDbHelper.recordTime, recordTime);
            }

            // studiedHours accumulates whatever the submit state is: a stored 100 plus 10 gives
            // 110. The fresh timestamp written next makes any earlier snapshot of this row stop
            // matching markAllSubmitted's where clause.
            values.put(ResourceDbHelper.studiedHours, synchronizeBean.studiedHours + (long) recordTime);
            values.put(ResourceDbHelper.lastUpdateTime, String.valueOf(System.currentTimeMillis()));
            values.put(ResourceDbHelper.submit, "false");
            String where = ResourceDbHelper.materialID + "= ? and " + ResourceDbHelper.token + " = ? ";
            String[] whereArgs = new String[]{materialID, user_token};
            long result = dbHelper.update("Synchronize", values, where, whereArgs);
            // The logged sum is the accumulated value even in the "true" case, where the value
            // stored is just recordTime.
            Logger.logError(TAG, "saveRecordTime2DB (update)::: " + (synchronizeBean.recordTime + (long) recordTime) + "result : " + result);

        }
    }

    public static long getProgressPosition(Context cxt, String type, String materialID) {
        // Returns this user's stored playback position for the material from the last matching row
        // read. Returns 0 when there is no row, the value is empty, or parseInt rejects it.
        cxt = HJApplication.getAppContext();
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        long result = 0;
        String position = "";
        Cursor cursor = dbHelper.query("Synchronize", null,
                ResourceDbHelper.materialID + " = ? and " + ResourceDbHelper.token + " = ?",
                new String[]{materialID, user_token},
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                position = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.progressPosition));
            } while (cursor.moveToNext());
        }
        try {
            if (!TextUtils.isEmpty(position)) {
                // Integer.parseInt means text such as "300.0", or a value outside the int range,
                // gives 0 instead of a long.
                result = Integer.parseInt(position);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        cursor.close();
        return result;

    }

    public static float getStudyProgress(Context cxt, String type, String materialID) {
        // Returns the stored progress fraction as a float. The "0.0" default applies only when no
        // row exists. A null or empty column gives 0, and unparsable text also gives 0. Example:
        // "0.25" gives 0.25f.
        cxt = HJApplication.getAppContext();
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        String progress = "0.0";
        Cursor cursor = dbHelper.query("Synchronize", null,
                ResourceDbHelper.materialID + " = ? and " + ResourceDbHelper.token + " = ?",
                new String[]{materialID, user_token},
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                progress = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.studyProgress));
            } while (cursor.moveToNext());
        }
        float result = 0f;
        try {
            if (!TextUtils.isEmpty(progress)) {
                result = Float.parseFloat(progress);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        cursor.close();
        return result;

    }

    public static long getProgressDuration(Context cxt, String type, String materialID) {
        // Same lookup as getProgressPosition, but for progressDuration. The value is parsed with
        // Integer.parseInt and widened to long, and is 0 when missing or unparsable.
        cxt = HJApplication.getAppContext();
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        String progressDuration = "";

        Cursor cursor = dbHelper.query("Synchronize", null,
                ResourceDbHelper.materialID + " = ? and " + ResourceDbHelper.token + " = ?",
                new String[]{materialID, user_token},
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                progressDuration = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.progressDuration));
            } while (cursor.moveToNext());
        }
        long result = 0;
        try {
            if (!TextUtils.isEmpty(progressDuration)) {
                result = Integer.parseInt(progressDuration);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        cursor.close();
        return result;
    }


    /*
     * 同步数据查询
     */

    /**
     * 按课件ID查询当前用户的同步记录
     */
    public static SynchronizeBean getSynchronizeBean(Context cxt, String materialId) {
        try {
            // Returns null for an empty material ID, when there is no row, or on any exception.
            // Otherwise it maps the first row for this user and material. The save methods above
            // treat null as meaning no row exists and insert one.
            cxt = HJApplication.getAppContext();
            if (TextUtils.isEmpty(materialId))
                return null;
            if (dbHelper == null) {
                dbHelper = DatabaseManager.getInstance(cxt);
            }
            String user_token = AppUtils.getUserToken(cxt);
            String selection = ResourceDbHelper.materialID + " = ? and " + ResourceDbHelper.token + " = ?";
            String[] selectionArgs = new String[]{materialId, user_token};
            Cursor cursor = dbHelper.query("Synchronize", null,
                    selection,
                    selectionArgs,
                    null, null, null);

            SynchronizeBean synchronizeBean = null;
            if (cursor != null && cursor.moveToFirst()) {
                synchronizeBean = new SynchronizeBean();
                synchronizeBean.materialID = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.materialID));
                synchronizeBean.url = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.url));
                synchronizeBean.token = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.token));
                // The time counters are read as long. Progress, position, duration, update time
                // and the submit flag stay as the text stored in the row.
                synchronizeBean.recordTime = cursor.getLong(cursor.getColumnIndex(ResourceDbHelper.recordTime));
                synchronizeBean.studiedHours = cursor.getLong(cursor.getColumnIndex(ResourceDbHelper.studiedHours));
                synchronizeBean.studyTimeState = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.studyTimeState));
                synchronizeBean.type = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.type));
                synchronizeBean.studyProgress = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.studyProgress));
                synchronizeBean.progressPosition = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.progressPosition));
                synchronizeBean.progressDuration = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.progressDuration));
                synchronizeBean.lastUpdateTime = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.lastUpdateTime));
                synchronizeBean.submit = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.submit));
            }
            cursor.close();
            return synchronizeBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取用户未提交的记录
     */
    public static List<SynchronizeBean> getUnsubmittedSyncBeans() {
        // There is no context parameter, so the application context and its current token are
        // used.
        Context cxt = HJApplication.getAppContext();
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        String user_token = AppUtils.getUserToken(cxt);
        String selection = ResourceDbHelper.submit + "= ? and " + ResourceDbHelper.token + " = ?";
        // This matches the literal "false" exactly. Every write of the unsubmitted state in this
        // class uses that lowercase form, and markAllSubmitted changes only rows that this returned
        // and the submit task sent.
        String[] whereArgs = new String[]{"false", user_token};
        Cursor cursor = dbHelper.query("Synchronize", null,
                selection,
                whereArgs,
                null, null, null);
        SynchronizeBean synchronizeBean;
        List<SynchronizeBean> synchronizeBeanList = new ArrayList<>();
        // Each row becomes a new bean that includes lastUpdateTime and recordTime, the two values
        // markAllSubmitted later matches on. Returns an empty list when nothing is pending.
        if (cursor != null && cursor.moveToFirst())
            do {
                synchronizeBean = new SynchronizeBean();
                synchronizeBean.materialID = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.materialID));
                synchronizeBean.url = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.url));
                synchronizeBean.token = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.token));
                synchronizeBean.recordTime = cursor.getLong(cursor.getColumnIndex(ResourceDbHelper.recordTime));
                synchronizeBean.studiedHours = cursor.getLong(cursor.getColumnIndex(ResourceDbHelper.studiedHours));
                synchronizeBean.studyTimeState = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.studyTimeState));
                synchronizeBean.type = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.type));
                synchronizeBean.studyProgress = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.studyProgress));
                synchronizeBean.progressPosition = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.progressPosition));
                synchronizeBean.progressDuration = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.progressDuration));
                synchronizeBean.lastUpdateTime = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.lastUpdateTime));
                synchronizeBean.submit = cursor.getString(cursor.getColumnIndex(ResourceDbHelper.submit));
                synchronizeBeanList.add(synchronizeBean);
            } while (cursor.moveToNext());
        cursor.close();
        return synchronizeBeanList;
    }

    public static void markAllSubmitted(List<SynchronizeBean> sentBeans) {
        // Uses the application context and the current token. The token must be the same one that
        // getUnsubmittedSyncBeans used to build the list, or no row matches.
        Context cxt = HJApplication.getAppContext();
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        String user_token = AppUtils.getUserToken(cxt);
        int result = 0;
        for (SynchronizeBean sent : sentBeans) {
            ContentValues values = new ContentValues();
            // Clearing recordTime while setting submit to "true" pairs with saveRecordTime, so the
            // next recorded amount starts a fresh count instead of adding to time already handed
            // off. Only this token's sent rows still as they were sent (same lastUpdateTime and
            // recordTime) change, and the logged count is the number of such rows.
            values.put(ResourceDbHelper.recordTime, 0);
            values.put(ResourceDbHelper.submit, "true");
            // The token is also written back into the row; it is the same value the where clause
            // matches on.
            values.put(ResourceDbHelper.token, user_token);
            String where = ResourceDbHelper.materialID + "= ? and " + ResourceDbHelper.token + " = ? and "
                    + ResourceDbHelper.lastUpdateTime + " = ? and " + ResourceDbHelper.recordTime + " = ? ";
            // recordTime is compared as decimal text built from the long in the snapshot, so it
            // matches the value saveRecordTime stored.
            String[] whereArgs = new String[]{sent.materialID, user_token, sent.lastUpdateTime, String.valueOf(sent.recordTime)};
            int marked = dbHelper.update("Synchronize", values, where, whereArgs);
            result += marked;
            // A row written while the request was in flight stays "false" and keeps only the time
            // recorded after the snapshot, so the next run sends that.
            SynchronizeBean current = marked == 0 ? getSynchronizeBean(cxt, sent.materialID) : null;
            // Example: a bean was sent with recordTime 40. While the request was in flight,
            // saveRecordTime added 15, making 55 with a new timestamp, so the first update matched
            // nothing and this sets recordTime to 55 − 40 = 15. A row that is already "true", or
            // has no stored row, is left alone.
            if (current != null && "false".equals(current.submit)) {
                values = new ContentValues();
                values.put(ResourceDbHelper.recordTime, current.recordTime - sent.recordTime);
                where = ResourceDbHelper.materialID + "= ? and " + ResourceDbHelper.token + " = ? ";
                dbHelper.update("Synchronize", values, where, new String[]{sent.materialID, user_token});
            }
        }
        Logger.logError(TAG, "::::::::::updateSynchronizeBeanSubmit ::::" + result + " 条记录。");
        Logger.logError("devtrace", ":::::标记所有的提交状态为已提交:::::updateSynchronizeBeanSubmit ::::" + result + " 条记录。");
    }

    public static void updateSynchronizeBean(String materialID, String studyTime, String studyProgress, String lastUpdateTime) {
        // Writes the given studied time, progress and update time into this user's row for the
        // material and marks it submitted. If no row matched, the same values are inserted with
        // replace. recordTime is not touched.
        Context cxt = HJApplication.getAppContext();
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        ContentValues values = new ContentValues();
        values.put(ResourceDbHelper.studiedHours, studyTime);
        values.put(ResourceDbHelper.submit, "true");
        values.put(ResourceDbHelper.lastUpdateTime, lastUpdateTime);


        Logger.logError(TAG, "######## ################ : " + lastUpdateTime);
        values.put(ResourceDbHelper.studyProgress, studyProgress);
        // A null, empty or unparsable studyProgress leaves progress at 0, which skips the position
        // derivation below. The raw string is still stored.
        float progress = 0;
        try {
            if (!TextUtils.isEmpty(studyProgress)) {
                progress = Float.parseFloat(studyProgress);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The duration comes from the material's total time, looked up through getMaterial for the
        // same token. With no local material row, duration stays 0.
        MaterialBean materialBean = getMaterial(cxt, materialID);
        long duration = 0;
        if (materialBean != null) {
            duration = materialBean.material_totalTime;
        }
        // Example: a total time of 600 with progress "0.5" stores duration "600" and
        // formatNumber(300.0, 0) as the position. A zero total time or zero progress leaves both
        // columns as they were.
        if (duration > 0 && progress > 0) {
            values.put(ResourceDbHelper.progressDuration, String.valueOf(duration));
            values.put(ResourceDbHelper.progressPosition, NumberUtils.formatNumber(duration * progress, 0));
            Logger.logError("devtrace", "updateSynchronizeBean - COL_PROGRESSDURATION = " + String.valueOf(duration) + " COL_PROGRESSPOSITION = " + NumberUtils.formatNumber(duration * progress, 0));
        }

        // materialID and token are included in the values so that the replace fallback creates a
        // row keyed the same way as the update's where clause.
        values.put(ResourceDbHelper.materialID, materialID);
        values.put(ResourceDbHelper.token, user_token);
        String where = ResourceDbHelper.materialID + "= ? and " + ResourceDbHelper.token + " = ? ";
        String[] whereArgs = new String[]{materialID, user_token};
        long result = dbHelper.update("Synchronize", values, where, whereArgs);
        if (result <= 0) {
            result = dbHelper.replace("Synchronize", values);
            Logger.logError(TAG, ":::::::::updateSynchronizeBean 添加了" + result + "条记录");
            Logger.logError("devtrace", ":::::::::updateSynchronizeBean 添加了" + result + "条记录");
        } else {
            Logger.logError(TAG, ":::::::::updateSynchronizeBean 更新了" + result + "条记录");
            Logger.logError("devtrace", ":::::::::updateSynchronizeBean 更新了" + result + "条记录");
        }
        // The position is recomputed only for the log lines. It is 0 whenever duration or progress
        // is 0.
        float position = duration * progress;
        Logger.logError("devtrace", "position 更新:position " + position + "progress : " + progress + " duration : " + duration + " materialBean = " + materialBean);
        Logger.logError("进度测试", "position 更新:position " + position + "progress : " + progress + " duration : " + duration);
    }

    public static void updateMaterialStatus(String materialId, String studyTimeState) {
        // Sets studyTimeState on this user's row for the material, or inserts a row holding only
        // state, material and token when no row matched. The submit flag and lastUpdateTime are
        // left untouched, so this alone does not queue the row.
        Context cxt = HJApplication.getAppContext();
        String user_token = AppUtils.getUserToken(cxt);
        if (dbHelper == null) {
            dbHelper = DatabaseManager.getInstance(cxt);
        }
        ContentValues values = new ContentValues();

        //状态更新
        values.put(ResourceDbHelper.studyTimeState, studyTimeState);
        values.put(ResourceDbHelper.materialID, materialId);
        values.put(ResourceDbHelper.token, user_token);
        String where = ResourceDbHelper.materialID + "= ? and " + ResourceDbHelper.token + " = ? ";
        String[] whereArgs = new String[]{materialId, user_token};
        long result = dbHelper.update("Synchronize", values, where, whereArgs);
        if (result <= 0) {
            result = dbHelper.replace("Synchronize", values);
            Logger.logError(TAG, ":::::::::updateMaterialStatus 插入" + result + "条记录");
        } else {
            Logger.logError(TAG, ":::::::::updateMaterialStatus 更新了" + result + "条记录");
        }
    }
}
