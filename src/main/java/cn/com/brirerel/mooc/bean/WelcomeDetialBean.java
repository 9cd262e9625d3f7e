/*
 * Holds what the welcome screen shows: course lists for hottest, newest, interest and active
 * courses, plus study plans, categories, category-course groups, a count of unfinished plans, a
 * red-point flag and an unread notice count. The three gen methods turn CourseBasicBean records
 * from the server into CourseBean display objects. Each one then replaces its list through the
 * matching setter, so whatever that list held before is dropped. Every list starts as an empty
 * ArrayList, so a reader gets an empty list rather than null unless a setter was given null.
 */
package cn.com.brirerel.mooc.bean;

import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.util.ServerUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页的资源bean
 */

public class WelcomeDetialBean implements Serializable {
    /**
     * Fixed serial version id, so serialized instances can still be read while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = -7924031818210003571L;
    /**
     * Public, with no getter or setter, so callers read and write it directly; it defaults to
     * zero.
     */
    public int noFinishedPlanCount = 0;
    // 最热课程
    public List<CourseBean> hotCourseBeans = new ArrayList<>();
    // 最新课程
    public List<CourseBean> newestCourseBeans = new ArrayList<>();
    // 学习计划
    public List<StudyPlan> studyPlans = new ArrayList<>();
    /**
     * Like the other lists, this is public and also reached through a getter, so both paths give
     * the same list object.
     */
    public List<CategoryBean> categoryBeens = new ArrayList<>();
    public List<CategoryCourseBean> categoryCourseBeens = new ArrayList<>();
    public List<CourseBean> interestCourseBeans = new ArrayList<>();
    public List<CourseBean> activeCourseBeans = new ArrayList<>();

    /**
     * Private flag, read through isRedPoint and printed by toString; it defaults to false.
     */
    private boolean redPoint;
    /**
     * Private count, read through getNoticeUnReadNum; it defaults to zero and is never
     * range-checked.
     */
    private int noticeUnReadNum;

    public int getNoticeUnReadNum() {
        return noticeUnReadNum;
    }

    public void setNoticeUnReadNum(int noticeUnReadNum) {
        this.noticeUnReadNum = noticeUnReadNum;
    }

    public boolean isRedPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    // 获取最热课程
    public List<CourseBean> getHotCourseBeans() {
        // Returns the stored list itself, not a copy, so changes the caller makes to it show up in
        // this bean.
        return hotCourseBeans;
    }

    // 设置最热课程
    public void setHotCourseBeans(List<CourseBean> hotCourseBeans) {
        // Stores the given reference as it is; a null here makes later getHotCourseBeans calls
        // return null.
        this.hotCourseBeans = hotCourseBeans;
    }

    // 获取最新课程
    public List<CourseBean> getNewestCourseBeans() {
        return newestCourseBeans;
    }

    // 设置最新课程
    public void setNewestCourseBeans(List<CourseBean> newestCourseBeans) {
        this.newestCourseBeans = newestCourseBeans;
    }

    // 获取学习计划
    public List<StudyPlan> getStudyPlans() {
        return studyPlans;
    }

    // 设置学习计划
    public void setStudyPlans(List<StudyPlan> studyPlans) {
        this.studyPlans = studyPlans;
    }

    public List<CategoryBean> getCategoryBeens() {
        return categoryBeens;
    }

    public void setCategoryBeens(List<CategoryBean> categoryBeens) {
        this.categoryBeens = categoryBeens;
    }

    public List<CategoryCourseBean> getCategoryCourseBeens() {
        return categoryCourseBeens;
    }

    public void setCategoryCourseBeens(List<CategoryCourseBean> categoryCourseBeens) {
        this.categoryCourseBeens = categoryCourseBeens;
    }

    public List<CourseBean> getInterestCourseBeans() {
        return interestCourseBeans;
    }

