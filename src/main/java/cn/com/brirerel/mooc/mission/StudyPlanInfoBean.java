package cn.com.brirerel.mooc.mission;

public class StudyPlanInfoBean {
}
