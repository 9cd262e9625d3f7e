package cn.com.brirerel.mooc.bean;

import java.util.List;

/**
 * One page of courses and the total count reported by the server.
 */
public class CourseBeanPack {
    public int num;
    public List<CourseBean> courseBeanList;
}
