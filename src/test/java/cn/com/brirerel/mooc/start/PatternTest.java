/*
 * Covers the gesture pattern: setting it from the settings screen while a token is saved, then
 * using it on the login screen in place of a password. The test calls onPatternDetected directly
 * with one fixed four-cell pattern, so exactly the same cells are drawn when setting and when
 * confirming. A phone whose account never set a pattern only gets a toast on the login screen.
 */
package cn.com.brirerel.mooc.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.MySettingActivity;
import cn.com.brirerel.mooc.pattern.app.ConfirmPatternActivity;
import cn.com.brirerel.mooc.pattern.app.SetPatternActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import me.zhanghai.android.patternlock.PatternView.Cell;

/** Setting a gesture pattern in the settings, then logging in with it (login type 2). */
@RunWith(RobolectricTestRunner.class)
public class PatternTest {

    /**
     * The top row left to right, then the middle row's right cell; setting and confirming both use
     * this one list.
     */
    private static final List<Cell> PATTERN = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2));

    @Before
    public void setUp() {
        Journey.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void setPatternThenLogInWithIt() throws Exception {
        // A token from a direct server login lets the settings screen act for this account without
        // passing through the login screen.
        AppUtils.saveToken(Journey.app(), Journey.serverLogin("13800000001", "123456").getString("token"));
        Robolectric.buildActivity(MySettingActivity.class).setup().get().findViewById(R.id.rl_pattern_set).performClick();
        SetPatternActivity set = Journey.next(SetPatternActivity.class);
        for (int i = 0; i < 2; i++) { // draw, continue, draw again, confirm
            set.onPatternDetected(PATTERN);
            set.findViewById(me.zhanghai.android.patternlock.R.id.pl_right_button).performClick();
        }
        Journey.toast(set.getString(R.string.str_op_success));

        // Clearing the token makes the login screen behave as for a signed-out user, while the
        // saved pattern remains.
        AppUtils.saveToken(Journey.app(), "");
        PasswordLoginActivity login = Journey.loginScreen();
        Journey.type(login, R.id.et_phone_input, "13800000001");
        login.findViewById(R.id.tv_pattern_login).performClick();
        Intent request = Journey.nextIntent();
        ConfirmPatternActivity confirm = Robolectric.buildActivity(ConfirmPatternActivity.class, request).setup().get();
        confirm.onPatternDetected(PATTERN);
        // The confirm screen finishes asynchronously after checking the pattern, so its result
        // code is read only once it is finishing.
        StandIn.waitUntil(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // The OK result is handed to the login screen by hand; it then records the main screen as
        // the next intent.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(HjMainActivity.class.getName(), Journey.nextIntent().getComponent().getClassName());
    }

    @Test
    public void patternLoginWithoutPatternSaysSo() {
        PasswordLoginActivity login = Journey.loginScreen();
        Journey.type(login, R.id.et_phone_input, "13800000002");
        login.findViewById(R.id.tv_pattern_login).performClick();
        // The second account has no pattern set, so the login screen answers with the no-pattern
        // text and stays.
        Journey.toast(login.getString(R.string.str_no_pattern));
    }
}
