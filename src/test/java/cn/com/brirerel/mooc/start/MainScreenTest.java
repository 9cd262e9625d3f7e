/*
 * Exercises the main screen after a signed-in launch: the tab bar, switching platform from the Me
 * tab, the add button's file pick, and the routing of deep links and push notifications. setUp
 * builds HjMainActivity from the intent Journey.signIn returns and keeps its controller so a test
 * can recreate it. Child screens are not started for real; a test takes the recorded intent,
 * builds the child with Robolectric and hands its result to main with receiveResult. homeCourses
 * reads the home tab's course cards and sorts their ids, so each wait compares against one fixed
 * order.
 */
package cn.com.brirerel.mooc.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.curriculum.CurriculumQuickCreateActivity;
import cn.com.brirerel.mooc.curriculum.QuickActivity;
import cn.com.brirerel.mooc.jpush.EmptyActivity;
import cn.com.brirerel.mooc.main.ChooseCourseActivity;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.MainFragment;
import cn.com.brirerel.mooc.receiver.EventReceiver;
import cn.com.brirerel.mooc.studyplan.StudyPlanActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Constants;

/** The main screen after login: its four tabs, switching platform, the add button, deep links and pushes. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private HjMainActivity main;
    /**
     * The controller is kept so a test can recreate the activity; recreate yields a new instance,
     * which must then replace main.
     */
    private ActivityController<HjMainActivity> screen;

    @Before
    public void setUp() {
        Journey.start();
        screen = Robolectric.buildActivity(HjMainActivity.class, Journey.signIn("13800000001")).setup();
        main = screen.get();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void fourTabsAndSwitchingPlatformFromTheMeTab() {
        // Course cards arrive asynchronously, so the test waits for the first platform's c1 and c2
        // before using the tabs.
        StandIn.waitUntil(() -> homeCourses().equals(Arrays.asList("c1", "c2")));
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("首页 分类 学练考 我的", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " "
                + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
        tabs.getTabAt(3).select();
        main.findViewById(R.id.rl_sub_system).performClick();
        Intent request = Journey.nextIntent();
        ChooseCourseActivity choose = Robolectric.buildActivity(ChooseCourseActivity.class, request).setup().get();
        ListView list = choose.findViewById(R.id.lv_platform);
        assertEquals(2, list.getCount());
        // Position 1 picks the second of the two listed platforms.
        list.performItemClick(null, 1, 1);
        assertEquals(206, shadowOf(choose).getResultCode());
        // The chooser's result code is passed to main by hand; main then has platform id "2", is
        // back on the first page and shows that platform's courses.
        shadowOf(main).receiveResult(request, 206, null);
        assertEquals("2", AppUtils.getPlatformId(main));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        StandIn.waitUntil(() -> homeCourses().equals(Arrays.asList("c5"))); // the second platform's own course
    }

    @Test
    public void tabsStillWorkAfterTheScreenIsRecreated() {
        StandIn.waitUntil(() -> homeCourses().equals(Arrays.asList("c1", "c2")));
        // Without reassigning main, homeCourses and Journey.tab would read the destroyed
        // instance's fragments.
        main = screen.recreate().get(); // a rotation: the pager's fragments are restored by reflection
        Journey.tab(main, 3);
        Journey.tab(main, 0);
        StandIn.waitUntil(() -> homeCourses().equals(Arrays.asList("c1", "c2")));
    }

    /** The course cards of the home tab. */
    private List<String> homeCourses() {
        List<String> ids = new ArrayList<>();
        // Every attached fragment is scanned, not only the pager's current page; within a
        // MainFragment only rows of type 12 are taken as course cards.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                for (DataModel m : ((CourseListAdapter) ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getAdapter()).getItems()) {
                    if (m.type == 12) ids.add(((CourseBean) m.object).courseID);
                }
            }
        }
        // Sorting makes the check independent of list order: cards c2 then c1 give [c1, c2].
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void addButtonPicksTheFileOfANewCourse() throws Exception {
        // A file is put in the download directory first, so QuickActivity lists it at position 0
        // for the click below.
        File dir = new File(Constants.downloadDir);
        dir.mkdirs();
        new File(dir, "intro.pdf").createNewFile();
        main.findViewById(R.id.fab_course_add).performClick();
        Intent request = Journey.nextIntent();
        QuickActivity quick = Robolectric.buildActivity(QuickActivity.class, request).setup().get();
        ((ListView) quick.findViewById(R.id.lv_quick_files)).performItemClick(null, 0, 0);
        // Only the picker's result code is handed back, without data; the create screen that
        // follows still shows the picked file's name.
        shadowOf(main).receiveResult(request, shadowOf(quick).getResultCode(), null);
        CurriculumQuickCreateActivity create = Journey.next(CurriculumQuickCreateActivity.class);
        assertEquals("intro.pdf", ((TextView) create.findViewById(R.id.tv_quick_file_name)).getText().toString());
    }

    @Test
    public void deepLinkAndPushGoWhereTheirCodeSays() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://test1.platform.example/app?method=openFriendCircle"));
        // The link's method=openFriendCircle is delivered through newIntent to an activity already
        // set up, and it moves the pager to page 2.
        HjMainActivity linked = Robolectric.buildActivity(HjMainActivity.class).setup().newIntent(link).get();
        assertEquals(2, ((ViewPager) linked.findViewById(R.id.viewPager)).getCurrentItem());

        Bundle push = new Bundle();
        push.putInt("cn.jpush.android.NOTIFICATION_ID", 7);
        push.putString("cn.jpush.android.ALERT", "新的学习计划");
        push.putString("cn.jpush.android.EXTRA", "{\"typeId\":\"3\",\"dataId\":\"sp1\"}");
        EventReceiver receiver = new EventReceiver();
        // The received broadcast comes before the opened one, both with the same extras; the
        // opened one leads through EmptyActivity and HjMainActivity, each built in turn by
        // Journey.next, to an intent for StudyPlanActivity for typeId 3.
        receiver.onReceive(main, new Intent(EventReceiver.ACTION_NOTIFICATION_RECEIVED).putExtras(push));
        receiver.onReceive(main, new Intent(EventReceiver.ACTION_NOTIFICATION_OPENED).putExtras(push));
        Journey.next(EmptyActivity.class);
        Journey.next(HjMainActivity.class);
        Intent plan = Journey.nextIntent();
        assertEquals(StudyPlanActivity.class.getName(), plan.getComponent().getClassName());
    }
}
