/*
 * Drives the home tab of the main screen under Robolectric, with each test logging in through
 * Journey.login in setUp and ending with StandIn.stop. openHome builds HjMainActivity from the
 * login intent, finds the MainFragment's list and waits for course rows to appear. types turns the
 * adapter's items into their type codes, and tap uses those codes to lay the list out, click a row
 * or one of its views, and return the activity the click started. One test checks the feed's rows,
 * the course grouping and the screens its tiles open; the other seeds the course table and the
 * local store with outdated entries and checks what the sync leaves.
 */
package cn.com.brirerel.mooc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.ClassifyCourseBean;
import cn.com.brirerel.mooc.bean.CourseBasicBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.greendao.CourseBasicBeanDao;
import cn.com.brirerel.mooc.main_update.CourseMoreActivity;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.LeaningRankingActivity;
import cn.com.brirerel.mooc.main_update.MainFragment;
import cn.com.brirerel.mooc.practice.PracticeMoreActivity;
import cn.com.brirerel.mooc.util.AppUtils;

/** Home tab: the feed filled from the stand-in server, and the syncs it rests on. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The application context from HJApplication, used to read LocalDataStore and the business id.
     */
    private Context context;
    /**
     * Built fresh by Journey.login before each test and passed to every HjMainActivity built here.
     */
    private Intent mainIntent;
    /**
     * Set only by openHome; tap reads its started activities, so tap works only after openHome.
     */
    private HjMainActivity main;

    @Before
    public void setUp() {
        mainIntent = Journey.login("13800000003");
        context = HJApplication.getAppContext();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private RecyclerView openHome() {
        main = Robolectric.buildActivity(HjMainActivity.class, mainIntent).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                final RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                // Returns only once a type 12 row is present (the first test reads these rows as
                // CourseBean), so callers see the list with its courses in it.
                StandIn.waitUntil(() -> types(list).contains(12));
                return list;
            }
        }
        // Reached when no fragment of the main screen is a MainFragment.
        throw new AssertionError("no home page");
    }

    /**
     * Keeps adapter order, so an index here is an adapter position, and indexOf gives the first
     * row of a type or -1 when none exists.
     */
    static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (DataModel m : ((CourseListAdapter) list.getAdapter()).getItems()) {
            types.add(m.type);
        }
        return types;
    }

    private Intent tap(RecyclerView list, int type, int viewId) {
        // The first row of the given type is the one tapped.
        int position = types(list).indexOf(type);
        list.scrollToPosition(position);
        // Measuring and laying the list out at 1080 by 1920 gives it child views; without layout,
        // findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        (viewId == 0 ? holder.itemView : holder.itemView.findViewById(viewId)).performClick();
        // Each call takes one intent off the main activity's queue of started activities.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsBannersTilesAndMyCoursesByTopTag() {
        RecyclerView list = openHome();
        List<Integer> types = types(list);
        assertTrue(types.contains(2));   // carousel
        assertTrue(types.contains(28));  // interaction tiles
        // A non-zero height shows the tiles row was laid out with its inner tile view visible.
        assertTrue(Journey.row(list, types.indexOf(28)).findViewById(R.id.rl_interaction_safe).getHeight() > 0);
        // Opening home leaves exactly three carousels in the local store.
        assertEquals(3, LocalDataStore.getCarousels(context).size());

        // The learner has c1 (tag t11) and c2 (t12): both sit under their top tag t1.
        List<DataModel> items = ((CourseListAdapter) list.getAdapter()).getItems();
        // The first type 320 row holds a ClassifyCourseBean, the group whose display name is
        // checked.
        ClassifyCourseBean group = (ClassifyCourseBean) items.get(types.indexOf(320)).object;
        assertEquals("职业技能", group.course_type_cn);
        List<String> ids = new ArrayList<>();
        for (DataModel m : items) {
            // Ids come from every type 12 row and are sorted before comparing, so the feed's order
            // does not matter.
            if (m.type == 12) ids.add(((CourseBean) m.object).courseID);
        }
        Collections.sort(ids);
        assertEquals("[c1, c2]", ids.toString());

        // The bbs tile opens LeaningRankingActivity.
        assertEquals(LeaningRankingActivity.class.getName(),
                tap(list, 28, R.id.rl_interaction_bbs).getComponent().getClassName());
        // The course tile's second child shows the practice label, and tapping that tile opens
        // PracticeMoreActivity.
        assertEquals("练习", ((TextView) ((ViewGroup) Journey.row(list, types.indexOf(28))
                .findViewById(R.id.rl_interaction_course)).getChildAt(1)).getText().toString());
        assertEquals(PracticeMoreActivity.class.getName(),
                tap(list, 28, R.id.rl_interaction_course).getComponent().getClassName());
        // The search input in the first type 10 row opens CourseMoreActivity with the "catagory"
        // extra set to the search type.
        Intent search = tap(list, 10, R.id.tv_main_search_input);
        assertEquals(CourseMoreActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("CATAGORY_TYPE_SEARCH", search.getStringExtra("catagory"));
    }

    @Test
    public void syncUpdatesStoredCoursesAndDropsOnesTheServerNoLongerLists() {
        CourseBasicBeanDao dao = HJApplication.getCourseSession().getCourseBasicBeanDao();
        // A stored c1 with an old name and update time under the app's business id; after the sync
        // there must still be one c1 row, now with the server's name.
        CourseBasicBean stale = new CourseBasicBean();
        stale.setCourse_id("c1");
        stale.setBusiness_id(AppUtils.getBusinessId(context));
        stale.setCourse_name("old name");
        stale.setUpdate_time("2000-01-01 00:00:00");
        dao.insert(stale);
        // A locally saved course that the server does not list; the sync is expected to remove it.
        CourseBean gone = new CourseBean();
        gone.courseID = "gone";
        gone.courseName = "gone";
        LocalDataStore.saveCourses(context, Collections.singletonList(gone));

        openHome();

        List<CourseBasicBean> c1 = dao.queryBuilder().where(CourseBasicBeanDao.Properties.courseId.eq("c1")).list();
        assertEquals(1, c1.size());
        assertEquals("Excel 入门", c1.get(0).getCourse_name());
        // Removal of "gone" gets its own wait, since openHome only waits for course rows.
        StandIn.waitUntil(() -> LocalDataStore.getCourse(context, "gone") == null);
        assertNotNull(LocalDataStore.getCourse(context, "c1"));
        // c1 stays in the local store and c3 is not added.
        assertNull(LocalDataStore.getCourse(context, "c3"));
    }
}
