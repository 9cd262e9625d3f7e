package cn.com.brirerel.mooc.exam.model;

import java.util.List;

/**
 * The questions of the running exam or practice and its screen mode, shared by the question pages
 * and grids. correctCount is the mode: 0/6 practice, 1/4 review answers, 2/3 exam, 5 submitted.
 */
public class ExamData {
    public static int correctCount;
    public static List<QuestionCardBean> questionList;
}
