/*
 * Sorts MemberDepartmentModel objects by ascending order value; compare casts both arguments and
 * hands them to compareByOrder, so any other element type throws ClassCastException.
 */
package cn.com.brirerel.mooc.missionutils;

import java.util.Comparator;

public class MemberDepartmentOrderComparator implements Comparator {
    /*
     * int compare(Object o1, Object o2) 返回一个基本类型的整型， 返回负数表示：o1 小于o2，
     * 返回0 表示：o1和o2相等， 返回正数表示：o1大于o2。
     */
    @Override
    public int compare(Object o1, Object o2) {
        MemberDepartmentModel p1 = (MemberDepartmentModel) o1;
        MemberDepartmentModel p2 = (MemberDepartmentModel) o2;

        // 按照order升序排列
        return compareByOrder(p1, p2);
    }

    /**
     * The values are compared rather than subtracted, so no overflow can occur; orders 3, 1, 2
     * sort as 1, 2, 3.
     */
    public int compareByOrder(MemberDepartmentModel p1, MemberDepartmentModel p2) {
        if (p1.getOrder() < p2.getOrder()) {
            return -1;
        } else if (p1.getOrder() > p2.getOrder()) {
            return 1;
        } else {
            return 0;
        }
    }

}
