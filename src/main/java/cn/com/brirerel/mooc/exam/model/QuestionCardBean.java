package cn.com.brirerel.mooc.exam.model;

import java.io.Serializable;

/**
 * A question card: a question of a practice (clazz "practice", table questioncard) or of an exam
 * paper (clazz "examine", table papercard) with the user's answer (a bit set, 0 unanswered), saved
 * and error state and counts. Times are in milliseconds.
 */
public class QuestionCardBean implements Serializable {
    private static final long serialVersionUID = 3164780934421509926L;

    public String qID;
    public String typeName;
    public String clazz;
    public String examineName;
    public String courseID;
    public String courseName;
    public String courseExaminePracticeID;
    public String paperID;
    public String practiceName;
    public String knowledgePointID;
    public String state;
    public String point;
    public String question;
    public String answer;
    public String analysis;
    public String course;
    public String difficulty;
    public String category;
    public int answerInt;
    public int userAnswer;
    public String isCollect;
    public int collectNumber;
    public String isRight;
    public int errorNumber;
    public long lastUpdateTime;
    public long deadLine;
    public String submitStatus;
    public int commentNumber;
    public String realoption;
    public String userToken;
}
