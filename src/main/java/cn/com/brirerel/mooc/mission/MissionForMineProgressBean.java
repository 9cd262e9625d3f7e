package cn.com.brirerel.mooc.mission;

/**
 * One member's progress in a study task (app/studyPlan/toStudyPlanlogListById.do resultInfo item).
 */
public class MissionForMineProgressBean {
    public String name;
    public String phone;
    public int ifFinished;
    public float studyCourse;
    public float toalCourse;
    public float completedProgress;
}
