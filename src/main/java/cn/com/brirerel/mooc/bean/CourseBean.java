/*
 * Holds one course's display data in public fields, most of them strings, filled through the long
 * constructor, the setters, or one of two copy methods that read other beans. genAllData copies
 * from a CourseBasicBean and sets purchase and collect flags based on whether its linked my-course
 * and collect beans exist. genAllDataWithMyCourseBean copies from a MyCourseBean and its nested
 * CourseBasicBean, and always marks the course as bought. Both copy methods prefix the picture
 * path with a resource URL prefix read through HJApplication.getAppContext(). Instances are
 * Serializable and Comparable, and compareTo orders them by parsed start time with the latest
 * first.
 */
package cn.com.brirerel.mooc.bean;

import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来存储通用的课程信息
 */
public class CourseBean implements Serializable, Comparable<CourseBean> {
    /**
     * Fixed serialization version id. Changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2473345192973324023L;
    public int counter;

    /* 课程封面图片，课程名称，课程ID，备课老师（讲师）姓名
       课程开始、结束时间，课程版本，课程摘要，课程详情URL,MD5校验码 */
    public String coursePricture, courseName, courseID,
            course_teacher, courseStartTime, courseEndTime;
    public int courseVersion;
    public String courseSummary, courseUrl, courseMD5CheckCode;
    public String openExamNum;
    public String cloudPlatform;

    //标签体系
    public String courseTag, courseTagAncestors;

    /**
     * When the copy methods fill these, course_ifBuy holds "0" or "1". course_passClassNum is only
     * overwritten when a course log bean is linked, so otherwise it keeps its earlier value.
     */
    public String course_ifBuy, course_score, course_passClassNum, course_totalClassNum, coursetime;
    public String teacher_qq;//备课老师的qq
    public String shareUrl;//课程分享路径
    public String ifRequired;//是否为必修课
    public String course_user_num;//报名人数
    public String teacher_id;//备课老师的id
    /**
     * Neither the constructor nor the copy methods set this, so it stays false unless
     * setCourseRequired or a direct field write changes it.
     */
    public boolean courseRequired = false;//判断当前课程是否是推荐课程

    public String practice_num;//测试题的数量
    public String practice_finishNum;//测试题完成的数量

    public String enabled;

    public String course_ifCollect;

    /**
     * Both copy methods write the source's price, turned into text, into course_type_name. The
     * source's course type name goes into new_course_type_name instead.
     */
    public String approved, total_time, course_type_name, reason;

    //用来记录课程缓存状态
    public int courseCacheStatus;

    public boolean selected;//是否在编辑模式下被选择
    public int editmode;

    /**
     * Starts as an empty list, so the getter returns non-null unless the setter is given null.
     * Serializing this bean also serializes every PracticeBean in the list, so those elements must
     * be serializable.
     */
    public List<PracticeBean> practiceBeen_list = new ArrayList<>();

    //用来表示是否保密课程
    public String issecret;

    //标签
    public String labelstr;

    //排序
    public int ord;

    //课程类型
    public String course_type_str;

    public String course_type_cn;

    /**
     * Filled only by the copy methods, from the source bean's getCourse_type_name(). It has no
     * getter or setter.
     */
    public String new_course_type_name;

    /**
     * Filled only by the copy methods, from a linked MyCourseBean's update time. It keeps its
     * earlier value when no such bean is linked.
     */
    public String course_my_update_time;

    public CourseBean() {
    }

