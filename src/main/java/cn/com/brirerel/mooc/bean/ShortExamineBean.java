/*
 * Carries one exam's id, its score as text, an int state and a remaining-attempt count, and turns
 * the score text into an int through getExamScore.
 */
package cn.com.brirerel.mooc.bean;

import android.text.TextUtils;

import java.io.Serializable;

//弱考试
public class ShortExamineBean implements Serializable{

    private static final long serialVersionUID = 6144125288075400014L;
    /**
     * 考试id
     * */
    public String exam_id;
    /**
     * 考试成绩
     * */
    public String exam_score;
    /**
     * 考试的状态，默认处于可操作状态
     * */
    public int exam_state=1;
    /**
     * 考试剩余次数
     * */
    public int exam_remain_num;



    /**
     * This is the only constructor, so the initial value 1 on exam_state is always replaced by the
     * state passed here.
     */
    public ShortExamineBean(String exam_id, String exam_score, int exam_state, int exam_remain_num) {
        this.exam_id = exam_id;
        this.exam_score = exam_score;
        this.exam_state = exam_state;
        this.exam_remain_num = exam_remain_num;
    }

    /**
     * Returns 0 for a null or empty score. Any other text is parsed as a float and truncated
     * toward zero, so "87.9" gives 87 and "-2.5" gives -2. Text that is not a number, such as
     * "abc", throws NumberFormatException, which is caught and printed, and 0 is returned.
     */
    public int getExamScore() {
        int score = 0;
        try {
            if (!TextUtils.isEmpty(this.exam_score)) {
                score = (int) Float.parseFloat(this.exam_score);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return score;
    }
    public String getExam_id() {
        return exam_id;
    }
    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }
    public String getExam_score() {
        return exam_score;
    }
    public void setExam_score(String exam_score) {
        this.exam_score = exam_score;
    }
    public int getExam_state() {
        return exam_state;
    }
    public void setExam_state(int exam_state) {
        this.exam_state = exam_state;
    }
    public int getExam_remain_num() {
        return exam_remain_num;
    }
    public void setExam_remain_num(int exam_remain_num) {
        this.exam_remain_num = exam_remain_num;
    }

    @Override
    public String toString() {
        return "ShortExamineBean{" +
            "exam_id='" + exam_id + '\'' +
            ", exam_score='" + exam_score + '\'' +
            ", exam_state=" + exam_state +
            ", exam_remain_num=" + exam_remain_num +
            '}';
    }
}
