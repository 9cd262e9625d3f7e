/*
 * Serves a fixed list of fragments as pager pages: each position indexes straight into the list
 * and the page count is its size, so the list must stay non-null.
 */
package cn.com.brirerel.mooc.studyplan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class StudyPlanPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	
	public StudyPlanPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
