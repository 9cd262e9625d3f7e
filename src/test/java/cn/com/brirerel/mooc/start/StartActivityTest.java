/*
 * Tests StartActivity's choice between the login and main screens. With no token, login opens; a
 * token the server accepts opens main; a token it refuses is cleared and login opens with the last
 * account of this platform filled in. When the server cannot be reached at all, a stored token
 * still opens main. Each case arranges the token before building StartActivity.
 */
package cn.com.brirerel.mooc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.util.AppUtils;

/** Launch: a stored token is verified and opens the main screen; none, or one the server refuses, opens login. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        Journey.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void launchPreparesTheUserDatabaseThenWithoutTokenOpensLogin() {
        // The launch performed by Journey.start has already prepared the user database and session
        // before the login screen appears.
        assertTrue(HJApplication.userDataReady);
        assertNotNull(HJApplication.getUserSession());
        Journey.loginScreen();
    }

    @Test
    public void storedTokenOpensMain() throws Exception {
        AppUtils.saveToken(Journey.app(), Journey.serverLogin("13800000003", "123456").getString("token"));
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(HjMainActivity.class.getName(), Journey.nextIntent().getComponent().getClassName());
    }

    @Test
    public void tokenTheServerRefusesGoesBackToLogin() {
        Journey.signIn("13800000001");
        // Signing in first keeps this account and its password for the platform; the token is then
        // replaced by one the server does not know.
        AppUtils.saveToken(Journey.app(), "expired");
        Robolectric.buildActivity(StartActivity.class).setup();
        PasswordLoginActivity login = Journey.next(PasswordLoginActivity.class);
        assertEquals("", AppUtils.getToken());
        // the account last signed in on this platform is filled in
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.et_phone_input)).getText().toString());
        assertEquals("123456", ((TextView) login.findViewById(R.id.et_password_input)).getText().toString());
    }

    @Test
    public void networkErrorWithTokenStillEntersMain() {
        AppUtils.saveToken(Journey.app(), "any");
        // Stopping the server before launch makes the token check fail with a network error rather
        // than a refusal.
        StandIn.stop();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(HjMainActivity.class.getName(), Journey.nextIntent().getComponent().getClassName());
    }
}
