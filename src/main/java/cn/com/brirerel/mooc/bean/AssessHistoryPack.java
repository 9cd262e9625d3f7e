package cn.com.brirerel.mooc.bean;

import java.util.List;

/**
 * One page of the course approval history and the total count reported by the server.
 */
public class AssessHistoryPack {
    public int num;
    public List<CourseAssessHistoryBean> courseAssessHistoryBeanList;
}
