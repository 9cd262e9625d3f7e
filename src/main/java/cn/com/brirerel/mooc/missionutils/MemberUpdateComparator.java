/*
 * Sorts MemberModel objects newest-first by update value; compare casts both arguments to
 * MemberModel and hands them to compareByUpdate.
 */
package cn.com.brirerel.mooc.missionutils;

import java.util.Comparator;

public class MemberUpdateComparator implements Comparator {
    /*
     * int compare(Object o1, Object o2) 返回一个基本类型的整型， 返回负数表示：o1 小于o2，
     * 返回0 表示：o1和o2相等， 返回正数表示：o1大于o2。
     */
    @Override
    public int compare(Object o1, Object o2) {
        MemberModel p1 = (MemberModel) o1;
        MemberModel p2 = (MemberModel) o2;

        // 按照update降序排列
        return compareByUpdate(p1, p2);
    }

    /**
     * A larger update returns -1 and so sorts earlier: updates 5 and 9 come out as 9, 5.
     */
    public int compareByUpdate(MemberModel p1, MemberModel p2) {
        if (p1.getUpdate() < p2.getUpdate()) {
            return 1;
        } else if (p1.getUpdate() > p2.getUpdate()) {
            return -1;
        } else {
            return 0;
        }
    }

}
