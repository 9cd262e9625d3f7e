/*
 * Drives the password login screen against a fresh stub server in each test and checks what a
 * login leaves behind: the next screen, a stored token, the kept platforms, the chosen platform
 * and the saved password. The second account has not accepted the agreement, so its login stops at
 * the agreement page until the confirm button is clicked. Failed logins must each show their own
 * text and leave no token.
 */
package cn.com.brirerel.mooc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.WebLocalActivity;
import cn.com.brirerel.mooc.passwordmanager.PasswordDao;
import cn.com.brirerel.mooc.util.AppUtils;

/** Password login against the stand-in server: the token, platforms and account kept; the agreement gate; errors. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Journey.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void loginKeepsTokenPlatformsAndAccountThenOpensMain() {
        Journey.passwordLogin(Journey.loginScreen(), "13800000001", "123456");
        // Only the intent recorded for the main screen is checked, by class name; nothing builds
        // that screen here.
        assertEquals(HjMainActivity.class.getName(), Journey.nextIntent().getComponent().getClassName());
        assertEquals(32, AppUtils.getToken().length());
        assertEquals(2, LocalDataStore.getAllCloudPlatforms(Journey.app()).size());
        assertEquals("1", AppUtils.getPlatformId(Journey.app()));
        // The password is kept encrypted under platform "1" and the phone, so it is read back
        // through decrypt.
        assertEquals("123456", AppUtils.decrypt(PasswordDao.queryPassword(Journey.app(), "1", "13800000001").password));
    }

    @Test
    public void agreementPageComesFirstAndPostsTheAgreement() throws Exception {
        Journey.passwordLogin(Journey.loginScreen(), "13800000002", "123456");
        WebLocalActivity agreement = Journey.next(WebLocalActivity.class);
        // While the agreement page is open no token has been saved; one appears only after the
        // confirm click.
        assertEquals("", AppUtils.getToken());
        agreement.findViewById(R.id.tv_confirm).performClick();
        assertEquals(HjMainActivity.class.getName(), Journey.nextIntent().getComponent().getClassName());
        assertEquals(32, AppUtils.getToken().length());
        assertEquals("1", Journey.serverLogin("13800000002", "123456").getJSONObject("user").getString("is_agreement"));
    }

    @Test
    public void wrongPasswordUnknownPhoneAndBadInputShowTheirText() {
        PasswordLoginActivity login = Journey.loginScreen();
        Journey.passwordLogin(login, "13800000001", "654321");
        Journey.toast(login.getString(R.string.str_loginuser_error_2));
        Journey.passwordLogin(login, "13900000000", "123456");
        Journey.toast(login.getString(R.string.str_loginuser_error_4));
        Journey.passwordLogin(login, "12345", "123456");
        Journey.toast(login.getString(R.string.str_phone_input_error));
        assertEquals("", AppUtils.getToken());
        // After the three failed attempts on the same screen, no token was saved and no activity
        // was started.
        assertNull(shadowOf(Journey.app()).getNextStartedActivity());
    }
}
