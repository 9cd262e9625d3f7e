/*
 * Decides whether courses and materials are complete or expired and whether exams are passed or
 * expired, and filters lists by those rules into new lists without changing the source. A course's
 * completed class count comes from the server's pass count when it is positive. Otherwise it is
 * summed over the course's materials from LocalDataStore, capped at the course total. A material
 * earns its class number when its synchronised state is "1" or its recorded study time exceeds its
 * minimum.
 */
package cn.com.brirerel.mooc.study;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.synchronize.SynchronizeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习有关辅助类
 */
public class StudyUtils {

    /**
     * Used only as the log tag for progress messages.
     */
    private static final String TAG = "a";

    /**
     * The context is unused. Example: pass score "59.5" is truncated to 59, and a score of 72
     * passes. An empty or zero pass score skips the comparison and only status 1 counts. A
     * non-numeric pass score throws NumberFormatException to the caller.
     */
    public static boolean isExamPassed(Context context, ExamineBean examineBean) {
        int passScore = 0;
        if (!TextUtils.isEmpty(examineBean.examinePassScore)) {
            passScore = (int) Float.parseFloat(examineBean.examinePassScore);
        }
        if (examineBean.examineScore >= passScore && passScore > 0) {
            return true;
        }
        // 1代表通过
        return examineBean.examineStatus == 1;
    }

