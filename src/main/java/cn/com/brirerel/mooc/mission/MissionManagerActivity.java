/*
 * Hosts two tab pages in a ViewPager bound to a TabLayout, plus a "+" toolbar action that routes
 * to "/ui/mission_new". The pager adapter takes its page count and tab titles from TITLES and
 * creates a fragment per position.
 */
package cn.com.brirerel.mooc.mission;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bbs.SocialScreens;
import cn.com.brirerel.mooc.main.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The study task manager: tasks given to the user and tasks the user published, with "+" to
 * create a task.
 */
@Route(path = "/ui/mission_manager")
public class MissionManagerActivity extends BaseActivity {

    /**
     * Its length sets the page count, and each index is both a tab title and the position handed
     * to getItem.
     */
    private static final String[] TITLES = {"我的任务", "我的发布"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_manager);
        RelativeLayout toolbar = SocialScreens.initToolbar(this, R.id.layout_mission_manager_toolbar, "任务");
        SocialScreens.toolbarAction(toolbar, "+", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/ui/mission_new").navigation();
            }
        });

        ViewPager pager = (ViewPager) findViewById(R.id.vp_mission);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gets MissionForMeFragment. Any other position gets
                // MissionForCreateFragment.
                return position == 0 ? MissionForMeFragment.newInstance() : MissionForCreateFragment.newInstance();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tl_mission)).setupWithViewPager(pager);
    }
}
