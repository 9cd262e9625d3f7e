/*
 * Supplies four exam tabs titled from titles: all exams, plus those that StudyUtils filters as
 * unfinished, passed and expired. getCount comes from titles, so positions run 0 to 3 and the
 * pager never reaches the null branch.
 */
package cn.com.brirerel.mooc.exam_update.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.exam_update.examine.ExamineAllFragment;
import cn.com.brirerel.mooc.exam_update.examine.ExamineOverdueFragment;
import cn.com.brirerel.mooc.exam_update.examine.ExaminePassedFragment;
import cn.com.brirerel.mooc.exam_update.examine.NotFinishedFragment;
import cn.com.brirerel.mooc.study.StudyUtils;

import java.util.List;

public class ExamPagerAdapter extends FragmentPagerAdapter {
private String[] titles = new String[]{"全部","未考试","已通过","已过期"};
    public List<ExamineBean> exams;
    public ExamPagerAdapter(FragmentManager fm, List<ExamineBean> mData) {
        super(fm);
        // Keeps the caller's list reference, so exams appended to it before a tab's fragment is
        // created are included.
        exams = mData;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) return new ExamineAllFragment(exams);
        if (position ==1) {
            // Filtering runs when the fragment is created, so each tab sees the exams as they
            // stand at that moment.
            List<ExamineBean> unexams = StudyUtils.filterUnfinishedExams(exams);
            return new NotFinishedFragment(unexams);}
        if (position ==2) {
            List<ExamineBean> passedexams = StudyUtils.filterPassedExams(exams);
            return new ExaminePassedFragment(passedexams);}
        if (position ==3) {
            List<ExamineBean> loseexams = StudyUtils.filterExpiredExams(exams);
            return new ExamineOverdueFragment(loseexams);
        }
        return null;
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
