package cn.com.brirerel.mooc.bean;

import java.io.Serializable;

/**
 * A practice (question set) of a course: its question file at practiceUrl, the number of its
 * questions and the user's wrong and saved counts. A row of table practice.
 */
public class PracticeBean implements Serializable {
    private static final long serialVersionUID = 2920365461383117430L;

    public String courseID;
    public String practiceID;
    public String practiceName;
    public int practiceVersion;
    public String practiceUrl;
    public String practiceMD5CheckCode;
    public String knowledgePointID;
    public String practiceNumber;
    public String practiceUpdateFlag;
    public String practice_errorNum;
    public String practice_collectionNum;

    // list state
    public int positionFlag;

    public PracticeBean() {
    }

    public PracticeBean(String courseID, String practiceID, String practiceName, int practiceVersion,
                        String practiceUrl, String practiceMD5CheckCode, String knowledgePointID,
                        String practiceNumber, String practiceUpdateFlag, String practice_errorNum,
                        String practice_collectionNum) {
        this.courseID = courseID;
        this.practiceID = practiceID;
        this.practiceName = practiceName;
        this.practiceVersion = practiceVersion;
        this.practiceUrl = practiceUrl;
        this.practiceMD5CheckCode = practiceMD5CheckCode;
        this.knowledgePointID = knowledgePointID;
        this.practiceNumber = practiceNumber;
        this.practiceUpdateFlag = practiceUpdateFlag;
        this.practice_errorNum = practice_errorNum;
        this.practice_collectionNum = practice_collectionNum;
    }
}
