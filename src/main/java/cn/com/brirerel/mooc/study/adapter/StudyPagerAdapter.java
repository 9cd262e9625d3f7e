/*
 * Feeds the four study tabs of a ViewPager from one course list. getItem builds a new fragment per
 * position, passing the full list for position 0 and a list filtered by StudyUtils for positions 1
 * to 3. The page count and tab labels come from the titles array, so any position past 3 gets a
 * null fragment.
 */
package cn.com.brirerel.mooc.study.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.study.StudyUtils;
import cn.com.brirerel.mooc.study.list.AllCoursesFragment;
import cn.com.brirerel.mooc.study.list.FinishedCoursesFragment;
import cn.com.brirerel.mooc.study.list.OverdueCoursesFragment;
import cn.com.brirerel.mooc.study.list.PendingCoursesFragment;

import java.util.List;

/**
 * 学习列表的适配器
 */
public class StudyPagerAdapter extends FragmentStatePagerAdapter {
	
	private Context context;
	private List<CourseBean> courseList;
	private String[] titles;

	/**
	 * Passes a null FragmentManager to the superclass, so an instance from this constructor has no
	 * manager to add fragments with.
	 */
	protected StudyPagerAdapter() {
		super(null);
	}

	public StudyPagerAdapter(FragmentManager fm, Context context, List<CourseBean> courseList, String[] titles) {
		super(fm);
		this.context = context;
		this.courseList = courseList;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int arg0) {
		Fragment fragment = null;
		
		// Every call reruns the filter on courseList, so each new fragment sees the list as it is
		// at that moment.
		switch (arg0) {
		case 0:
			fragment = new AllCoursesFragment(courseList);
			break;
		case 1:
			List<CourseBean> pendingList = StudyUtils.filterActiveIncomplete(context, courseList);	
			fragment = new PendingCoursesFragment(pendingList);
			break;
		case 2:
			List<CourseBean> finishedList = StudyUtils.filterCompletedCourses(context, courseList);
			fragment = new FinishedCoursesFragment(finishedList);
			break;
		case 3:
			List<CourseBean> overdueList = StudyUtils.filterExpiredUncompleted(context, courseList);
			fragment = new OverdueCoursesFragment(overdueList);
			break;
		default:
			break;
		}

		return fragment;
	}
	
	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
