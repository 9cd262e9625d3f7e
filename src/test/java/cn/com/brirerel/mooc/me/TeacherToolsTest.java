/*
 * Covers two teacher tools, starting from a main activity that is logged in with the teacher
 * account before every test. One test opens the uploaded courses list, checks its row count and
 * opens the first course's detail. There it waits until the detail list holds the expected rows
 * and the first row has the expected view type. The other test reorders a course's materials in
 * the sort screen and saves. It then reopens the sort screen from the curriculum list and checks
 * that the order came back from the save.
 */
package cn.com.brirerel.mooc.me;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.curriculum.CurriculumManagerActivity;
import cn.com.brirerel.mooc.curriculumsort.CurriSortActivity;
import cn.com.brirerel.mooc.curriculumsort.MaterialSortAdapter;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.MyUploadCourseActivity;
import cn.com.brirerel.mooc.main_update.UploadCourseDetailActivity;

/** Teacher tools: the uploaded courses with their learners' study logs, and putting a course's materials in order. */
@RunWith(RobolectricTestRunner.class)
public class TeacherToolsTest {

    /**
     * Set in setUp for every test; both tests navigate onward from it.
     */
    private HjMainActivity main;

    @Before
    public void setUp() {
        Journey.start();
        main = Me.login("13800000001");
    }

    @After
    public void tearDown() {
        // Runs after each test, even a failed one.
        StandIn.stop();
    }

    @Test
    public void uploadedCoursesOpenTheirLearnersStudyLogs() {
        MyUploadCourseActivity uploads = Me.tap(main, R.id.rl_my_upload_course, MyUploadCourseActivity.class);
        RecyclerView courses = uploads.findViewById(R.id.rv_my_upload_course);
        // Row 4 is fetched before the count is checked; rows 0 to 4 make the expected 5 courses.
        Journey.row(courses, 4);
        assertEquals(5, courses.getAdapter().getItemCount());
        Me.tapRow(courses, 0);
        UploadCourseDetailActivity detail = Journey.next(UploadCourseDetailActivity.class);
        RecyclerView logs = detail.findViewById(R.id.rv_upload_course_detail);
        // Polls both the row count and the first row's view type, because the detail list fills in
        // after a load and an earlier check could see an empty or different list.
        StandIn.waitUntil(() -> logs.getAdapter().getItemCount() == 3 && logs.getAdapter().getItemViewType(0) == 318);
    }

    @Test
    public void reorderedMaterialsAreSaved() {
        CurriculumManagerActivity manager = Me.tap(main, R.id.rl_curriculum, CurriculumManagerActivity.class);
        Me.tapRow((RecyclerView) manager.findViewById(R.id.rv_curriculum), 0);
        CurriSortActivity sort = Journey.next(CurriSortActivity.class);
        MaterialSortAdapter adapter = (MaterialSortAdapter) ((RecyclerView) sort.findViewById(R.id.recyclerview)).getAdapter();
        List<MaterialBean> materials = adapter.getItems();
        // Before the move, materials m12 and m13 sit at positions 2 and 3.
        assertEquals("m12 m13", materials.get(2).materialID + " " + materials.get(3).materialID);
        // Moves the item at 2 to 3 through the adapter, as a drag would; the test expects this to
        // swap the two materials.
        adapter.onItemMoved(2, 3);
        Me.click(sort.findViewById(R.id.tv_confirm));
        assertEquals(sort.getString(R.string.str_op_success), Me.toast());

        // Tapping the first course again opens a new sort screen, whose order must come from the
        // saved data: m13 now comes before m12.
        Me.tapRow((RecyclerView) manager.findViewById(R.id.rv_curriculum), 0);
        materials = ((MaterialSortAdapter) ((RecyclerView) Journey.next(CurriSortActivity.class).findViewById(R.id.recyclerview)).getAdapter()).getItems();
        assertEquals("m13 m12", materials.get(2).materialID + " " + materials.get(3).materialID);
    }
}
