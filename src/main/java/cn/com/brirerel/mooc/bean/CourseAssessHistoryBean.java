package cn.com.brirerel.mooc.bean;

/**
 * One entry of the course approval history. approved: 0 to 5 as sent by the server; create_time in
 * milliseconds as text. editmode and selected hold the list's edit state.
 */
public class CourseAssessHistoryBean {
    public String courseApproveHistory_id;
    public String course_id;
    public String course_name;
    public String teacher_name;
    public String approve_teacher_name;
    public String approved;
    public String reason;
    public String create_time;
    public int editmode;
    public boolean selected;
}
