/*
 * Supplies a ViewPager with one RankFragment per rank-type InfoEntity and uses each entity's title
 * as its page title. setInfos rebuilds the fragment list and the parallel infos list together.
 * getItemPosition returns POSITION_NONE, so the pager drops and recreates every page after each
 * notifyDataSetChanged.
 */
package cn.com.brirerel.mooc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.brirerel.mooc.bean.InfoEntity;
import cn.com.brirerel.mooc.main_update.RankFragment;

import java.util.ArrayList;
import java.util.List;

public class RankPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<InfoEntity> infos = new ArrayList<>();
    public RankPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only the four rank models get a fragment, and infos with any other model are dropped.
     * getCount can therefore be smaller than the size of the list passed in.
     */
    public void setInfos(List<InfoEntity> infos){
        // A fresh list is assigned rather than cleared, and it is refilled in step with fragments
        // below.
        this.infos = new ArrayList<>();
        fragments.clear();
        for(InfoEntity info : infos){
            // A null model makes this call throw a NullPointerException.
            if(info.getModel().equalsIgnoreCase("model_company_year_rank")){
                fragments.add(RankFragment.newInstance(info));
            }else if (info.getModel().equalsIgnoreCase("model_company_month_rank")){
                fragments.add(RankFragment.newInstance(info));
            }else if (info.getModel().equalsIgnoreCase("model_department_year_rank")){
                fragments.add(RankFragment.newInstance(info));
            }else if (info.getModel().equalsIgnoreCase("model_department_month_rank")){
                fragments.add(RankFragment.newInstance(info));
            }
            // An info is kept only when a fragment was just added, so both lists stay the same
            // size and titles match positions. For example, the models [year, other, month] give
            // both lists a size of 2.
            if (fragments.size() > this.infos.size()) this.infos.add(info);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end returns null instead of throwing.
        if(null != fragments && position < fragments.size()){
            return fragments.get(position);
        }else{
            return null;
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads from infos, which setInfos keeps index-aligned with fragments.
        return infos.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
