/*
 * Orders assessment history beans newest first by create_time parsed as a long;
 * AssessHistoryFragment.rebuildList sorts with it.
 */
package cn.com.brirerel.mooc.curriculumassess.history;

import cn.com.brirerel.mooc.bean.CourseAssessHistoryBean;

import java.util.Comparator;

public class CourseAssessHistoryComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be CourseAssessHistoryBean, or the cast throws.
        return compareByCreateTime((CourseAssessHistoryBean) o1, (CourseAssessHistoryBean) o2);
    }


    /**
     * A create_time of 200 against 100 returns -1, so 200 sorts first. If either value fails to
     * parse, the pair counts as equal.
     */
    public int compareByCreateTime(CourseAssessHistoryBean courseAssessHistoryBean, CourseAssessHistoryBean courseAssessHistoryBean1) {
        long createTime1 = 0L;
        long createTime2 = 0L;
        try {
            createTime1 = Long.parseLong(courseAssessHistoryBean.create_time);
            createTime2 = Long.parseLong(courseAssessHistoryBean1.create_time);
        }catch (NumberFormatException e){
            e.printStackTrace();
            return 0;
        }
        if(createTime1 == createTime2){
            return 0;
        }else if(createTime1 > createTime2){
            return -1;
        }else {
            return 1;
        }
    }
}
