package cn.com.brirerel.mooc.practice;

import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.PracticeBean;

/**
 * An entry of the random practice choice: a course, or one practice of it when mPracticeBean is
 * set. itemTitle overrides the shown title.
 */
public class RandomPracticeBean {
    public CourseBean mCourseBean;
    public PracticeBean mPracticeBean;
    public String itemTitle;

    /** itemTitle when set, else the practice's name, else the course's name. */
    public String getTitle() {
        if (itemTitle != null) {
            return itemTitle;
        }
        if (mPracticeBean != null) {
            return mPracticeBean.practiceName;
        }
        return mCourseBean != null ? mCourseBean.courseName : null;
    }
}
