package cn.com.brirerel.mooc.me;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.LeaningRankingActivity;
import cn.com.brirerel.mooc.main_update.MySettingActivity;

/** The learning ranking: four scopes, my own row, and hiding it from the settings. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Before
    public void setUp() {
        Journey.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void rankingShowsMyRowUntilIHideMyself() {
        HjMainActivity main = Me.login("13800000001");
        View self = firstPage(main).findViewById(R.id.rl_rank_self);
        assertEquals(View.VISIBLE, self.getVisibility());
        assertEquals("王老师", ((TextView) self.findViewById(R.id.tv_rank_name)).getText().toString());

        MySettingActivity settings = Me.tap(main, R.id.rl_setting, MySettingActivity.class);
        Me.click(settings.findViewById(R.id.tb_rank_hide));
        StandIn.waitUntil(() -> "0".equals(cn.com.brirerel.openlibrary.prefs.CacheManager.get(main).getString("is_att_rank")));
        assertEquals(View.GONE, firstPage(main).findViewById(R.id.rl_rank_self).getVisibility());
    }

    /** A fresh ranking screen with its four tabs; the first page once its ranking has arrived. */
    private static View firstPage(HjMainActivity main) {
        LeaningRankingActivity ranking = Robolectric.buildActivity(LeaningRankingActivity.class,
                LeaningRankingActivity.newInstance(main)).setup().get();
        assertEquals(4, ((TabLayout) ranking.findViewById(R.id.tabs)).getTabCount());
        Fragment page = ranking.getSupportFragmentManager().getFragments().get(0);
        StandIn.waitUntil(() -> ((TextView) page.getView().findViewById(R.id.tv_rank_name)) != null
                && ((TextView) page.getView().findViewById(R.id.tv_rank_name)).getText().length() > 0);
        return page.getView();
    }
}
