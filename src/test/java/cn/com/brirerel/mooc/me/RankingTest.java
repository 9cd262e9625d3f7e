/*
 * Checks the learning ranking and the setting that hides the user from it. firstPage builds a new
 * LeaningRankingActivity each time and waits for its first page to show a rank name, so every
 * check reads fresh data. signInAs switches the signed-in account through HttpUtil.loginUser while
 * the screens built earlier stay open. Before each ranking check the test waits for the cached
 * is_att_rank value, so the toggle has taken effect first.
 */
package cn.com.brirerel.mooc.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.LeaningRankingActivity;
import cn.com.brirerel.mooc.main_update.MySettingActivity;
import cn.com.brirerel.mooc.main_update.UserRankBean;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;

/** The learning ranking: four scopes, my own row, and hiding myself from the settings, as others see it too. */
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
        // The self row of the first page is visible and shows the user's own name.
        View self = firstPage(main).findViewById(R.id.rl_rank_self);
        assertEquals(View.VISIBLE, self.getVisibility());
        assertEquals("王老师", ((TextView) self.findViewById(R.id.tv_rank_name)).getText().toString());

        MySettingActivity settings = Me.tap(main, R.id.rl_setting, MySettingActivity.class);
        // Toggling hide; the wait for is_att_rank to read "0" comes before checking that the self
        // row is gone.
        Me.click(settings.findViewById(R.id.tb_rank_hide));
        StandIn.waitUntil(() -> "0".equals(cn.com.brirerel.openlibrary.prefs.CacheManager.get(main).getString("is_att_rank")));
        assertEquals(View.GONE, firstPage(main).findViewById(R.id.rl_rank_self).getVisibility());

        // Seen from the other account the hidden user is absent from the ranked rows; after
        // switching back and toggling again, with "1" cached, the name is listed once more.
        signInAs("13800000003");
        assertFalse(names(firstPage(main)).contains("王老师"));
        signInAs("13800000001");
        // The settings screen opened earlier is reused, since signInAs does not close it.
        Me.click(settings.findViewById(R.id.tb_rank_hide));
        StandIn.waitUntil(() -> "1".equals(cn.com.brirerel.openlibrary.prefs.CacheManager.get(main).getString("is_att_rank")));
        signInAs("13800000003");
        assertTrue(names(firstPage(main)).contains("王老师"));
    }

    /** Another account signed in as the login screen does (the screens stay). */
    private static void signInAs(String phone) {
        // A changed token marks the new login as finished.
        String before = AppUtils.getToken();
        HttpUtil.loginUser(Journey.app(), phone, "123456", "1", null);
        StandIn.waitUntil(() -> !AppUtils.getToken().equals(before));
    }

    private static List<String> names(View page) {
        List<String> names = new ArrayList<>();
        for (DataModel m : ((CourseListAdapter) ((RecyclerView) page.findViewById(R.id.rv_rank)).getAdapter()).getItems()) {
            // Only type 310 rows are ranked users, each holding a RankList.
            if (m.type == 310) names.add(((UserRankBean.RankList) m.object).getName());
        }
        return names;
    }

    /** A fresh ranking screen with its four tabs; the first page once its ranking has arrived. */
    private static View firstPage(HjMainActivity main) {
        // newInstance builds the intent from the main screen.
        LeaningRankingActivity ranking = Robolectric.buildActivity(LeaningRankingActivity.class,
                LeaningRankingActivity.newInstance(main)).setup().get();
        // Four scope tabs are expected.
        assertEquals(4, ((TabLayout) ranking.findViewById(R.id.tabs)).getTabCount());
        Fragment page = ranking.getSupportFragmentManager().getFragments().get(0);
        // The view is checked for null before its text, as the first page may not have the name
        // view yet.
        StandIn.waitUntil(() -> ((TextView) page.getView().findViewById(R.id.tv_rank_name)) != null
                && ((TextView) page.getView().findViewById(R.id.tv_rank_name)).getText().length() > 0);
        return page.getView();
    }
}
