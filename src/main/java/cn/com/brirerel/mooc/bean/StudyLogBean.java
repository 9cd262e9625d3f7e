package cn.com.brirerel.mooc.bean;

/**
 * A learner of an uploaded course and the time spent on it, filled by Gson from "studyLogs" items
 * {user_name, course_time}.
 */
public class StudyLogBean {
    private String user_name;
    private String course_time;

    public String getUser_name() {
        return user_name;
    }

    public String getCourse_time() {
        return course_time;
    }
}