    /**
     * Null bean, empty id or empty total all mean not completed. The total is parsed as a float
     * and truncated, so "12.5" becomes 12.
     */
    public static boolean isCourseCompleted(Context context, CourseBean courseBean) {
        if (courseBean == null) {
            return false;
        }
        if (TextUtils.isEmpty(courseBean.courseID)) {
            return false;
        }
        if (TextUtils.isEmpty(courseBean.course_totalClassNum)) {
            return false;
        }
        String courseTotalClassNum = courseBean.course_totalClassNum;
        int totalClassNum = 0;
        try {
            totalClassNum = TextUtils.isEmpty(courseTotalClassNum) ? 0 : (int) Float.parseFloat(courseTotalClassNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Zero covers both a total of "0" and an unparseable total.
        if (totalClassNum == 0) {
            return false;
        }
        // Example: total "10" with server pass count "10" gives 10 >= 10, so the course is
        // completed.
        float coursePassClassNum = getCourseProgress(context, courseBean);
        return coursePassClassNum >= totalClassNum;
    }

    public static boolean isCourseExpired(CourseBean courseBean) {
        long currentTIme = System.currentTimeMillis();
        // The parsed end time is compared directly with System.currentTimeMillis, so it has to be
        // in epoch milliseconds.
        double endTime = TimeUtils.parseDateTime(courseBean.courseEndTime);
        return currentTIme > endTime;
    }

    /**
     * 获取课程进度 0~1
     */
    public static float getCourseProgressRatio(Context context, CourseBean courseBean) {
        // Example: pass "3" of total "10" gives 0.3, and pass "12" is capped to 10, giving 1.0.
        float totalProgress = 0;
        float passNum = 0;
        float totalNum = 0;
        try {
            passNum = TextUtils.isEmpty(courseBean.course_passClassNum) ? 0 : Float.parseFloat(courseBean.course_passClassNum);
            totalNum = TextUtils.isEmpty(courseBean.course_totalClassNum) ? 0 : Float.parseFloat(courseBean.course_totalClassNum);
            if (passNum > totalNum) {
                passNum = totalNum;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Also prevents division by zero.
        if (totalNum <= 0) {
            return 0;
        }
        // 有一部分进度通过后台返回结果课,如果已经大于0了,则直接用后台给的数据
        if (passNum > 0) {
            Logger.logError(TAG, "getCourseClassNum :::::::::;" + passNum);
            return passNum / totalNum;
        }
        // 如果没有得到后台任何数据，则需要遍历资料计算
        List<MaterialBean> materialBeans = LocalDataStore.getMaterialsOfCourse(HJApplication.getAppContext(), courseBean.courseID);
        for (MaterialBean materialBean : materialBeans) {
            float materialClassNum = getMaterialProgress(context, materialBean);
            totalProgress += materialClassNum;
        }
        if (totalProgress > totalNum) {
            // 超出部分的学习不认
            totalProgress = totalNum;
        }
        return totalProgress / totalNum;
    }

    /**
     * 得到课程已完成的课时数
     */
    public static float getCourseProgress(Context context, CourseBean courseBean) {
        // Same steps as getCourseProgressRatio, but returns the count instead of a ratio.
        float totalProgress = 0;
        float passNum = 0;
        float totalNum = 0;
        try {
            passNum = TextUtils.isEmpty(courseBean.course_passClassNum) ? 0 : Float.parseFloat(courseBean.course_passClassNum);
            totalNum = TextUtils.isEmpty(courseBean.course_totalClassNum) ? 0 : Float.parseFloat(courseBean.course_totalClassNum);
            // The cap also zeroes the pass count when the total is 0 or did not parse.
            if (passNum > totalNum) {
                passNum = totalNum;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // 有一部分进度通过后台返回结果课,如果已经大于0了,则直接用后台给的数据
        if (passNum > 0) {
            Logger.logError(TAG, "getCourseClassNum :::::::::;" + passNum);
            return passNum;
        }
        // 如果没有得到后台任何数据，则需要遍历资料计算
        List<MaterialBean> materialBeans = LocalDataStore.getMaterialsOfCourse(HJApplication.getAppContext(), courseBean.courseID);
        for (MaterialBean materialBean : materialBeans) {
            float materialProgress = getMaterialProgress(context, materialBean);
            totalProgress += materialProgress;
        }
        // With a total of 0 the cap forces the result to 0, which replaces the explicit zero check
        // used in the ratio method.
        if (totalProgress > totalNum) {
            // 超出部分的学习不认
            totalProgress = totalNum;
        }
        return totalProgress;
    }

    /**
     * 得到每一份资料的课时进度
     */
    public static float getMaterialProgress(Context context, MaterialBean materialBean) {
        // Both helpers return either 0 or the material's class number, so the max awards the class
        // number when either rule is met. Example: class "2" with state "1" gives 2 even when the
        // recorded time is short.
        float materialClassNum = 0;
        float materialNumIfPassed = 0;
        materialClassNum = getMaterialClassNum(context, materialBean);
        materialNumIfPassed = getMaterialClassNumIfStudied(context, materialBean);
        return Math.max(materialClassNum, materialNumIfPassed);
    }


    /**
     * 获取每一份材料的进度，注意：可能有小数
     */
    public static float getMaterialClassNum(Context context, MaterialBean materialBean) {
        // No synchronised record, an empty state or state "0" gives 0. State "1" gives the parsed
        // class number, and any other state falls through to 0.
        float classNum = 0;
        try {
            SynchronizeBean bean = LocalDataStore.getSynchronizeBean(HJApplication.getAppContext(), materialBean.materialID);
            if (bean == null) {
                return 0;
            }
            if (TextUtils.isEmpty(bean.studyTimeState)) {
                return 0;
            }
            if (bean.studyTimeState.equalsIgnoreCase("0")) {
                return 0;
            }
            if (bean.studyTimeState.equalsIgnoreCase("1")) {
                // 说明最少学习时间达到了，取课时
                try {
                    classNum = TextUtils.isEmpty(materialBean.material_classNum) ?
                            0 : Float.parseFloat(materialBean.material_classNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return classNum;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return classNum;
    }

    /**
     * Returns recorded study time over the minimum, capped at 1. Example: material_leastTime "5"
     * becomes 300 and 150 recorded gives 0.5. 400 recorded is capped to 300, giving 1.
     * studiedHours and recordTime are summed and compared with minutes times 60, so their sum must
     * be in that same unit.
     */
    public static float getMaterialStudyRatio(Context context, MaterialBean materialBean) {
        if (materialBean == null) {
            return 0;
        }
        if (TextUtils.isEmpty(materialBean.material_leastTime)) {
            return 0;
        }
        float leastStudyTime = 0;
        try {
            leastStudyTime = TextUtils.isEmpty(materialBean.material_leastTime) ? 0 : Float.parseFloat(materialBean.material_leastTime) * 60;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Without a synchronised record the ratio is 0, even when the minimum is 0.
        SynchronizeBean bean = LocalDataStore.getSynchronizeBean(HJApplication.getAppContext(), materialBean.materialID);
        if (bean == null) {
            return 0;
        }
        float recordTime = 0;
        if (bean != null) {
            recordTime = bean.studiedHours + bean.recordTime;
        }
        if (recordTime > leastStudyTime) {
            // 学习时长超出最少学习时长部分不认
            recordTime = leastStudyTime;
        }
        // Checked after the cap: a minimum of 0, from "0" or a failed parse, yields 1 and avoids
        // dividing by zero.
        if (leastStudyTime == 0) {
            return 1;
        }
        return recordTime / leastStudyTime;
    }

    /**
     * The class number is awarded only when the summed time is strictly above the minimum. With a
     * minimum of "5", which is 300, a total of 301 earns it and 300 does not. An unparseable
     * minimum becomes 0, so any positive time earns it.
     */
    public static float getMaterialClassNumIfStudied(Context context, MaterialBean materialBean) {
        float classNum = 0;
        if (materialBean == null) {
            return 0;
        }
        if (TextUtils.isEmpty(materialBean.material_leastTime)) {
            return 0;
        }
        float leastStudyTime = 0;
        try {
            leastStudyTime = TextUtils.isEmpty(materialBean.material_leastTime) ? 0 : Float.parseFloat(materialBean.material_leastTime) * 60;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        SynchronizeBean bean = LocalDataStore.getSynchronizeBean(HJApplication.getAppContext(), materialBean.materialID);
        if (bean == null) {
            return 0;
        }
        float totalStudyTime = 0;
        if (bean != null) {
            totalStudyTime = bean.studiedHours + bean.recordTime;
        }
        if (totalStudyTime > leastStudyTime) {
            // 说明最少学习时间达到了，取课时
            try {
                classNum = TextUtils.isEmpty(materialBean.material_classNum) ?
                        0 : Float.parseFloat(materialBean.material_classNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return classNum;
        }
        return classNum;
    }


    /**
     * 筛选过期未完成的课程
     */
    public static List<CourseBean> filterExpiredUncompleted(Context context, List<CourseBean> sourceList) {
        List<CourseBean> filtedList = new ArrayList<>();
        for (CourseBean courseBean : sourceList) {
            // Short-circuit: completion, which may query LocalDataStore, is computed only for
            // courses that are already expired.
            if (!isCourseExpired(courseBean) || isCourseCompleted(context, courseBean)) {
                continue;
            }
            filtedList.add(courseBean);
        }
        return filtedList;
    }

    /**
     * 筛选正在学习的课程，即未完成并且未过期的
     */
    public static List<CourseBean> filterActiveIncomplete(Context context, List<CourseBean> sourceList) {
        List<CourseBean> filtedList = new ArrayList<>();
        for (CourseBean courseBean : sourceList) {
            // Completion is checked before expiry, so only incomplete courses reach the date
            // parse.
            if (isCourseCompleted(context, courseBean)) {
                continue;
            }
            if (isCourseExpired(courseBean)) {
                continue;
            }
            filtedList.add(courseBean);
        }
        return filtedList;
    }

    /**
     * 筛选已完成的课程
     */
    public static List<CourseBean> filterCompletedCourses(Context context, List<CourseBean> sourceList) {
        List<CourseBean> filtedList = new ArrayList<>();
        for (CourseBean courseBean : sourceList) {
            // Expiry is not considered, so expired but completed courses are kept.
            if (isCourseCompleted(context, courseBean)) {
                filtedList.add(courseBean);
            }
        }
        return filtedList;
    }

    /**
     * 判断考试是否已经通过
     */
    public static boolean isExamPassed(ExamineBean bean) {
        // Passing null is harmless because the two-argument isExamPassed never reads the context.
        return isExamPassed(null, bean);
    }

    /**
     * 考试是否超时
     */
    public static boolean isExamExpired(ExamineBean bean) {
        // A null exam counts as not expired. examineEndTime is compared with epoch milliseconds.
        if (bean == null) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        return currentTime > bean.examineEndTime;
    }

    /**
     * 筛选未完成并且已经过期的考试
     * 已经通过，使用isExamPassed函数判断
     *
     * @param sourceBeans 源列表
     * @return 返回筛选之后的列表
     */
    public static List<ExamineBean> filterExpiredExams(List<ExamineBean> sourceBeans) {
        List<ExamineBean> filtedList = new ArrayList<>();
        for (ExamineBean examineBean : sourceBeans) {
            // A null element is not expired, so it is skipped before isExamPassed reads it.
            if (!isExamExpired(examineBean)) {
                continue;
            }
            if (isExamPassed(examineBean)) {
                continue;
            }
            filtedList.add(examineBean);
        }
        return filtedList;
    }

    /**
     * 筛选未完成并且未过期的考试
     * 已经完成，使用isExamPassed函数判断
     *
     * @param sourceBeans 源列表
     * @return 返回筛选之后的列表
     */
    public static List<ExamineBean> filterUnfinishedExams(List<ExamineBean> sourceBeans) {
        List<ExamineBean> filtedList = new ArrayList<>();
        for (ExamineBean examineBean : sourceBeans) {
            // Expired exams go first, and the rest are kept only if not passed.
            if (isExamExpired(examineBean)) {
                continue;
            }
            if (isExamPassed(examineBean)) {
                continue;
            }
            filtedList.add(examineBean);
        }
        return filtedList;
    }

    /**
     * 筛选已完成的考试
     *
     * @param sourceBeans 源列表
     * @return 返回筛选之后的列表
     */
    public static List<ExamineBean> filterPassedExams(List<ExamineBean> sourceBeans) {
        List<ExamineBean> filtedList = new ArrayList<>();
        for (ExamineBean examineBean : sourceBeans) {
            // Passed is decided by score against pass score or by status 1, whatever the expiry.
            if (isExamPassed(examineBean)) {
                filtedList.add(examineBean);
            }
        }
        return filtedList;
    }

    /**
     * 考试类型是否为0或2
     */
    public static boolean isExamTypeZeroOrTwo(ExamineBean bean) {
        // Case-insensitive match of "0" or "2". A null bean or empty type gives false.
        if (bean == null) {
            return false;
        }
        if (TextUtils.isEmpty(bean.examineType)) {
            return false;
        }
        return bean.examineType.equalsIgnoreCase("0") || bean.examineType.equalsIgnoreCase("2");
    }

    /**
     * 考试类型是否为0或1
     */
    public static boolean isExamTypeZeroOrOne(ExamineBean bean) {
        if (bean == null) {
            return false;
        }
        if (TextUtils.isEmpty(bean.examineType)) {
            return false;
        }
        // Same rule as isExamTypeZeroOrTwo, but matching "0" or "1".
        return bean.examineType.equalsIgnoreCase("0") || bean.examineType.equalsIgnoreCase("1");
    }

    /**
     * 列表是否包含了该课程
     */
    public static boolean containsCourse(CourseBean target, List<CourseBean> bigSet) {
        // Linear scan comparing ids case-insensitively. A target without an id never matches, and
        // list entries with empty ids are skipped.
        if (target == null) {
            return false;
        }
        if (TextUtils.isEmpty(target.courseID)) {
            return false;
        }
        for (CourseBean bean : bigSet) {
            if (TextUtils.isEmpty(bean.courseID)) {
                continue;
            }
            if (target.courseID.equalsIgnoreCase(bean.courseID)) {
                return true;
            }
        }
        return false;
    }
}
