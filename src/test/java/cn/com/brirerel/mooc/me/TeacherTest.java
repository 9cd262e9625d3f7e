/*
 * Walks a teacher account and a learner account through the me tab with Robolectric. The teacher
 * opens the profile list from the account icon, then edits the name, a work experience entry and
 * the titles. Each edit is confirmed by polling the adapter's data or the row text with
 * StandIn.waitUntil. Dialogs are picked up through ShadowAlertDialog. Activities that a row
 * launches are built by hand from the intent taken with Journey.nextIntent. Their result is then
 * handed back to the profile screen with receiveResult, which is the step that makes the list show
 * the change. The learner test checks only that the teacher entries stay hidden.
 */
package cn.com.brirerel.mooc.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.teacher.TeacherBaseInfo;
import cn.com.brirerel.mooc.teacher.TeacherInfoActivity;
import cn.com.brirerel.mooc.teacher.WorkExperience;
import cn.com.brirerel.mooc.teacher.WorkExperienceActivity;

/** The teacher's own profile, reached from the teacher badge, and the me tab's teacher-only entries. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    @Before
    public void setUp() {
        // Paired with StandIn.stop in tearDown, which JUnit runs even when an assertion fails, so
        // a failed test does not leave the next one with a running StandIn.
        Journey.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void teacherReadsAndUpdatesHisProfile() {
        HjMainActivity main = Me.login("13800000001");
        // The account icon is polled rather than asserted because it becomes visible only after
        // login has finished; tapping it earlier would hit a hidden view.
        StandIn.waitUntil(() -> main.findViewById(R.id.iv_account).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_my_upload_course).getVisibility());
        TeacherInfoActivity info = Me.tap(main, R.id.iv_account, TeacherInfoActivity.class);
        RecyclerView list = info.findViewById(R.id.rv_teacher_info);
        // Row 12 is fetched before the count is checked; positions 0 to 12 make the 13 items the
        // assertion expects.
        Journey.row(list, 12);
        assertEquals(13, list.getAdapter().getItemCount());
        // The surname edit first shows a dialog of fields; confirming it opens the name dialog,
        // and the identity check on the next lines makes sure the dialog filled in is the new one
        // and not the first.
        Me.click(Journey.row(list, 1).findViewById(R.id.tv_surname_edit));
        AlertDialog fields = ShadowAlertDialog.getLatestAlertDialog();
        fields.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != fields);
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(nameDialog).getView()).setText("王晓");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Reads the saved name from the adapter's model at row 1 through the private row helper,
        // not from the row's view.
        StandIn.waitUntil(() -> "王晓".equals(((TeacherBaseInfo) row(list, 1).object).teacher_name));

        // Editing row 4 launches WorkExperienceActivity by intent; Robolectric does not start it,
        // so it is built from the captured intent and its result is later delivered by hand.
        Me.click(Journey.row(list, 4).findViewById(R.id.tv_workexperience_edit));
        Intent request = Journey.nextIntent();
        WorkExperienceActivity work = Robolectric.buildActivity(WorkExperienceActivity.class, request).setup().get();
        Journey.type(work, R.id.et_ositi, "培训经理");
        TextView save = work.findViewById(R.id.tv_confirm);
        // The confirm view is polled until it is enabled after the position has been typed;
        // clicking a disabled view would save nothing.
        StandIn.waitUntil(save::isEnabled);
        ShadowToast.reset(); // the name's save left the same toast
        Me.click(save);
        assertEquals(work.getString(R.string.str_op_success), Me.toast());
        // The result code is RESULT_CANCELED, yet the wait below expects the duty at row 4 to
        // become the typed value, so the profile refreshes on any returned result.
        shadowOf(info).receiveResult(request, Activity.RESULT_CANCELED, null);
        StandIn.waitUntil(() -> "培训经理".equals(((WorkExperience) row(list, 4).object).duty));

        Me.tapRow(list, 5); // 添加工作经历, then saved twice: the second save edits the new entry
        Intent add = Journey.nextIntent();
        WorkExperienceActivity added = Robolectric.buildActivity(WorkExperienceActivity.class, add).setup().get();
        Journey.type(added, R.id.et_companyname, "示例教育公司");
        Journey.type(added, R.id.et_ositi, "讲师");
        // Each of the two date rows opens a dialog that is confirmed with its preset date, which
        // fills both dates the save needs.
        for (int date : new int[]{R.id.rl_joinin_time, R.id.rl_joinout_time}) {
            Me.click(added.findViewById(date));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        TextView addSave = added.findViewById(R.id.tv_confirm);
        StandIn.waitUntil(addSave::isEnabled);
        Me.click(addSave);
        assertEquals(added.getString(R.string.str_op_success), Me.toast());
        // The second save also reports success; the count check below shows it adds no second
        // entry.
        Me.click(addSave);
        assertEquals(added.getString(R.string.str_op_success), Me.toast());
        shadowOf(info).receiveResult(add, Activity.RESULT_CANCELED, null);
        // Waits for the count to leave 13 and then requires exactly 14, so one added experience
        // gives one new row.
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() != 13);
        assertEquals(14, list.getAdapter().getItemCount());
    }

    /** Rows 9 and 10: the title 高级讲师 and the empty row that adds one. */
    @Test
    public void teacherEditsAndAddsTitles() {
        HjMainActivity main = Me.login("13800000001");
        StandIn.waitUntil(() -> main.findViewById(R.id.iv_account).getVisibility() == View.VISIBLE);
        RecyclerView list = Me.tap(main, R.id.iv_account, TeacherInfoActivity.class).findViewById(R.id.rv_teacher_info);
        Me.click(Journey.row(list, 9).findViewById(R.id.tv_acade_edit));
        nameTitle("首席讲师");
        // The title name is read from the row's view text at position 9, after the edit dialog has
        // been confirmed.
        StandIn.waitUntil(() -> "首席讲师".equals(Journey.text(list, 9, R.id.tv_acade_name)));
        // Row 10 is the empty row whose add area opens the same kind of name dialog as the edit.
        Me.click(Journey.row(list, 10).findViewById(R.id.rl_acade_add));
        nameTitle("高级培训师");
        StandIn.waitUntil(() -> "高级培训师".equals(Journey.text(list, 10, R.id.tv_acade_name)));

        // Opens the profile a second time from the main activity, so the asserted rows come from a
        // fresh load and not from the edited list.
        RecyclerView again = Me.tap(main, R.id.iv_account, TeacherInfoActivity.class).findViewById(R.id.rv_teacher_info);
        assertEquals("首席讲师", Journey.text(again, 9, R.id.tv_acade_name));
        assertEquals("高级培训师", Journey.text(again, 10, R.id.tv_acade_name));
        // The new title took position 10, so the add row has moved down to position 11.
        assertEquals(View.VISIBLE, Journey.row(again, 11).findViewById(R.id.rl_acade_add).getVisibility());
    }

    /**
     * Takes whatever AlertDialog was shown last, so it must run right after the click that opens
     * the title dialog; it types the name into the dialog's view and confirms.
     */
    private static void nameTitle(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void learnerSeesNoTeacherEntries() {
        // A learner account should see neither the account icon nor the upload-course entry.
        HjMainActivity main = Me.login("13800000003");
        TextView hours = main.findViewById(R.id.tv_class_hour_total);
        // The class hours text is waited for so that the GONE checks run after the page has
        // loaded, not against its state before loading.
        StandIn.waitUntil(() -> hours.getText().length() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.iv_account).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_my_upload_course).getVisibility());
    }

    /**
     * Casts the adapter to TeacherDetailAdapter, so a different adapter fails with a
     * ClassCastException; position indexes the adapter's item list directly.
     */
    private static DataModel row(RecyclerView list, int position) {
        return ((cn.com.brirerel.mooc.adapter.TeacherDetailAdapter) list.getAdapter()).getItems().get(position);
    }
}
