/*
 * Sorts MemberDepartmentModel objects newest-first by update value; compare casts both arguments
 * and hands them to compareByUpdate, so any other element type throws ClassCastException.
 */
package cn.com.brirerel.mooc.missionutils;

import java.util.Comparator;

public class MemberDepartmentUpdateComparator implements Comparator {
    /*
     * int compare(Object o1, Object o2) 返回一个基本类型的整型， 返回负数表示：o1 小于o2，
     * 返回0 表示：o1和o2相等， 返回正数表示：o1大于o2。
     */
    @Override
    public int compare(Object o1, Object o2) {
        MemberDepartmentModel p1 = (MemberDepartmentModel) o1;
        MemberDepartmentModel p2 = (MemberDepartmentModel) o2;

        // 按照update降序排列
        return compareByUpdate(p1, p2);
    }

    /**
     * The signs are the reverse of natural order: a larger update gives -1, so updates 100 and 200
     * sort as 200, 100, and equal values give 0.
     */
    public int compareByUpdate(MemberDepartmentModel p1, MemberDepartmentModel p2) {
        if (p1.getUpdate() < p2.getUpdate()) {
            return 1;
        } else if (p1.getUpdate() > p2.getUpdate()) {
            return -1;
        } else {
            return 0;
        }
    }

}
