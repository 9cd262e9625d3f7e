/*
 * Orders MemberModel objects by their letters string for an index list, with "@" always first and
 * "#" always last; compare casts both arguments and hands them to compareByLetters.
 */
package cn.com.brirerel.mooc.missionutils;

import java.util.Comparator;

public class MemberLettersComparator implements Comparator {
    /*
     * int compare(Object o1, Object o2) 返回一个基本类型的整型， 返回负数表示：o1 小于o2，
     * 返回0 表示：o1和o2相等， 返回正数表示：o1大于o2。
     */
    @Override
    public int compare(Object o1, Object o2) {
        MemberModel p1 = (MemberModel) o1;
        MemberModel p2 = (MemberModel) o2;

        //使得字母索引表中的#排序在最后，@排序在第一个
        // 按照letters首字母升序排列
        return compareByLetters(p1, p2);
    }

    /**
     * Two equal markers tie. Otherwise "@" on the left or "#" on the right gives -1, and the
     * mirror cases give 1. Other strings use case-sensitive String.compareTo, so "B" comes before
     * "a", and null letters throw.
     */
    public int compareByLetters(MemberModel p1, MemberModel p2) {
        if ((p1.getLetters().equals("#") && p2.getLetters().equals("#"))
                || (p1.getLetters().equals("@") && p2.getLetters().equals("@"))){
            return 0;
        } else if (p1.getLetters().equals("@") || p2.getLetters().equals("#")){
            return -1;
        } else if (p1.getLetters().equals("#") || p2.getLetters().equals("@")){
            return 1;
        } else {
            return p1.getLetters().compareTo(p2.getLetters());
        }
    }

}
