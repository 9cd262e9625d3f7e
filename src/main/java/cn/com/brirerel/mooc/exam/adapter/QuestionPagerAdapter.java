/*
 * Supplies a view pager with one QuestionPageFragment per entry of ExamData.questionList. If
 * reading the list or building a fragment throws, the activity is ended through doFinish and a
 * count of 0 or a null fragment is returned.
 */
package cn.com.brirerel.mooc.exam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.brirerel.mooc.exam.ExamActivity;
import cn.com.brirerel.mooc.exam.QuestionPageFragment;
import cn.com.brirerel.mooc.exam.model.ExamData;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter {

	private ExamActivity activity;
	
	public QuestionPagerAdapter(FragmentManager fm, ExamActivity activity) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		try {
			return ExamData.questionList.size();
		} catch (Exception e) {
			e.printStackTrace();
			activity.doFinish();
			return 0;
		}
	}

	@Override
	public Fragment getItem(int position) {
		try {
			return new QuestionPageFragment(position, activity);
		} catch (Exception e) {
			e.printStackTrace();
			activity.doFinish();
			return null;
		}
	}

}
