/*
 * Tests the two flows that open RegisterActivity from the login screen: SMS-code login, where an
 * unknown phone is registered and sent to the agreement page, and password reset. The StubServer
 * returned by Journey.start is kept so sendCode can read the code issued for a phone rather than
 * guess it. The SMS test tries a wrong code first to check its error text, then the real one.
 */
package cn.com.brirerel.mooc.start;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.main_update.WebLocalActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import stubserver.StubServer;

/** The login screen's links: SMS-code login (a new phone is registered) and password reset. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Journey.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Types the phone and asks for a code; returns the code the server texted. */
    private String sendCode(RegisterActivity screen, String phone) {
        Journey.type(screen, R.id.et_phone_input, phone);
        screen.findViewById(R.id.tv_send_code).performClick();
        // The code is issued asynchronously; reading sentCode before it is non-null would return
        // null.
        StandIn.waitUntil(() -> server.sentCode(phone) != null);
        return server.sentCode(phone);
    }

    private void confirm(RegisterActivity screen, String code) {
        Journey.type(screen, R.id.et_code_input, code);
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void smsLoginOfANewPhoneRegistersItAndAsksForTheAgreement() {
        Journey.loginScreen().findViewById(R.id.tv_sms_login).performClick();
        RegisterActivity sms = Journey.next(RegisterActivity.class);
        String code = sendCode(sms, "13900000009");
        // "000000" is not the code sent for this phone, so the code error shows and the screen
        // stays.
        confirm(sms, "000000");
        Journey.toast(sms.getString(R.string.str_code_error));
        confirm(sms, code);
        WebLocalActivity agreement = Journey.next(WebLocalActivity.class);
        agreement.findViewById(R.id.tv_confirm).performClick();
        assertEquals(HjMainActivity.class.getName(), Journey.nextIntent().getComponent().getClassName());
        assertEquals("13900000009", AppUtils.getUserPhone(Journey.app()));
    }

    @Test
    public void resetPasswordLogsInAndTheNewPasswordWorks() throws Exception {
        Journey.loginScreen().findViewById(R.id.tv_passowrd_forget).performClick();
        RegisterActivity reset = Journey.next(RegisterActivity.class);
        // The new password is typed before the code is requested; after confirming, a server login
        // with it gives result 1.
        Journey.type(reset, R.id.et_password_input, "654321");
        confirm(reset, sendCode(reset, "13800000003"));
        assertEquals(HjMainActivity.class.getName(), Journey.nextIntent().getComponent().getClassName());
        assertEquals(1, Journey.serverLogin("13800000003", "654321").getInt("result"));
    }
}
