package cn.com.brirerel.mooc.missionutils;

/**
 * A department of the organisation (table MEMBER_DEPARTMENT_MODEL in user_data.db, see
 * MemberDepartmentModelDao), as sent by app/department/getDepartments.do.
 */
public class MemberDepartmentModel {

    public String dataId;
    public String busId;
    public String department_fatherid;
    public String department_name;
    public String isEndNode;
    public String level;
    public String orderId;
    public String pathId;
    public String updateTime;
    public String isDelete;

    /** orderId as a number, 0 when missing or not numeric. */
    public int getOrder() {
        try {
            return Integer.parseInt(orderId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** updateTime as a number, 0 when missing or not numeric. */
    public long getUpdate() {
        try {
            return Long.parseLong(updateTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
