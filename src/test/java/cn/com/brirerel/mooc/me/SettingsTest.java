/*
 * Drives screens reached from the me tab: the settings toggles and log out, the version check,
 * feedback, help and orders. setUp keeps the StubServer returned by Journey.start so a test can
 * publish a version on it, then logs in through Me.login. Each test taps its way with Me.tap and
 * uses StandIn.waitUntil where a screen fills in later.
 */
package cn.com.brirerel.mooc.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.MySettingActivity;
import cn.com.brirerel.mooc.message.FeedbackActivity;
import cn.com.brirerel.mooc.message.HelpNewActivity;
import cn.com.brirerel.mooc.order.MyOrderActivity;
import cn.com.brirerel.mooc.start.PasswordLoginActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Constants;
import stubserver.StubServer;

/** Settings (toggles, feedback, log out), help and orders, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private HjMainActivity main;
    /**
     * Kept so the version test can publish the version the server answers with.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Journey.start();
        main = Me.login("13800000001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void togglesAreKeptAndLogOutReturnsToLogin() {
        MySettingActivity settings = Me.tap(main, R.id.rl_setting, MySettingActivity.class);
        ToggleButton tof = settings.findViewById(R.id.tb_tof_show);
        // The flag after the tap is the opposite of the starting state: checked leads to flagOff,
        // unchecked to flagOn.
        boolean shown = tof.isChecked();
        Me.click(tof);
        assertEquals(shown ? Constants.flagOff : Constants.flagOn, AppUtils.getTofShowFlag());

        // Logging out opens the password login screen, empties the token and finishes settings.
        Me.click(settings.findViewById(R.id.rl_login_out));
        Journey.next(PasswordLoginActivity.class);
        assertEquals("", AppUtils.getToken());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void versionCheckOnTheLatestBuildIsNotForcedToUpdate() {
        int local = AppUtils.getVersionCode(main);
        // The server is given the app's own version code for both values, so the installed build
        // counts as current.
        server.publishVersion(local, local);
        MySettingActivity settings = Me.tap(main, R.id.rl_setting, MySettingActivity.class);
        shadowOf(settings).clearNextStartedActivities(); // the permission request on opening
        Me.click(settings.findViewById(R.id.rl_version_check));
        // The entry being enabled again marks the check as over.
        StandIn.waitUntil(() -> settings.findViewById(R.id.rl_version_check).isEnabled());
        // No screen is started, and the dialog shows the newest-version text.
        assertNull(shadowOf(settings).getNextStartedActivity());
        TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.alert_content);
        assertEquals(settings.getString(R.string.str_version_newest), shown.getText().toString());
    }

    @Test
    public void feedbackIsSentAndListedWithItsType() {
        FeedbackActivity feedback = Me.tap(Me.tap(main, R.id.rl_setting, MySettingActivity.class), R.id.rl_feedback, FeedbackActivity.class);
        Me.click(feedback.findViewById(R.id.btn_feedback_submit));
        // Submitting with nothing filled in gives the empty-feedback toast.
        assertEquals(feedback.getString(R.string.str_me_feedback_empty), Me.toast());
        // With the problem type chosen and text typed, submitting puts one entry with that text in
        // the history list.
        Me.click(feedback.findViewById(R.id.rb_feedback_problem));
        Journey.type(feedback, R.id.et_feedback, "视频无法播放");
        Me.click(feedback.findViewById(R.id.btn_feedback_submit));
        ListView history = feedback.findViewById(R.id.lv_feedback_history);
        StandIn.waitUntil(() -> history.getCount() == 1);
        assertEquals("视频无法播放", history.getItemAtPosition(0));
    }

    @Test
    public void helpGroupsItsQuestionsUnderTheirTypes() {
        HelpNewActivity help = Me.tap(main, R.id.rl_help_doc, HelpNewActivity.class);
        RecyclerView list = help.findViewById(R.id.rv_help);
        // The help list holds every question from the string array plus three more rows; its first
        // two rows are of types 240 and 241.
        int questions = help.getResources().getStringArray(R.array.me_help_items).length;
        assertEquals(questions + 3, list.getAdapter().getItemCount());
        assertEquals(240, list.getAdapter().getItemViewType(0));
        assertEquals(241, list.getAdapter().getItemViewType(1));
    }

    @Test
    public void ordersListTheUsersOrders() {
        MyOrderActivity orders = Me.tap(main, R.id.rl_my_order, MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_order);
        // The wait needs the first row to be of type 316; then exactly one order is expected.
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(0) == 316);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
