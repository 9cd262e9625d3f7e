/*
 * Checks the course approval manager opened from the me tab: an approver sees one pending course
 * and deletes a history entry, while a learner's manager closes with a toast. list takes the
 * RecyclerView from the manager's fragment at a given index, so the tests depend on the fragment
 * order of the manager's pages.
 */
package cn.com.brirerel.mooc.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.curriculumassess.CurriculumAssessManager;

/** Course approval: an approver's pending courses and history (an entry picked and deleted); others are turned away. */
@RunWith(RobolectricTestRunner.class)
public class ApproveTest {

    @Before
    public void setUp() {
        Journey.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void approverSeesPendingCoursesAndDeletesAHistoryEntry() {
        // The first account opens the manager and is expected to see pending courses.
        CurriculumAssessManager manager = Me.tap(Me.login("13800000001"), R.id.rl_curri_assess, CurriculumAssessManager.class);
        RecyclerView pending = list(manager, 0);
        // Exactly one pending row of view type 1111, holding a CourseBean with the expected course
        // name.
        StandIn.waitUntil(() -> pending.getAdapter().getItemCount() == 1 && pending.getAdapter().getItemViewType(0) == 1111);
        assertEquals("团队管理基础", ((CourseBean) ((DataAdapter) pending.getAdapter()).getItems().get(0).object).courseName);

        ((ViewPager) manager.findViewById(R.id.vp_assess)).setCurrentItem(2);
        // On the third page the confirm view is shown, and it is tapped before a row is picked.
        View edit = manager.findViewById(R.id.tv_confirm);
        assertEquals(View.VISIBLE, edit.getVisibility());
        Me.click(edit);
        RecyclerView history = list(manager, 2);
        // The second history row is picked, then deleted through the page's delete view and the
        // dialog's yes button.
        Me.tapRow(history, 1);
        Me.click(manager.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.tv_curri_history_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        // After the delete a single row of type 1120 remains.
        StandIn.waitUntil(() -> history.getAdapter().getItemCount() == 1 && history.getAdapter().getItemViewType(0) == 1120);
    }

    @Test
    public void learnerIsTurnedAway() {
        CurriculumAssessManager manager = Me.tap(Me.login("13800000003"), R.id.rl_curri_assess, CurriculumAssessManager.class);
        // For a learner the manager finishes, and its toast starts with the refusal text.
        StandIn.waitUntil(manager::isFinishing);
        assertTrue(Me.toast().startsWith("无此讲师"));
    }

    /**
     * The fragment index matches the page: 0 is pending, 2 is history.
     */
    private static RecyclerView list(CurriculumAssessManager manager, int page) {
        Fragment fragment = manager.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView().findViewById(R.id.mRecyclerView);
    }
}
