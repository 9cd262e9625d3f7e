/*
 * Lists the courses that have study-log rows in the course session's database, with the most
 * recently updated first, under the study-track title. Only the title and the rows come from here;
 * the course screen it extends builds them into courses.
 */
package cn.com.brirerel.mooc.main_update;

import android.content.Context;
import android.content.Intent;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBasicBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseLogBean;
import cn.com.brirerel.mooc.cart.CourseSecretActivity;
import cn.com.brirerel.mooc.greendao.CourseLogBeanDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习足迹: the courses with study logs in the course DB (course_log), latest first.
 */
public class CourseTrackActivity extends CourseSecretActivity {

    public static Intent newInstance(Context context) {
        return new Intent(context, CourseTrackActivity.class);
    }

    @Override
    protected int titleRes() {
        return R.string.str_course_track;
    }

    @Override
    protected List<CourseBean> loadCourses() {
        List<CourseBasicBean> rows = new ArrayList<>();
        // Sorting by updateTime descending puts the last studied course first. Each log adds its
        // linked basic course, so the rows reach toCourses in log order.
        for (CourseLogBean log : HJApplication.getCourseSession().getCourseLogBeanDao().queryBuilder()
                .orderDesc(CourseLogBeanDao.Properties.updateTime).list()) {
            rows.add(log.getMCourseBasicBean());
        }
        return toCourses(this, rows);
    }
}
