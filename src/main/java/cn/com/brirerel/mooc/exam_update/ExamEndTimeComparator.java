/*
 * Orders exam beans by end time, latest first, for use with Collections.sort on raw lists.
 */
package cn.com.brirerel.mooc.exam_update;

import cn.com.brirerel.mooc.bean.ExamineBean;

import java.util.Comparator;

public class ExamEndTimeComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        return compareEndTime((ExamineBean) obj1, (ExamineBean) obj2);
    }

    public int compareEndTime(ExamineBean examineBean, ExamineBean examineBean2) {
        long first = examineBean.examineEndTime;
        long second = examineBean2.examineEndTime;
        if (first == second) {
            return 0;
        }
        // A larger end time sorts earlier: with end times 200 and 100, compare(200, 100) returns
        // -1, so 200 comes first.
        if (first > second) {
            return -1;
        }
        return 1;
    }
}
