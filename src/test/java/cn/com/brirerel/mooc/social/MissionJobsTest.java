/*
 * Runs the study-task screens for a manager account and a learner account. The task manager is
 * reached through ARouter, and a tab's list is found by fragment class. Create and draft flows
 * fill in the MissionCreateActivity form through its holders and its row types. Course and member
 * pickers are launched from the form, and their results come back through returnResult. Other
 * tests cover the network error toast once StandIn is stopped, the waiting dialog while a draft is
 * saved, and the calendar inserts made for published tasks. The calendar test first fakes a
 * calendar cursor in the shadow content resolver.
 */
package cn.com.brirerel.mooc.social;

import static cn.com.brirerel.mooc.Journey.next;
import static cn.com.brirerel.mooc.social.Social.returnResult;
import static cn.com.brirerel.mooc.Journey.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.bean.StudyPlan;
import cn.com.brirerel.mooc.mission.CourseSelectActivity;
import cn.com.brirerel.mooc.mission.MemberSelectActivity;
import cn.com.brirerel.mooc.mission.MissionCreateActivity;
import cn.com.brirerel.mooc.mission.MissionForCreateFragment;
import cn.com.brirerel.mooc.mission.MissionForMeFragment;
import cn.com.brirerel.mooc.mission.MissionForMineBean;
import cn.com.brirerel.mooc.mission.MissionForMineProgressBean;
import cn.com.brirerel.mooc.mission.MissionManagerActivity;
import cn.com.brirerel.mooc.mission.MissionProgressActivity;
import cn.com.brirerel.mooc.share.ShareDialog;
import cn.com.brirerel.mooc.viewholder.MissionEditHolder;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The study task jobs of a manager (13800000001, creator of plan p1) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MissionJobsTest {

    @After
    public void tearDown() {
        // Runs after each test, even one that stopped StandIn itself.
        StandIn.stop();
    }

    /** The manager as the home page's task tile opens it; each tab lists its tasks. */
    private static RecyclerView openManagerTab(Class<? extends Fragment> tab) {
        // ARouter's navigation is captured by next, which supplies the activity; the tab's list is
        // then taken from it.
        ARouter.getInstance().build("/ui/mission_manager").navigation();
        return tab(next(MissionManagerActivity.class), tab);
    }

    private static RecyclerView tab(MissionManagerActivity manager, Class<? extends Fragment> tab) {
        // Looks through the manager's attached fragments for the first one of the requested class;
        // its list has the id rv_list, and a missing tab fails with the tab's name.
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.rv_list);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void managerListsPublishedTasksAndLearnerTheirs() {
        Social.home("13800000001").findViewById(R.id.rl_interaction_task).performClick(); // the home page's task tile
        RecyclerView published = tab(Social.nextOf(MissionManagerActivity.class), MissionForCreateFragment.class);
        Social.waitRows(published, 254, 1);
        assertEquals("新员工入职学习", ((MissionForMineBean) Social.rows(published).get(0).object).name);

        // Signs in as the learner inside the same test, so the second list is loaded for that
        // account.
        Social.signIn("13800000003");
        RecyclerView mine = openManagerTab(MissionForMeFragment.class);
        Social.waitRows(mine, 253, 1);
        // The learner's tab holds StudyPlan beans, while the manager's published tab holds
        // MissionForMineBean; both show the same plan.
        assertEquals("新员工入职学习", ((StudyPlan) Social.rows(mine).get(0).object).name);
    }

    @Test
    public void createTaskPickingCoursesAndMembers() {
        Social.signIn("13800000001");
        ARouter.getInstance().build("/ui/mission_manager").navigation();
        next(MissionManagerActivity.class).findViewById(R.id.tv_confirm).performClick();
        MissionCreateActivity create = next(MissionCreateActivity.class);
        RecyclerView form = create.findViewById(R.id.rv_mission);
        // Position 0 of the form is the edit holder; its fields are driven directly instead of
        // being found by id.
        MissionEditHolder edit = (MissionEditHolder) form.findViewHolderForAdapterPosition(0);
        edit.nameEdit.setText("安全生产培训");
        // Each date field opens a DatePickerDialog, which is confirmed with its preset date, so
        // both dates are set.
        edit.startTimeEdit.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        edit.endTimeEdit.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The add-course row is found by its view type rather than a fixed position, because rows
        // added to the form shift later positions.
        row(form, Social.indexOf(form, 121)).findViewById(R.id.tv_mission_course_add).performClick();
        CourseSelectActivity courses = next(CourseSelectActivity.class);
        RecyclerView courseList = courses.findViewById(R.id.rv_course);
        StandIn.waitUntil(() -> Social.count(courseList, 126) > 0);
        row(courseList, 0).findViewById(R.id.iv_course_check).performClick();
        courses.findViewById(R.id.tv_confirm).performClick();
        // Hands the picker's result to the form; one chosen course gives one course row.
        returnResult(create, courses);
        assertEquals(1, Social.count(form, 124));

        row(form, Social.indexOf(form, 122)).findViewById(R.id.tv_mission_member_add).performClick();
        MemberSelectActivity members = next(MemberSelectActivity.class);
        RecyclerView departments = members.findViewById(R.id.rv_department);
        Social.waitRows(departments, 127, 1);
        row(departments, 0).findViewById(R.id.tv_department_next_level).performClick();
        row(departments, 1).findViewById(R.id.tv_department_next_level).performClick();
        // The path text shows the two levels that were opened below the root.
        assertEquals("全部 > 示例学院 > 销售部", ((TextView) members.findViewById(R.id.tv_department_path)).getText().toString());
        RecyclerView memberList = members.findViewById(R.id.rv_member);
        assertEquals(2, Social.count(memberList, 125));
        // Tapping both members chooses them, and the form then gains two member rows.
        Journey.tap(memberList, 0);
        Journey.tap(memberList, 1);
        members.findViewById(R.id.tv_confirm).performClick();
        returnResult(create, members);
        assertEquals(2, Social.count(form, 123));

        create.findViewById(R.id.tv_mission_publish).performClick();
        // Publishing finishes the create screen once the server answers, and the success toast
        // follows; reopening the published tab then shows two tasks.
        StandIn.waitUntil(create::isFinishing);
        assertEquals("创建成功。", ShadowToast.getTextOfLatestToast());
        RecyclerView published = openManagerTab(MissionForCreateFragment.class);
        Social.waitRows(published, 254, 2);
    }

    @Test
    public void followTaskProgressFromTheList() {
        Social.signIn("13800000001");
        RecyclerView published = openManagerTab(MissionForCreateFragment.class);
        Social.waitRows(published, 254, 1);
        Journey.tap(published, 0);
        MissionProgressActivity progress = next(MissionProgressActivity.class);
        RecyclerView list = progress.findViewById(R.id.rv_progress);
        Social.waitRows(list, 255, 2);
        assertEquals("新员工入职学习", ((TextView) progress.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("李学员", ((TextView) row(list, 0).findViewById(R.id.tv_mission_name)).getText().toString());
        MissionForMineProgressBean zhao = (MissionForMineProgressBean) Social.rows(list).get(1).object;
        // The progress row keeps studyCourse at 1.0 and ifFinished at 1 as the server sends them.
        assertEquals(1.0f, zhao.studyCourse, 0); // of the task's 3.5 class hours (finishPlanNum): not finished
        assertEquals(1, zhao.ifFinished);
    }

    /** With the device online but the server not answering, the course choice and the progress list say so. */
    @Test
    public void listsThatFailToLoadShowTheNetworkError() {
        Social.signIn("13800000001");
        // Stopping StandIn before any load makes the requests fail, while the device stays online.
        StandIn.stop();
        Robolectric.buildActivity(CourseSelectActivity.class).setup();
        StandIn.waitUntil(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset so that the second wait cannot pass on the toast the course picker
        // already showed.
        ShadowToast.reset();
        Robolectric.buildActivity(MissionProgressActivity.class,
                MissionProgressActivity.newInstance(Journey.app(), "p1")).setup();
        StandIn.waitUntil(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A saved draft reopens filled in; saving it again shows the waiting dialog until the server answers. */
    @Test
    public void saveDraftShowsWaitingDialog() {
        Social.signIn("13800000001");
        ARouter.getInstance().build("/ui/mission_new").withBoolean("isTempSave", true).withString("studyPlanId", "p1").navigation();
        // Only create() runs at first, so the form can be laid out before start and resume let the
        // saved plan load.
        ActivityController<MissionCreateActivity> controller =
                Robolectric.buildActivity(MissionCreateActivity.class, Journey.nextIntent()).create();
        MissionCreateActivity create = controller.get();
        RecyclerView form = create.findViewById(R.id.rv_mission);
        Journey.layOut(form); // the first frame lays the form out before the saved plan comes back, as on a device
        controller.start().resume().visible();
        // The saved plan is in once its two member rows appear; the name field then holds the
        // plan's name.
        StandIn.waitUntil(() -> Social.count(form, 123) == 2);
        assertEquals("新员工入职学习", ((MissionEditHolder) form.findViewHolderForAdapterPosition(0)).nameEdit.getText().toString());

        create.findViewById(R.id.tv_mission_save).performClick();
        // The latest dialog after the save click is the waiting dialog; it must be showing before
        // the server answers and gone once the screen finishes.
        ShareDialog waiting = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        StandIn.waitUntil(create::isFinishing);
        assertFalse(waiting.isShowing());
        assertEquals("暂存成功。", ShadowToast.getTextOfLatestToast());
    }

    /** With calendar access, each published task still running gets one reminder at 09:00 on its last day. */
    @Test
    public void publishedTaskGetsCalendarReminder() {
        shadowOf(Journey.app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ShadowContentResolver resolver = shadowOf(Journey.app().getContentResolver());
        // The cursor gives one row whose every column reads as 7, so the calendar id found by the
        // code is 7.
        resolver.setCursor(Uri.parse("content://com.android.calendar/calendars"), new BaseCursor() { // one calendar, id 7
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public int getInt(int column) {
                return 7;
            }

            // Closing is overridden as a no-op, so the code under test can close the cursor.
            @Override
            public void close() {
            }
        });
        Social.signIn("13800000001");
        openManagerTab(MissionForCreateFragment.class);
        // Opening the published tab is expected to make exactly two inserts; the first is checked
        // for the task's name, its plan id as customAppUri, and calendar id 7.
        StandIn.waitUntil(() -> resolver.getInsertStatements().size() == 2);
        ContentValues event = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("新员工入职学习", event.getAsString("title"));
        assertEquals("p1", event.getAsString("customAppUri"));
        assertEquals(7, (int) event.getAsInteger("calendar_id"));
    }
}
