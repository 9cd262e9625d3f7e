package cn.com.brirerel.mooc.bean;

/**
 * A question of the help centre and its rich-text (HTML) answer.
 */
public class HelpDetailBean {
    private String problem;
    private String answer;

    public HelpDetailBean(String problem, String answer) {
        this.problem = problem;
        this.answer = answer;
    }

    public String getProblem() {
        return problem;
    }

    public String getAnswer() {
        return answer;
    }
}
