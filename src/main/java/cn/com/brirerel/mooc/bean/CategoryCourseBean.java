/*
 * Pairs a category with its course list and builds that list from raw course records.
 * genCourseBeans converts each CourseBasicBean into a display-ready CourseBean, turning numbers
 * into text and prefixing picture paths with the app's base URL. It then replaces the stored list
 * through setCourseBeans.
 */
package cn.com.brirerel.mooc.bean;

import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryCourseBean implements Serializable {

    private static final long serialVersionUID = -6522934560064533006L;
    public CategoryBean mCategoryBean;
    public List<CourseBean> mCourseBeans;

    public CategoryCourseBean() {

    }

    public CategoryCourseBean(CategoryBean mCategoryBean, List<CourseBean> mCourseBeans) {
        super();
        this.mCategoryBean = mCategoryBean;
        this.mCourseBeans = mCourseBeans;
    }

    public CategoryBean getCategoryBean() {
        return mCategoryBean;
    }

    public void setCategoryBean(CategoryBean mCategoryBean) {
        this.mCategoryBean = mCategoryBean;
    }

    public List<CourseBean> getCourseBeans() {

        return mCourseBeans;
    }

    public void setCourseBeans(List<CourseBean> mCourseBeans) {

        this.mCourseBeans = mCourseBeans;
    }

    /**
     * Builds a fresh list into a local variable that shadows the field; the field changes only at
     * the final setCourseBeans call.
     */
    public void genCourseBeans(List<CourseBasicBean> list) {
        List<CourseBean> mCourseBeans = new ArrayList<CourseBean>();
        // Read once per call and reused for every picture path in the loop.
        String baseUrl = AppUtils.getBaseUrl(HJApplication.getAppContext());
        // A null or empty input still replaces the stored list, with an empty one.
        if (list != null && list.size() > 0) {
            for (CourseBasicBean bean : list) {
                CourseBean courseBean = new CourseBean();
                courseBean.courseID = bean.getCourse_id();
                courseBean.courseName = bean.getCourse_name();
                // The int count becomes text, so 25 becomes "25"; course_totalClassNum below comes
                // from a double, so 12 becomes "12.0".
                courseBean.course_user_num = String.valueOf(bean.getCourse_user_num());
                courseBean.teacher_id = bean.getTeacher_id();
                // 教师名为空或为字符串"null"时不赋值
                if (!TextUtils.isEmpty(bean.getCourse_teacher())
                        && !bean.getCourse_teacher().equalsIgnoreCase("null")) {

                    courseBean.course_teacher = bean.getCourse_teacher();
                }
                // An empty or null path leaves coursePricture unset instead of storing the bare
                // base URL.
                if (!TextUtils.isEmpty(bean.getCourse_pricture())) {

                    // Plain concatenation with no separator added, so the base URL and the path
                    // must already join correctly.
                    courseBean.coursePricture = baseUrl + bean.getCourse_pricture();
                }
                courseBean.course_totalClassNum = String.valueOf(bean.getCourse_totalclassnum());
                courseBean.enabled = bean.getEnabled();
                courseBean.courseStartTime = bean.getCourse_start_time();
                courseBean.courseEndTime = bean.getCourse_end_time();
                // course_type_name receives the price as text, so a price of 0 becomes "0.0"; the
                // record's own type name goes to new_course_type_name.
                courseBean.course_type_name = String.valueOf(bean.getPrice());
                courseBean.course_score = String.valueOf(bean.getCourse_score());
                courseBean.courseTag = bean.getCourse_tag();
                courseBean.new_course_type_name = bean.getCourse_type_name();
                courseBean.issecret = bean.getIssecret();
                mCourseBeans.add(courseBean);
            }
        }
        setCourseBeans(mCourseBeans);
    }
}
