package cn.com.brirerel.mooc.exam.model;

/**
 * One attempt at an exam (getExamLog examLoglist item). The older record screen reads examType and
 * examTime, the newer holder type and time: both pairs carry the same values.
 */
public class ExamRecordItem {
    public String type;
    public String examType;
    public String score;
    public String time;
    public String examTime;
    public String paperId;
    public String startTime;

    public ExamRecordItem(String type, String score, String time, String paperId, String startTime) {
        this.type = type;
        this.examType = type;
        this.score = score;
        this.time = time;
        this.examTime = time;
        this.paperId = paperId;
        this.startTime = startTime;
    }
}
