package cn.com.brirerel.mooc.mission;

import java.io.Serializable;

/**
 * A study task the user created (app/studyPlan/toStudyPlanListById.do resultInfo item). Times are
 * milliseconds as text; type 1 published, 0 draft.
 */
public class MissionForMineBean implements Serializable {
    private static final long serialVersionUID = 8021934573306712464L;

    public String studyPlanId;
    public String name;
    public int date;
    public int type;
    public int studyPlanType;
    public String availableBegain;
    public String availableEnd;
}
