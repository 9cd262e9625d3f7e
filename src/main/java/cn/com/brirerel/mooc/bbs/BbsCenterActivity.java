/*
 * Hosts the community centre as three tabbed fragments with a toolbar button. The pager adapter
 * maps page 0 to shares, 1 to questions and 2 to notices, taking titles from TITLES, and the "我的"
 * button reads the current page to decide which personal list to open.
 */
package cn.com.brirerel.mooc.bbs;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The community centre: shares, questions and system notices in three tabs. "我的" opens the
 * user's own shares, or own questions from the question tab.
 */
@Route(path = "/ui/bbs_center")
public class BbsCenterActivity extends BaseActivity {

    /**
     * The order must match the positions in getItem, since getCount and getPageTitle read this
     * array.
     */
    private static final String[] TITLES = {"分享", "问答", "通知"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_center);
        RelativeLayout toolbar = SocialScreens.initToolbar(this, R.id.layout_bbs_center_toolbar, "社区");

        final ViewPager pager = (ViewPager) findViewById(R.id.vp_bbs);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return ShareListFragment.newInstance();
                } else if (position == 1) {
                    return AskerListFragment.newInstance();
                }
                return NoticeListFragment.newInstance();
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
        // With three pages, a limit of two keeps every tab alive, so switching tabs does not
        // recreate their fragments.
        pager.setOffscreenPageLimit(2);
        ((TabLayout) findViewById(R.id.tl_bbs)).setupWithViewPager(pager);

        SocialScreens.toolbarAction(toolbar, "我的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True only on the question tab; the share and notice tabs both open the user's
                // shares.
                startActivity(MyBbsActivity.newInstance(BbsCenterActivity.this, pager.getCurrentItem() == 1));
            }
        });
    }
}