    public void setInterestCourseBeans(List<CourseBean> interestCourseBeans) {
        this.interestCourseBeans = interestCourseBeans;
    }

    public List<CourseBean> getActiveCourseBeans() {
        return activeCourseBeans;
    }

    public void setActiveCourseBeans(List<CourseBean> activeCourseBeans) {
        this.activeCourseBeans = activeCourseBeans;
    }

    @Override
    public String toString() {
        // Joins every list and scalar field into one string; each list prints through its
        // elements' own toString, so the output grows with the list sizes.
        return "WelcomeDetialBean{" +
                "hotCourseBeans=" + hotCourseBeans +
                ", newestCourseBeans=" + newestCourseBeans +
                ", studyPlans=" + studyPlans +
                ", categoryBeens=" + categoryBeens +
                ", categoryCourseBeens=" + categoryCourseBeens +
                ", interestCourseBeans=" + interestCourseBeans +
                ", activeCourseBeans=" + activeCourseBeans +
                ", redPoint=" + redPoint +
                ", noFinishedPlanCount=" + noFinishedPlanCount +
                ", noticeUnReadNum=" + noticeUnReadNum +
                '}';
    }

    /**
     * Builds a new CourseBean list from the server records and stores it as the newest-course
     * list; a null or empty input stores an empty list, which clears the old one.
     */
    public void genNewestCourseBeans(List<CourseBasicBean> mCourseBasicBeenList1) {
        List<CourseBean> courseBeanList = new ArrayList<>();
        // The image base URL is fetched once per call, before the loop, and is then put in front
        // of each course's relative picture path.
        String tempPictureUrl = ServerUrls.getImageBaseUrl(HJApplication.getAppContext());
        if (mCourseBasicBeenList1 != null && mCourseBasicBeenList1.size() > 0) {
            for (CourseBasicBean bean : mCourseBasicBeenList1) {
                CourseBean courseBean = new CourseBean();
                courseBean.courseID = bean.getCourse_id();
                courseBean.courseName = bean.getCourse_name();
                // CourseBean holds these numeric values as strings, so each one goes through
                // String.valueOf.
                courseBean.course_user_num = String.valueOf(bean.getCourse_user_num());
                courseBean.teacher_id = bean.getTeacher_id();
                // The teacher name is copied only when it is non-empty and is not the literal text
                // "null" in any letter case; otherwise course_teacher keeps the CourseBean
                // default.
                if (!TextUtils.isEmpty(bean.getCourse_teacher())
                        && !bean.getCourse_teacher().equalsIgnoreCase("null")) {
                    courseBean.course_teacher = bean.getCourse_teacher();
                }
                // The picture URL is plain concatenation with no separator added: a base ending in
                // "/" and a path "img/1.png" give base + "img/1.png". An empty path leaves
                // coursePricture at its default.
                if (!TextUtils.isEmpty(bean.getCourse_pricture())) {
                    courseBean.coursePricture = tempPictureUrl + bean.getCourse_pricture();
                }
                courseBean.course_totalClassNum = String.valueOf(bean.getCourse_totalclassnum());
                courseBean.enabled = bean.getEnabled();
                courseBean.courseStartTime = bean.getCourse_start_time();
                courseBean.courseEndTime = bean.getCourse_end_time();
                // The price, turned into a string, goes into course_type_name, while the record's
                // course type name goes into new_course_type_name.
                courseBean.course_type_name = String.valueOf(bean.getPrice());
                courseBean.course_score = String.valueOf(bean.getCourse_score());
                courseBean.courseTag = bean.getCourse_tag();
                courseBean.new_course_type_name = bean.getCourse_type_name();
                courseBean.issecret = bean.getIssecret();
                courseBeanList.add(courseBean);
            }
        }
        // Replaces the stored newest list rather than adding to it.
        setNewestCourseBeans(courseBeanList);
    }


