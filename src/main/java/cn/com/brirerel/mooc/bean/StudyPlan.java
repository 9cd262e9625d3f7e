package cn.com.brirerel.mooc.bean;

import java.io.Serializable;

/**
 * A study plan assigned to the user with the user's progress in it (getStudyPlanLogByUser
 * log_list item). Times are milliseconds as text.
 */
public class StudyPlan implements Serializable {
    private static final long serialVersionUID = 6398473316027707125L;

    public String plan_id;
    public String studyPlan_Log_id;
    public String picture;
    public String courses;
    public String name;
    public String planTotalNum;
    public String ifFinishExam;
    public String ifFinishNum;
    public String finishPeriodNum;
    public String minPeriodNum;
    public String exams;
    public String introduction;
    public String ranking;
    public String finishDate;
    public String plan_startTime;
    public String plan_endTime;
    public String dynamic_condition;
    public String finished_requiredNum;
    public String create_time;
    public String finished_examNum;
    public String completed_progress;
}
