/*
 * Holds one course's summary and share link. It is built with all three values at once and changed
 * through setters.
 */
package cn.com.brirerel.mooc.bean;

/**
 * A course's summary and share link (table course_details, see CourseInformationBeanDao).
 */
public class CourseInformationBean {
    private String course_id;
    private String course_summary;
    private String shareurl;

    /**
     * There is no empty constructor, and nothing here checks the values for null.
     */
    public CourseInformationBean(String course_id, String course_summary, String shareurl) {
        this.course_id = course_id;
        this.course_summary = course_summary;
        this.shareurl = shareurl;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_summary() {
        return course_summary;
    }

    public void setCourse_summary(String course_summary) {
        this.course_summary = course_summary;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }
}
