package cn.com.brirerel.mooc.exam.model;

/**
 * A question as sent by the server (question_list / paper items). type is the kind code, "1"...,
 * also read as typeName; score is its points, also read as point. answerInt and userAnswer are
 * answer bit sets, 0 (not worked out, not answered) until a question card holds them.
 */
public class ChoiceQuestion {
    private String id;
    private String type;
    private String question;
    private String answer;
    private String analysis;
    private String course;
    private String category;
    private String knowledgeId;
    private String difficulty;
    private String score;
    private int answerInt;
    private int userAnswer;
    public String realOption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getKnowledgePointId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getPoint() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getAnswerInt() {
        return answerInt;
    }

    public int getUserAnswer() {
        return userAnswer;
    }
}
