/*
 * Holds one entry of the teacher's own-course list as plain strings, stored as received and never
 * parsed or checked here. The class is a data carrier with one private field and a setter per
 * value, and getters for six of the nine. CurriculumManagerActivity reads the id, name, picture
 * address and start time into a CourseBean row.
 */
package cn.com.brirerel.mooc.course_recording;

/**
 * A course the teacher uploaded (app/course/toCourseListByCreateId.do list item). approved is the
 * approval state as a number; createTime is in milliseconds as text.
 */
public class MyCourseBean {
    private String courseId;
    private String name;
    private String pictureUrl;
    private String approved;
    private String createTime;
    /**
     * Of this field and the two flag fields below, only course_start_time has a getter.
     * course_end_time, course_ifBuy and course_ifCollect can be set but cannot be read back
     * through this class.
     */
    private String course_start_time;
    private String course_end_time;
    private String course_ifBuy;
    private String course_ifCollect;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCourse_start_time() {
        return course_start_time;
    }

    public void setCourse_start_time(String course_start_time) {
        this.course_start_time = course_start_time;
    }

    public void setCourse_end_time(String course_end_time) {
        this.course_end_time = course_end_time;
    }

    public void setCourse_ifBuy(String course_ifBuy) {
        this.course_ifBuy = course_ifBuy;
    }

    public void setCourse_ifCollect(String course_ifCollect) {
        this.course_ifCollect = course_ifCollect;
    }
}
