/*
 * Checks that the main screen's category tab lists the top-level tags and that tapping one starts
 * CourseMoreActivity for that tag. StandIn.start() runs before and StandIn.stop() after the test;
 * Journey.main signs in and returns the main activity. The list is measured and laid out by hand
 * so the RecyclerView creates view holders that can be clicked.
 */
package cn.com.brirerel.mooc.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.CategoryFragment;
import cn.com.brirerel.mooc.main_update.CourseMoreActivity;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;

/** Category tab: the platform's top-level tags, each opening its course list. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void categoriesListTopTagsAndOpenTheirCourses() {
        HjMainActivity main = Journey.main("13800000003");
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The fragment manager holds the other tabs' fragments too, so the category one is picked
        // out by type.
        Fragment category = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) category = f;
        }
        final View page = category.getView();
        // The page swaps its loading view for the list once the tags have loaded.
        StandIn.waitUntil(() -> page.findViewById(R.id.rv_category) != null);
        RecyclerView list = page.findViewById(R.id.rv_category);
        CourseListAdapter adapter = (CourseListAdapter) list.getAdapter();
        // The first item has type 140, the type each row here is read as a TagBean.
        assertEquals(140, adapter.getItems().get(0).type);

        List<String> names = new ArrayList<>();
        for (DataModel m : adapter.getItems()) names.add(((TagBean) m.object).tag_name);
        // The expected names are the tags in the server's order.
        assertEquals("[职业技能, 安全生产, 团队管理]", names.toString());

        // Without a measure and layout pass no view holder exists for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_tag).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseMoreActivity.class.getName(), intent.getComponent().getClassName());
        // The tag list opens CourseMoreActivity with the CATAGORY_TAGID key and the tapped
        // TagBean, here t1.
        assertEquals("CATAGORY_TAGID", intent.getStringExtra("catagory"));
        assertEquals("t1", ((TagBean) intent.getSerializableExtra("tag")).tag_id);
    }
}
