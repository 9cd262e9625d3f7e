/*
 * Tests CourseMoreActivity, the course list opened with a category key, a sort key and an optional
 * tag, by reading its CourseListAdapter. open builds the activity through
 * CourseMoreActivity.newInstance. rows waits until the adapter holds anything, then maps course
 * rows (type 25) to ids and the no-result row (type 5) to "-". Because rows only waits for a
 * non-empty list, the tests empty the adapter before each new query so an old result is not read
 * as the new one. The paging test runs its own StubServer on a copy of the data with 14 more
 * courses, and tearDown stops it along with StandIn.
 */
package cn.com.brirerel.mooc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.adapter.SearchHistoryAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.CourseMoreActivity;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;
import stubserver.StubServer;

/** The course list behind search, categories and "more": keyword, tag, sort, price, paging, history. */
@RunWith(RobolectricTestRunner.class)
public class CourseMoreTest {

    /**
     * Set only by the paging test, so tearDown checks it for null.
     */
    private StubServer pagingServer;

    @After
    public void tearDown() {
        StandIn.stop();
        if (pagingServer != null) pagingServer.stop();
    }

    private CourseMoreActivity open(String catagory, String sort, TagBean tag) {
        Context context = HJApplication.getAppContext();
        return Robolectric.buildActivity(CourseMoreActivity.class,
                CourseMoreActivity.newInstance(context, catagory, sort, tag, null)).setup().get();
    }

    private static RecyclerView courses(CourseMoreActivity activity) {
        return activity.findViewById(R.id.rv_course_more);
    }

    /** Course ids of the list, or "-" for the "no course found" row; waits for an answer first. */
    private static List<String> rows(CourseMoreActivity activity) {
        final CourseListAdapter adapter = (CourseListAdapter) courses(activity).getAdapter();
        // Items of types other than 25 and 5 are skipped.
        StandIn.waitUntil(() -> adapter.getItemCount() > 0);
        List<String> ids = new ArrayList<>();
        for (DataModel m : adapter.getItems()) {
            if (m.type == 25) ids.add(((CourseBean) m.object).courseID);
            if (m.type == 5) ids.add("-");
        }
        return ids;
    }

    /**
     * The list is emptied first so rows waits for this search's answer.
     */
    private static void search(CourseMoreActivity activity, String word) {
        ((CourseListAdapter) courses(activity).getAdapter()).replaceItems(new ArrayList<DataModel>());
        ((EditText) activity.findViewById(R.id.et_course_search)).setText(word);
        activity.findViewById(R.id.tv_course_search).performClick();
    }

    @Test
    public void searchListsMatchesShowsEmptyResultAndKeepsHistory() {
        Journey.login("13800000003");
        CourseMoreActivity activity = open("CATAGORY_TYPE_SEARCH", "SORT_DEFAULT", null);
        search(activity, "Excel");
        assertEquals("[c1]", rows(activity).toString());
        search(activity, "没有这门课");
        assertEquals("[-]", rows(activity).toString());

        // A fresh page shows the history: two keywords, the latest search first.
        CourseMoreActivity again = open("CATAGORY_TYPE_SEARCH", "SORT_DEFAULT", null);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_search_history).getVisibility());
        RecyclerView history = again.findViewById(R.id.rv_search_history);
        SearchHistoryAdapter adapter = (SearchHistoryAdapter) history.getAdapter();
        assertEquals("没有这门课", adapter.getKeywords().get(0).keyword);
        assertEquals(2, adapter.getItemCount());
        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        // Removing the first entry leaves only "Excel", which is then tapped to search again.
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_search_x).performClick();
        assertEquals(1, adapter.getItemCount());
        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        history.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[c1]", rows(again).toString());
    }

    @Test
    public void tagSortAndPriceNarrowTheList() {
        Journey.login("13800000003");
        TagBean tag = new TagBean();
        tag.tag_id = "t1";
        tag.tag_name = "职业技能";
        // t1 holds c1 (t11) and c2 (t12); c5 is on the other platform.
        List<String> byTag = rows(open("CATAGORY_TAGID", "SORT_DEFAULT", tag));
        assertEquals(2, byTag.size());
        assertTrue(byTag.contains("c1") && byTag.contains("c2"));

        CourseMoreActivity all = open("CATAGORY_GENERAL", "SORT_NEWEST", null);
        // Sorted newest first, the general list gives c3, c2, c1.
        assertEquals("[c3, c2, c1]", rows(all).toString());
        RecyclerView prices = all.findViewById(R.id.rv_price_filter);
        all.findViewById(R.id.tv_sort_filter).performClick();
        prices.measure(0, 0);
        prices.layout(0, 0, 1080, 1920);
        ((CourseListAdapter) courses(all).getAdapter()).replaceItems(new ArrayList<DataModel>());
        prices.findViewHolderForAdapterPosition(1).itemView.performClick(); // free
        assertEquals("[c2, c1]", rows(all).toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray list = data.getAsJsonArray("courses");
        JsonObject model = list.get(0).getAsJsonObject();
        // Fourteen copies of the first course, x10 to x23, each with a create time built from its
        // index.
        for (int i = 10; i < 24; i++) {
            JsonObject c = model.deepCopy();
            c.addProperty("course_id", "x" + i);
            c.addProperty("create_time", "2023-01-" + i + " 00:00:00");
            list.add(c);
        }
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        pagingServer = new StubServer(file);
        // The returned port forms the base address read from the mooc.server property.
        System.setProperty("mooc.server", "http://127.0.0.1:" + pagingServer.start(0) + "/");
        // Signing in comes after the address is set.
        Journey.signIn("13800000003");

        CourseMoreActivity activity = open("CATAGORY_GENERAL", "SORT_NEWEST", null);
        // The first page holds 10 courses.
        assertEquals(10, rows(activity).size());
        final RecyclerView recycler = courses(activity);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        // Showing the last of the 10 rows and laying out again starts the next page's load.
        recycler.scrollToPosition(9);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        // After the second page arrives there are 17 rows, with x10 last in newest-first order.
        StandIn.waitUntil(() -> rows(activity).size() == 17);
        assertEquals("x10", rows(activity).get(16));

        // while the list is dragged, the page of the last course in view is shown
        recycler.scrollToPosition(10);
        recycler.measure(0, 0);
        // A 600-pixel height leaves row 10 as the last one in view.
        recycler.layout(0, 0, 1080, 600);
        assertEquals(10, ((LinearLayoutManager) recycler.getLayoutManager()).findLastVisibleItemPosition());
        // setScrollState is not public, so it is called by reflection to put the list into a drag
        // and back to idle.
        Method scrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        scrollState.setAccessible(true);
        scrollState.invoke(recycler, RecyclerView.SCROLL_STATE_DRAGGING);
        Thread.sleep(300); // its timer reports every 100 ms; the main looper is not run, so the layout stays as it is
        scrollState.invoke(recycler, RecyclerView.SCROLL_STATE_IDLE);
        Intent report = shadowOf(Journey.app()).getNextStartedService();
        while (report.getIntExtra("operation", 0) != 100) report = shadowOf(Journey.app()).getNextStartedService();
        // With 10 courses per page, rows 0 to 9 are page 1, so row 10 is on page 2.
        assertEquals(2, report.getIntExtra("current_page", 0));
    }
}