    /**
     * Maps each record field for field exactly as genNewestCourseBeans does, but the result
     * replaces the hottest-course list.
     */
    public void genHotCourseBeans(List<CourseBasicBean> mCourseBasicBeenList) {
        List<CourseBean> courseBeanList = new ArrayList<>();
        String tempPictureUrl = ServerUrls.getImageBaseUrl(HJApplication.getAppContext());
        if (mCourseBasicBeenList != null && mCourseBasicBeenList.size() > 0) {
            for (CourseBasicBean bean : mCourseBasicBeenList) {
                CourseBean courseBean = new CourseBean();
                courseBean.courseID = bean.getCourse_id();
                courseBean.courseName = bean.getCourse_name();
                courseBean.course_user_num = String.valueOf(bean.getCourse_user_num());
                courseBean.teacher_id = bean.getTeacher_id();
                if (!TextUtils.isEmpty(bean.getCourse_teacher())
                        && !bean.getCourse_teacher().equalsIgnoreCase("null")) {
                    courseBean.course_teacher = bean.getCourse_teacher();
                }
                if (!TextUtils.isEmpty(bean.getCourse_pricture())) {
                    courseBean.coursePricture = tempPictureUrl + bean.getCourse_pricture();
                }
                courseBean.course_totalClassNum = String.valueOf(bean.getCourse_totalclassnum());
                courseBean.enabled = bean.getEnabled();
                courseBean.courseStartTime = bean.getCourse_start_time();
                courseBean.courseEndTime = bean.getCourse_end_time();
                courseBean.course_type_name = String.valueOf(bean.getPrice());
                courseBean.course_score = String.valueOf(bean.getCourse_score());
                courseBean.courseTag = bean.getCourse_tag();
                courseBean.new_course_type_name = bean.getCourse_type_name();
                courseBean.issecret = bean.getIssecret();
                courseBeanList.add(courseBean);
            }
        }
        setHotCourseBeans(courseBeanList);
    }



    /**
     * The same mapping again, with the result replacing the interest-course list. A change to the
     * mapping must be made in all three gen methods, or the lists will hold differently built
     * CourseBeans.
     */
    public void genInterestCourseBeans(List<CourseBasicBean> mCourseBasicBeenList) {
        List<CourseBean> courseBeanList = new ArrayList<>();
        String tempPictureUrl = ServerUrls.getImageBaseUrl(HJApplication.getAppContext());
        if (mCourseBasicBeenList != null && mCourseBasicBeenList.size() > 0) {
            for (CourseBasicBean bean : mCourseBasicBeenList) {
                CourseBean courseBean = new CourseBean();
                courseBean.courseID = bean.getCourse_id();
                courseBean.courseName = bean.getCourse_name();
                courseBean.course_user_num = String.valueOf(bean.getCourse_user_num());
                courseBean.teacher_id = bean.getTeacher_id();
                if (!TextUtils.isEmpty(bean.getCourse_teacher())
                        && !bean.getCourse_teacher().equalsIgnoreCase("null")) {
                    courseBean.course_teacher = bean.getCourse_teacher();
                }
                if (!TextUtils.isEmpty(bean.getCourse_pricture())) {
                    courseBean.coursePricture = tempPictureUrl + bean.getCourse_pricture();
                }
                courseBean.course_totalClassNum = String.valueOf(bean.getCourse_totalclassnum());
                courseBean.enabled = bean.getEnabled();
                courseBean.courseStartTime = bean.getCourse_start_time();
                courseBean.courseEndTime = bean.getCourse_end_time();
                courseBean.course_type_name = String.valueOf(bean.getPrice());
                courseBean.course_score = String.valueOf(bean.getCourse_score());
                courseBean.courseTag = bean.getCourse_tag();
                courseBean.new_course_type_name = bean.getCourse_type_name();
                courseBean.issecret = bean.getIssecret();
                courseBeanList.add(courseBean);
            }
        }
        setInterestCourseBeans(courseBeanList);
    }
}
