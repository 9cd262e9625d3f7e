package cn.com.brirerel.mooc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A study plan with its exams and courses.
 */
public class StudyPlanDetail implements Serializable {
    private static final long serialVersionUID = -4471963585103520640L;

    public StudyPlan studyPlan;
    public List<ExamineBean> exam_list;
    public List<CourseBean> course_list;
}
