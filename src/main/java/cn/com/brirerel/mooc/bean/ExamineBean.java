/*
 * Holds one exam of a course and the user's state in it as public fields. It is filled either
 * field by field or through the full constructor, and the getters read the fields back.
 * getPassScore turns the text pass score into a whole number.
 */
package cn.com.brirerel.mooc.bean;

import java.io.Serializable;

/**
 * An exam of a course and the user's state in it: status 1 passed, the remaining tries, the best
 * score. Start and end times are in milliseconds. A row of table examine.
 */
public class ExamineBean implements Serializable {
    /**
     * Fixed, so serialized exams keep reading back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -4380936016243925507L;

    public String courseID;
    public String examineID;
    public String examineName;
    public int examineStatus;
    public long examineStartTime;
    public long examineEndTime;
    public int examineRemainNum;
    public int examineScore;
    public int examineVersion;
    public String exam_score;
    public String course_teacher;
    public String examineQuestionNumber;
    public String examinePassScore;
    public String examineTotalTime;
    public String examineType;
    public String examCourseName;
    /**
     * Not set by the full constructor, so it stays false unless it is assigned directly.
     */
    public boolean isJoinExamine;

    public ExamineBean() {
    }

    /**
     * Takes every field except isJoinExamine, in the order they are declared. Many arguments are
     * Strings, so two swapped arguments still compile; keep callers in step with this order.
     */
    public ExamineBean(String courseID, String examineID, String examineName, int examineStatus,
                       long examineStartTime, long examineEndTime, int examineRemainNum, int examineScore,
                       int examineVersion, String exam_score, String course_teacher, String examineQuestionNumber,
                       String examinePassScore, String examineTotalTime, String examineType, String examCourseName) {
        this.courseID = courseID;
        this.examineID = examineID;
        this.examineName = examineName;
        this.examineStatus = examineStatus;
        this.examineStartTime = examineStartTime;
        this.examineEndTime = examineEndTime;
        this.examineRemainNum = examineRemainNum;
        this.examineScore = examineScore;
        this.examineVersion = examineVersion;
        this.exam_score = exam_score;
        this.course_teacher = course_teacher;
        this.examineQuestionNumber = examineQuestionNumber;
        this.examinePassScore = examinePassScore;
        this.examineTotalTime = examineTotalTime;
        this.examineType = examineType;
        this.examCourseName = examCourseName;
    }

    /** The pass score as a whole number (fraction cut off), 0 when missing or not numeric. */
    public int getPassScore() {
        try {
            // Parsing as a float and then casting cuts the fraction toward zero: "59.9" gives 59,
            // " 60 " gives 60 and "-1.5" gives -1. "NaN" parses and casts to 0, and values past
            // the int range become Integer.MAX_VALUE or Integer.MIN_VALUE.
            return (int) Float.parseFloat(examinePassScore);
        } catch (NullPointerException | NumberFormatException e) {
            // null throws NullPointerException, and "" or "abc" throws NumberFormatException; both
            // give 0, so a real pass score of 0 looks the same as a missing one.
            return 0;
        }
    }

    public String getCourseID() {
        return courseID;
    }

    public String getExamineID() {
        return examineID;
    }

    public String getExamineName() {
        return examineName;
    }

    public int getExamineStatus() {
        return examineStatus;
    }

    public long getExamineStartTime() {
        return examineStartTime;
    }

    public long getExamineEndTime() {
        return examineEndTime;
    }

    public int getExamineRemainNum() {
        return examineRemainNum;
    }

    public int getExamineScore() {
        return examineScore;
    }

    public int getExamineVersion() {
        return examineVersion;
    }

    public String getExam_score() {
        return exam_score;
    }

    public String getCourse_teacher() {
        return course_teacher;
    }

    public String getExamineQuestionNumber() {
        return examineQuestionNumber;
    }

    /**
     * The raw text, unlike getPassScore.
     */
    public String getExaminePassScore() {
        return examinePassScore;
    }

    public String getExamineTotalTime() {
        return examineTotalTime;
    }
}
