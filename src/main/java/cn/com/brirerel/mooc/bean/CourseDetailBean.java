package cn.com.brirerel.mooc.bean;

import java.util.List;

/**
 * A course's exams, materials and practices as sent with its details.
 */
public class CourseDetailBean {
    public List<ExamineBean> eblists;
    public List<MaterialBean> mblists;
    public List<PracticeBean> pblists;
}
