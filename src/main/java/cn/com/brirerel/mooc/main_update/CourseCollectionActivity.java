/*
 * Supplies CourseSecretActivity with a title and a course list: the saved favourites read from the
 * course database, newest update first, then converted to CourseBean by toCourses.
 */
package cn.com.brirerel.mooc.main_update;

import android.content.Context;
import android.content.Intent;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBasicBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseCollectBean;
import cn.com.brirerel.mooc.cart.CourseSecretActivity;
import cn.com.brirerel.mooc.greendao.CourseCollectBeanDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the favourite courses kept in the course DB (course_collection), latest first.
 */
public class CourseCollectionActivity extends CourseSecretActivity {

    public static Intent newInstance(Context context) {
        return new Intent(context, CourseCollectionActivity.class);
    }

    @Override
    protected int titleRes() {
        return R.string.str_course_collection;
    }

    @Override
    protected List<CourseBean> loadCourses() {
        List<CourseBasicBean> rows = new ArrayList<>();
        // Orders by updateTime descending, so the most recently updated favourite comes first.
        for (CourseCollectBean collect : HJApplication.getCourseSession().getCourseCollectBeanDao().queryBuilder()
                .orderDesc(CourseCollectBeanDao.Properties.updateTime).list()) {
            // Only each favourite's stored basic course record is kept; toCourses builds the list
            // items from these records.
            rows.add(collect.getMCourseBasicBean());
        }
        return toCourses(this, rows);
    }
}
