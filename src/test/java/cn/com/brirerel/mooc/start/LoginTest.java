package cn.com.brirerel.mooc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        Steps.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void loginKeepsTokenPlatformsAndAccountThenOpensMain() {
        Steps.passwordLogin(Steps.loginScreen(), "13800000001", "123456");
        assertEquals(HjMainActivity.class.getName(), Steps.nextIntent().getComponent().getClassName());
        assertEquals(32, AppUtils.getToken().length());
        assertEquals(2, LocalDataStore.getAllCloudPlatforms(Steps.app()).size());
        assertEquals("1", AppUtils.getPlatformId(Steps.app()));
        assertEquals("123456", AppUtils.decrypt(PasswordDao.queryPassword(Steps.app(), "1", "13800000001").password));
    }

    @Test
    public void agreementPageComesFirstAndPostsTheAgreement() throws Exception {
        Steps.passwordLogin(Steps.loginScreen(), "13800000002", "123456");
        WebLocalActivity agreement = Steps.next(WebLocalActivity.class);
        assertEquals("", AppUtils.getToken());
        agreement.findViewById(R.id.tv_confirm).performClick();
        assertEquals(HjMainActivity.class.getName(), Steps.nextIntent().getComponent().getClassName());
        assertEquals(32, AppUtils.getToken().length());
        assertEquals("1", Steps.serverLogin("13800000002", "123456").getJSONObject("user").getString("is_agreement"));
    }

    @Test
    public void wrongPasswordUnknownPhoneAndBadInputShowTheirText() {
        PasswordLoginActivity login = Steps.loginScreen();
        Steps.passwordLogin(login, "13800000001", "654321");
        Steps.toast(login.getString(R.string.str_loginuser_error_2));
        Steps.passwordLogin(login, "13900000000", "123456");
        Steps.toast(login.getString(R.string.str_loginuser_error_4));
        Steps.passwordLogin(login, "12345", "123456");
        Steps.toast(login.getString(R.string.str_phone_input_error));
        assertEquals("", AppUtils.getToken());
        assertNull(shadowOf(Steps.app()).getNextStartedActivity());
    }
}
