package cn.com.brirerel.mooc.knowledge;

/**
 * A knowledge module with the user's mastery rate ("73%") and the exam that tests it
 * (app/recommendCourse/moduleExamList.do data items {rate, name, examId}).
 */
public class KnowledgeBean {
    private String rate;
    private String name;
    private String examId;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }
}