    /**
     * Positional constructor that assigns thirty fields. Its order puts cloudPlatform before
     * openExamNum and teacher_id before course_user_num, unlike the field declarations, and the
     * compiler cannot catch a swap because all of these are Strings. Unlisted fields keep their
     * defaults. These include courseTagAncestors, coursetime, issecret, labelstr, ord, counter and
     * practiceBeen_list.
     */
    public CourseBean(String coursePricture, String courseName, String courseID, String course_teacher, String courseStartTime, String courseEndTime, int courseVersion, String courseSummary, String courseUrl, String courseMD5CheckCode, String cloudPlatform, String openExamNum, String courseTag, String course_ifBuy, String course_score, String course_passClassNum, String course_totalClassNum, String teacher_qq, String shareUrl, String ifRequired, String teacher_id, String course_user_num, String practice_num, String practice_finishNum, String enabled, String approved, String total_time, String course_type_name, String reason, String course_ifCollect) {
        this.coursePricture = coursePricture;
        this.courseName = courseName;
        this.courseID = courseID;
        this.course_teacher = course_teacher;
        this.courseStartTime = courseStartTime;
        this.courseEndTime = courseEndTime;
        this.courseVersion = courseVersion;
        this.courseSummary = courseSummary;
        this.courseUrl = courseUrl;
        this.courseMD5CheckCode = courseMD5CheckCode;
        this.cloudPlatform = cloudPlatform;
        this.openExamNum = openExamNum;
        this.courseTag = courseTag;
        this.course_ifBuy = course_ifBuy;
        this.course_score = course_score;
        this.course_passClassNum = course_passClassNum;
        this.course_totalClassNum = course_totalClassNum;
        this.teacher_qq = teacher_qq;
        this.shareUrl = shareUrl;
        this.ifRequired = ifRequired;
        this.teacher_id = teacher_id;
        this.course_user_num = course_user_num;
        this.practice_num = practice_num;
        this.practice_finishNum = practice_finishNum;
        this.enabled = enabled;
        this.approved = approved;
        this.total_time = total_time;
        this.course_type_name = course_type_name;
        this.reason = reason;
        this.course_ifCollect = course_ifCollect;
    }

