/*
 * Checks the learner's course lists: StudyActivity's four status tabs, recreating it on the first
 * tab, and the bought-courses page reached from the Me tab. setUp signs in as the learner through
 * Learner.signIn. The StudyActivity tests wait until c2 is stored locally, and the cart test until
 * its two rows arrive, before reading lists. StudyActivity.currentItem is set before each build to
 * choose the opening tab. The list helper finds the RecyclerView of a given fragment type among
 * those attached and fails the test if that fragment is missing.
 */
package cn.com.brirerel.mooc.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.cart.CourseCartActivity;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.study.list.AllCoursesFragment;
import cn.com.brirerel.mooc.study.list.FinishedCoursesFragment;
import cn.com.brirerel.mooc.study.list.PendingCoursesFragment;
import cn.com.brirerel.mooc.study2.StudyActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The learner's joined and bought courses, by status and on the bought-courses page. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

    private HjMainActivity main;

    @Before
    public void setUp() {
        main = Learner.signIn();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** As the quick entry opens it, on the pending tab: c1 (1 of 2.5 hours) and c2 (0 of 1) are under way. */
    @Test
    public void myCoursesByStatusOpenACourse() {
        // The home page stores the learner's courses asynchronously; StudyActivity is built only
        // once c2 is kept locally.
        StandIn.waitUntil(() -> LocalDataStore.getCourse(Journey.app(), "c2") != null);
        // Set before the build so the pager opens on page 1, the pending tab.
        StudyActivity.currentItem = 1;
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class, StudyActivity.newInstance(main)).setup().get();
        // Idling the main looper for 600 ms lets delayed work run before the pager and lists are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewPager pager = study.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        RecyclerView pending = list(study, PendingCoursesFragment.class);
        // Both under-way courses, c1 and c2, are on the pending tab.
        assertEquals(2, pending.getAdapter().getItemCount());
        assertEquals(1120, ((CourseListAdapter) list(study, FinishedCoursesFragment.class).getAdapter()).getItems().get(0).type);
        Journey.tap(pending, 0);
        assertEquals(CourseParticularsActivity.class.getName(), Journey.nextScreen());
    }

    /** A rotation restores the tabs' fragments without their lists; 全部 must still show c1 and c2, not 暂无数据. */
    @Test
    public void allTabKeepsItsCoursesWhenTheScreenIsRecreated() {
        StandIn.waitUntil(() -> LocalDataStore.getCourse(Journey.app(), "c2") != null);
        StudyActivity.currentItem = 0;
        // setup and then recreate, so the fragments read below are the ones restored after
        // recreation.
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class, StudyActivity.newInstance(main)).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(6, ((CourseListAdapter) list(study, AllCoursesFragment.class).getAdapter()).getItems().get(0).type);
    }

    @Test
    public void boughtCoursesFromTheMeTabOpenACourse() {
        Journey.tab(main, 3);
        main.findViewById(R.id.rl_bought_course).performClick();
        CourseCartActivity cart = Journey.next(CourseCartActivity.class);
        RecyclerView rows = cart.findViewById(R.id.recyclerView);
        // The cart's rows come from the server, so the test waits for both before checking the
        // total text, built from the count 2.
        StandIn.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(Journey.app().getString(R.string.str_course_total_num, 2), ((TextView) cart.findViewById(R.id.tv_course_number)).getText().toString());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rl_statis).getVisibility());
        // Tapping the second row records the course details screen as the next one.
        Journey.tap(rows, 1);
        assertEquals(CourseParticularsActivity.class.getName(), Journey.nextScreen());
    }

    /**
     * Searches the attached fragments, not the pager's adapter, so it also finds pages restored by
     * recreation; when none matches it throws an AssertionError naming the fragment class.
     */
    private static RecyclerView list(StudyActivity study, Class<? extends Fragment> page) {
        for (Fragment fragment : study.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }
}
