/*
 * Covers the me tab's account screens for a signed-in user: class hours, the profile form and the
 * password change. setUp runs Journey.start and Me.login, leaving the main screen on its me tab;
 * tests then open screens with Me.tap, type with Journey.type and read messages through Me.toast.
 * Saved changes are confirmed on the server side by logging in again through Journey.serverLogin
 * and reading its JSON reply.
 */
package cn.com.brirerel.mooc.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.main.AccountMessageActivity;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.MySettingActivity;
import cn.com.brirerel.mooc.start.PasswordModiActivity;
import cn.com.brirerel.mooc.util.AppUtils;

/** The me tab's account jobs: class hours and the profile form, changing the password, and the forms' rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The main screen from Me.login, on its me tab, where every test starts tapping.
     */
    private HjMainActivity main;

    @Before
    public void setUp() {
        Journey.start();
        main = Me.login("13800000001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void meTabShowsClassHoursAndTheEditedProfileReachesTheServer() throws Exception {
        TextView total = main.findViewById(R.id.tv_class_hour_total);
        // The class hour total filling in shows the data has arrived before the profile is opened.
        StandIn.waitUntil(() -> total.getText().length() > 0);
        // Tapping the avatar opens the profile form.
        AccountMessageActivity profile = Me.tap(main, R.id.civ_account_img, AccountMessageActivity.class);
        Journey.type(profile, R.id.et_account_name, "王明");
        Journey.type(profile, R.id.et_account_email, "wm@example.com");
        Me.click(profile.findViewById(R.id.tv_confirm));
        // The form finishing marks the save as done; only then is the server asked for the user.
        StandIn.waitUntil(profile::isFinishing);
        // A fresh login returns the stored user, whose name and email must equal the typed ones.
        JSONObject user = Journey.serverLogin("13800000001", "123456").getJSONObject("user");
        assertEquals("王明 wm@example.com", user.getString("user_name") + " " + user.getString("user_email"));
    }

    @Test
    public void passwordIsChangedOnlyWithTheRightOldOne() throws Exception {
        MySettingActivity settings = Me.tap(main, R.id.rl_setting, MySettingActivity.class);
        PasswordModiActivity modi = Me.tap(settings, R.id.rl_password_modi, PasswordModiActivity.class);
        // The token before the change; a successful change must leave a different one.
        String token = AppUtils.getToken();
        // With a wrong old password the change is refused with the failure toast.
        fill(modi, "000000", "abcdef", "abcdef");
        assertEquals(modi.getString(R.string.str_me_password_modi_failed), Me.toast());
        fill(modi, "123456", "abcdef", "abcdef");
        StandIn.waitUntil(modi::isFinishing);
        // After the right old password the token has changed, and the new password logs in with
        // result 1.
        assertNotEquals(token, AppUtils.getToken());
        assertEquals(1, Journey.serverLogin("13800000001", "abcdef").getInt("result"));
    }

    @Test
    public void formsCheckTheirFieldsBeforeSending() {
        AccountMessageActivity profile = Me.tap(main, R.id.civ_account_img, AccountMessageActivity.class);
        // A name of a single space is reported as missing.
        Journey.type(profile, R.id.et_account_name, " ");
        Me.click(profile.findViewById(R.id.tv_confirm));
        assertEquals(profile.getString(R.string.str_me_name_required), Me.toast());
        Journey.type(profile, R.id.et_account_name, "王明");
        // This email is rejected as invalid, and the form is still open after both errors.
        Journey.type(profile, R.id.et_account_email, "wm@example");
        Me.click(profile.findViewById(R.id.tv_confirm));
        assertEquals(profile.getString(R.string.str_me_email_invalid), Me.toast());
        assertFalse(profile.isFinishing());

        // A fresh password screen; each fill below breaks one rule: empty, too short, not
        // matching, and the same as the old password.
        PasswordModiActivity modi = Me.tap(Me.tap(main, R.id.rl_setting, MySettingActivity.class), R.id.rl_password_modi, PasswordModiActivity.class);
        fill(modi, "123456", "", "");
        assertEquals(modi.getString(R.string.str_me_password_empty), Me.toast());
        fill(modi, "123456", "abc", "abc");
        assertEquals(modi.getString(R.string.str_me_password_short), Me.toast());
        fill(modi, "123456", "abcdef", "abcdeg");
        assertEquals(modi.getString(R.string.str_me_password_mismatch), Me.toast());
        fill(modi, "123456", "123456", "123456");
        assertEquals(modi.getString(R.string.str_me_password_same), Me.toast());
    }

    /**
     * Fills old, new and repeated password, then submits through Me.click, whose pause keeps the
     * tap from being dropped by the app's 500 ms tap guard.
     */
    private static void fill(PasswordModiActivity modi, String old, String password, String again) {
        Journey.type(modi, R.id.et_old_password, old);
        Journey.type(modi, R.id.et_new_password, password);
        Journey.type(modi, R.id.et_confirm_password, again);
        Me.click(modi.findViewById(R.id.btn_password_modi));
    }
}