    public void setCoursePricture(String coursePricture) {
        this.coursePricture = coursePricture;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCourse_teacher() {
        return course_teacher;
    }


    public void setCourse_teacher(String course_teacher) {
        this.course_teacher = course_teacher;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public void setCourseVersion(int courseVersion) {
        this.courseVersion = courseVersion;
    }

    public void setCourseSummary(String courseSummary) {
        this.courseSummary = courseSummary;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public void setCourseMD5CheckCode(String courseMD5CheckCode) {
        this.courseMD5CheckCode = courseMD5CheckCode;
    }

    public String getOpenExamNum() {
        return openExamNum;
    }

    public void setOpenExamNum(String openExamNum) {
        this.openExamNum = openExamNum;
    }

    public String getCourseTag() {
        return courseTag;
    }

    public void setCourseTag(String courseTag) {
        this.courseTag = courseTag;
    }

    public String getCourseTagAncestors() {
        return courseTagAncestors;
    }

    public void setCourseTagAncestors(String courseTagAncestors) {
        this.courseTagAncestors = courseTagAncestors;
    }

    public String getCourse_ifBuy() {
        return course_ifBuy;
    }

    public void setCourse_ifBuy(String course_ifBuy) {
        this.course_ifBuy = course_ifBuy;
    }

    public String getCourse_score() {
        return course_score;
    }

    public void setCourse_score(String course_score) {
        this.course_score = course_score;
    }

    public String getCourse_passClassNum() {
        return course_passClassNum;
    }

    public void setCourse_passClassNum(String course_passClassNum) {
        this.course_passClassNum = course_passClassNum;
    }

    public String getCourse_totalClassNum() {
        return course_totalClassNum;
    }

    public void setCourse_totalClassNum(String course_totalClassNum) {
        this.course_totalClassNum = course_totalClassNum;
    }

    public String getCoursetime() {
        return coursetime;
    }

    public String getTeacher_qq() {
        return teacher_qq;
    }

    public void setTeacher_qq(String teacher_qq) {
        this.teacher_qq = teacher_qq;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getIfRequired() {
        return ifRequired;
    }

    public void setIfRequired(String ifRequired) {
        this.ifRequired = ifRequired;
    }

    public String getCourse_user_num() {
        return course_user_num;
    }

    public void setCourse_user_num(String course_user_num) {
        this.course_user_num = course_user_num;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public boolean isCourseRequired() {
        return courseRequired;
    }

    public void setCourseRequired(boolean courseRequired) {
        this.courseRequired = courseRequired;
    }

    public String getPractice_num() {
        return practice_num;
    }

    public void setPractice_num(String practice_num) {
        this.practice_num = practice_num;
    }

    public String getPractice_finishNum() {
        return practice_finishNum;
    }

    public void setPractice_finishNum(String practice_finishNum) {
        this.practice_finishNum = practice_finishNum;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getCourse_ifCollect() {
        return course_ifCollect;
    }

    public void setCourse_ifCollect(String course_ifCollect) {
        this.course_ifCollect = course_ifCollect;
    }

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public String getCourse_type_name() {
        return course_type_name;
    }

    public void setCourse_type_name(String course_type_name) {
        this.course_type_name = course_type_name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getCourseCacheStatus() {
        return courseCacheStatus;
    }

    public void setCourseCacheStatus(int courseCacheStatus) {
        this.courseCacheStatus = courseCacheStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getEditmode() {
        return editmode;
    }

    public void setEditmode(int editmode) {
        this.editmode = editmode;
    }

    public List<PracticeBean> getPracticeBeen_list() {
        return practiceBeen_list;
    }

    /**
     * Stores the given list reference as is. Passing null replaces the default empty list, so
     * later getPracticeBeen_list callers receive null.
     */
    public void setPracticeBeen_list(List<PracticeBean> practiceBeen_list) {
        this.practiceBeen_list = practiceBeen_list;
    }

    /**
     * Builds a log string by concatenating fields. The practice list is rendered by the list's own
     * toString, which calls toString on each PracticeBean.
     */
    @Override
    public String toString() {
        return "CourseBean{" +
                "coursePricture='" + coursePricture + '\'' +
                ", courseName='" + courseName + '\'' +
                ", courseID='" + courseID + '\'' +
                ", course_teacher='" + course_teacher + '\'' +
                ", courseStartTime='" + courseStartTime + '\'' +
                ", courseEndTime='" + courseEndTime + '\'' +
                ", courseVersion=" + courseVersion +
                ", courseSummary='" + courseSummary + '\'' +
                ", courseUrl='" + courseUrl + '\'' +
                ", courseMD5CheckCode='" + courseMD5CheckCode + '\'' +
                ", openExamNum='" + openExamNum + '\'' +
                ", cloudPlatform='" + cloudPlatform + '\'' +
                ", courseTag='" + courseTag + '\'' +
                ", courseTagAncestors='" + courseTagAncestors + '\'' +
                ", course_ifBuy='" + course_ifBuy + '\'' +
                ", course_score='" + course_score + '\'' +
                ", course_passClassNum='" + course_passClassNum + '\'' +
                ", course_totalClassNum='" + course_totalClassNum + '\'' +
                ", coursetime='" + coursetime + '\'' +
                ", teacher_qq='" + teacher_qq + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", ifRequired='" + ifRequired + '\'' +
                ", course_user_num='" + course_user_num + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", courseRequired=" + courseRequired +
                ", practice_num='" + practice_num + '\'' +
                ", practice_finishNum='" + practice_finishNum + '\'' +
                ", enabled='" + enabled + '\'' +
                ", course_ifCollect='" + course_ifCollect + '\'' +
                ", approved='" + approved + '\'' +
                ", total_time='" + total_time + '\'' +
                ", course_type_name='" + course_type_name + '\'' +
                ", reason='" + reason + '\'' +
                ", counter=" + counter +
                ", courseCacheStatus=" + courseCacheStatus +
                ", selected=" + selected +
                ", editmode=" + editmode +
                ", practiceBeen_list=" + practiceBeen_list +
                '}';
    }

    public String getCourseID() {
        return courseID;
    }

    public String getCourseMD5CheckCode() {
        return courseMD5CheckCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCoursePricture() {
        return coursePricture;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public String getCourseState() {
        return course_teacher;
    }

    public String getCourseSummary() {
        return courseSummary;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public int getCourseVersion() {
        return courseVersion;
    }

    public String getCloudPlatform() {
        return cloudPlatform;
    }

    public void setCloudPlatform(String cloudPlatform) {
        this.cloudPlatform = cloudPlatform;
    }

    public String getIssecret() {
        return issecret;
    }

    public void setIssecret(String issecret) {
        this.issecret = issecret;
    }

    public String getLabelstr() {
        return labelstr;
    }

    public void setLabelstr(String labelstr) {
        this.labelstr = labelstr;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public String getCourse_type_str() {
        return course_type_str;
    }

    public void setCourse_type_str(String course_type_str) {
        this.course_type_str = course_type_str;
    }

    public String getCourse_type_cn() {
        return course_type_cn;
    }

    public void setCourse_type_cn(String course_type_cn) {
        this.course_type_cn = course_type_cn;
    }

    public void setCoursetime(String coursetime) {
        this.coursetime = coursetime;
    }

    // 按开始时间倒序排列
    @Override
    public int compareTo(CourseBean another) {
        // Both start-time strings go through TimeUtils.parseDateTime, so the order depends
        // entirely on the long values it returns for each format.
        long previousTime = TimeUtils.parseDateTime(this.courseStartTime);
        long nextTime = TimeUtils.parseDateTime(another.courseStartTime);
        // Equal parsed times compare as 0. A stable sort such as Collections.sort then keeps their
        // existing relative order.
        if (previousTime == nextTime) {
            return 0;
        } else if (previousTime > nextTime) {
            // A larger parsed value sorts first, giving descending order. For example, if this
            // parses to 2000 and another to 1000, the result is -1, and this is placed ahead of
            // another.
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * A null argument leaves every field unchanged. Otherwise fields are overwritten from the
     * CourseBasicBean, except the guarded ones below, which can keep values from earlier calls.
     */
    public void genAllData(CourseBasicBean courseBasicBean) {
        if (null != courseBasicBean) {
            // The prefix is fetched on every call, even when no picture path is present, so the
            // application context must be reachable whenever this runs.
            String urlPrefix = AppUtils.getResourceUrlPrefix(HJApplication.getAppContext());
            courseID = courseBasicBean.getCourse_id();
            courseName = courseBasicBean.getCourse_name();
            course_user_num = String.valueOf(courseBasicBean.getCourse_user_num());
            teacher_id = courseBasicBean.getTeacher_id();
            // The teacher is replaced only when the source value is non-empty and is not the text
            // "null" in any letter case. For an empty value or "NULL", the previously stored
            // teacher stays.
            if (!TextUtils.isEmpty(courseBasicBean.getCourse_teacher())
                    && !courseBasicBean.getCourse_teacher().equalsIgnoreCase("null")) {
                course_teacher = courseBasicBean.getCourse_teacher();
            }
            // An empty or null picture path leaves the old coursePricture in place. Otherwise the
            // stored value is the prefix directly followed by the path, with no separator added.
            if (!TextUtils.isEmpty(courseBasicBean.getCourse_pricture())) {
                coursePricture = urlPrefix + courseBasicBean.getCourse_pricture();
            }
            course_totalClassNum = String.valueOf(courseBasicBean.getCourse_totalclassnum());
            enabled = courseBasicBean.getEnabled();
            courseStartTime = courseBasicBean.getCourse_start_time();
            courseEndTime = courseBasicBean.getCourse_end_time();
            // The price is stored as text in course_type_name, while the source's course type name
            // goes to new_course_type_name a few lines later.
            course_type_name = String.valueOf(courseBasicBean.getPrice());
            course_score = String.valueOf(courseBasicBean.getCourse_score());
            courseTag = courseBasicBean.getCourse_tag();
            new_course_type_name = courseBasicBean.getCourse_type_name();
            issecret = courseBasicBean.getIssecret();
            // Marks the course as bought ("1") exactly when the basic bean has a linked
            // MyCourseBean, and "0" otherwise.
            course_ifBuy = courseBasicBean.getMMyCourseBean() == null ? "0" : "1";
            // The update time is copied only when the my-course link exists. Without it,
            // course_my_update_time keeps whatever it held before.
            if (null != courseBasicBean.getMMyCourseBean())
                course_my_update_time = courseBasicBean.getMMyCourseBean().getUpdate_time();
            // Without a course log link, course_passClassNum is not reset, so a value from a
            // previous fill remains.
            if (null != courseBasicBean.getMCourseLogBean())
                course_passClassNum = courseBasicBean.getMCourseLogBean().getCourse_passclassnum();
            // "1" when a collect bean is linked to the basic bean, "0" otherwise.
            course_ifCollect = courseBasicBean.getMCourseCollectBean() == null ? "0" : "1";
        }
    }

    /**
     * A null argument changes nothing. A non-null MyCourseBean always updates courseID, but every
     * other field depends on its nested CourseBasicBean.
     */
    public void genAllDataWithMyCourseBean(MyCourseBean myCourseBean) {
        if (null != myCourseBean) {
            String urlPrefix = AppUtils.getResourceUrlPrefix(HJApplication.getAppContext());
            // Assigned before the nested-bean check. If that bean is missing, only courseID
            // changes and all other fields keep their old values.
            courseID = myCourseBean.getCourse_id();
            // All remaining copies, including the bought and collect flags, happen only inside
            // this block.
            if (null != myCourseBean.getMCourseBasicBean()) {
                courseName = myCourseBean.getMCourseBasicBean().getCourse_name();
                course_user_num = String.valueOf(myCourseBean.getMCourseBasicBean().getCourse_user_num());
                // labelstr is copied here but not in genAllData, so beans filled the other way
                // keep their previous labelstr.
                labelstr = myCourseBean.getMCourseBasicBean().getLabelstr();
                teacher_id = myCourseBean.getMCourseBasicBean().getTeacher_id();
                if (!TextUtils.isEmpty(myCourseBean.getMCourseBasicBean().getCourse_teacher())
                        && !myCourseBean.getMCourseBasicBean().getCourse_teacher().equalsIgnoreCase("null")) {
                    course_teacher = myCourseBean.getMCourseBasicBean().getCourse_teacher();
                }
                if (!TextUtils.isEmpty(myCourseBean.getMCourseBasicBean().getCourse_pricture())) {
                    coursePricture = urlPrefix + myCourseBean.getMCourseBasicBean().getCourse_pricture();
                }
                course_totalClassNum = String.valueOf(myCourseBean.getMCourseBasicBean().getCourse_totalclassnum());
                enabled = myCourseBean.getMCourseBasicBean().getEnabled();
                courseStartTime = myCourseBean.getMCourseBasicBean().getCourse_start_time();
                courseEndTime = myCourseBean.getMCourseBasicBean().getCourse_end_time();
                course_type_name = String.valueOf(myCourseBean.getMCourseBasicBean().getPrice());
                course_score = String.valueOf(myCourseBean.getMCourseBasicBean().getCourse_score());
                courseTag = myCourseBean.getMCourseBasicBean().getCourse_tag();
                new_course_type_name = myCourseBean.getMCourseBasicBean().getCourse_type_name();
                issecret = myCourseBean.getMCourseBasicBean().getIssecret();

                // Always "1" here, because the data comes from a my-course record. It is reached
                // only when the nested basic bean exists.
                course_ifBuy = "1";
                // Taken from the MyCourseBean itself rather than from a nested link, so this copy
                // is not guarded by a null check on the update time.
                course_my_update_time = myCourseBean.getUpdate_time();
                // The log link is read from the MyCourseBean, not from its basic bean. If it is
                // absent, course_passClassNum keeps its earlier value.
                if (null != myCourseBean.getMCourseLogBean())
                    course_passClassNum = myCourseBean.getMCourseLogBean().getCourse_passclassnum();

                // The collect flag is read from the MyCourseBean's own collect link, so the result
                // can differ from genAllData's when only one of the two beans has the link.
                course_ifCollect = myCourseBean.getMCourseCollectBean() == null ? "0" : "1";
            }
        }
    }
}
