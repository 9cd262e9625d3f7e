/*
 * Holds the reply of the recommended-courses request as two lists, exams and courses.
 * RecommendCourseActivity turns each entry into one list row, and its click handlers read the
 * entries back to start a practice or open a course page.
 */
package cn.com.brirerel.mooc.knowledge;

import java.util.List;

/**
 * The exams and courses recommended for a knowledge module (app/recommendCourse/courseList.do).
 */
public class CourseParkBean {
    /**
     * May be null when the reply has no exam list; RecommendCourseActivity treats null like an
     * empty list and shows its "no data" row.
     */
    private List<ExamList> examList;
    /**
     * May be null in the same way as examList, with the same "no data" fallback on the screen.
     */
    private List<CourseList> courseList;

    public List<ExamList> getExamList() {
        return examList;
    }

    public void setExamList(List<ExamList> examList) {
        this.examList = examList;
    }

    public List<CourseList> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseList> courseList) {
        this.courseList = courseList;
    }

    /** A recommended exam: its question file exam_url holds totalNum questions. */
    public static class ExamList {
        /**
         * An int, so a missing value reads as 0; RecommendCourseActivity turns it into the
         * practice's question count as text, for example 20 becomes "20".
         */
        private int totalNum;
        private String examName;
        private String examId;
        /**
         * Snake-case name, unlike the other fields; it is copied into the practice's URL when the
         * exam row is tapped.
         */
        private String exam_url;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public String getExam_url() {
            return exam_url;
        }

        public void setExam_url(String exam_url) {
            this.exam_url = exam_url;
        }
    }

    /** A recommended course. */
    public static class CourseList {
        /**
         * An int, so it is 0 when the reply leaves it out.
         */
        private int userNum;
        private String courseName;
        private String teacher;
        /**
         * The course row's tap handler ignores the tap when this is empty, and otherwise fetches
         * the full course by this id before opening its page.
         */
        private String courseId;
        private String picture;
        /**
         * Kept as text, exactly as the reply sends it, and not parsed into a number here.
         */
        private String price;
        private String ifBuy;

        public int getUserNum() {
            return userNum;
        }

        public void setUserNum(int userNum) {
            this.userNum = userNum;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setIfBuy(String ifBuy) {
            this.ifBuy = ifBuy;
        }
    }
}
