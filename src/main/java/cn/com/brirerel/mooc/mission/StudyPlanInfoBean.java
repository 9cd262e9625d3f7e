/*
 * Mutable holder for a study task's editable details, exposed through getters and setters, with
 * nested member and course entries. Getters and setters read and write the fields directly.
 */
package cn.com.brirerel.mooc.mission;

import java.util.List;

/**
 * The details of a study task for editing (app/studyPlan/toStudyPlanInfo.do data). Times are in
 * milliseconds, 0 when not set.
 */
public class StudyPlanInfoBean {
    private String name;
    /**
     * Has a setter but no getter in this class.
     */
    private int type;
    private String introduction;
    /**
     * A double with only a setter here.
     */
    private double finishPlanNum;
    private long availableBegain;
    private long availableEnd;
    /**
     * Null until set. The getter returns this same list, so changes made through it change the
     * bean.
     */
    private List<UserList> userList;
    private List<CourseList> courseList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setFinishPlanNum(double finishPlanNum) {
        this.finishPlanNum = finishPlanNum;
    }

    public long getAvailableBegain() {
        return availableBegain;
    }

    public void setAvailableBegain(long availableBegain) {
        this.availableBegain = availableBegain;
    }

    public long getAvailableEnd() {
        return availableEnd;
    }

    public void setAvailableEnd(long availableEnd) {
        this.availableEnd = availableEnd;
    }

    public List<UserList> getUserList() {
        return userList;
    }

    public void setUserList(List<UserList> userList) {
        this.userList = userList;
    }

    public List<CourseList> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseList> courseList) {
        this.courseList = courseList;
    }

    /** A member the task is assigned to. */
    public static class UserList {
        private String phone;
        private String name;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** A course of the task. */
    public static class CourseList {
        private String courseName;
        private String courseId;
        /**
         * Kept as text, not a number, so callers parse it themselves if they need arithmetic.
         */
        private String course_totalClassNum;

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourse_totalClassNum() {
            return course_totalClassNum;
        }

        public void setCourse_totalClassNum(String course_totalClassNum) {
            this.course_totalClassNum = course_totalClassNum;
        }
    }
}
