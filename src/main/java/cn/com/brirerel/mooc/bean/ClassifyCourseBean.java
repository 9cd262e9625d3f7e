/*
 * Serializable group of courses under a course type label, with an ordering value.
 */
package cn.com.brirerel.mooc.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassifyCourseBean implements Serializable {

	private static final long serialVersionUID = 2055070217937755183L;
	public String course_type_cn;
	public String course_type_str;
	/**
	 * Starts as an empty list, so callers can add courses without a null check.
	 */
	public List<CourseBean> courseBeans = new ArrayList<CourseBean>();
    public int ord;
}
