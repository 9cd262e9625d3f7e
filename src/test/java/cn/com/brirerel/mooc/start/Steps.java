package cn.com.brirerel.mooc.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.openlibrary.prefs.CacheManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/** What the user and the host do in the start tests: follow started screens, type, read toasts. */
final class Steps {

    private Steps() {
    }

    /** Starts the stand-in server and signs out: the app's stores are singletons that outlive a test's application. */
    static StubServer start() {
        StubServer server = StandIn.start();
        CacheManager cache = CacheManager.get(app());
        for (String key : new String[]{"token", "telephone", "Course_Choose", "Course_Choose_Temp", "is_agreement"}) {
            cache.remove(key);
        }
        ShadowToast.reset();
        return server;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity the app starts, once it has started one. */
    static Intent nextIntent() {
        final AtomicReference<Intent> next = new AtomicReference<>();
        StandIn.waitUntil(() -> {
            next.set(shadowOf(app()).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** The host starts the next activity, which must be of the given type. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launch without a stored token: the start screen hands over to the login screen. */
    static PasswordLoginActivity loginScreen() {
        Robolectric.buildActivity(StartActivity.class).setup();
        return next(PasswordLoginActivity.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void passwordLogin(PasswordLoginActivity login, String phone, String password) {
        type(login, R.id.et_phone_input, phone);
        type(login, R.id.et_password_input, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Waits until the latest toast shows the text. */
    static void toast(String text) {
        try {
            StandIn.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    /** A password login straight to the stand-in server (no app code): its answer. */
    static JSONObject serverLogin(String phone, String password) throws Exception {
        String body = new JSONObject().put("phoneno", phone).put("password", password).put("type", "1").toString();
        Request request = new Request.Builder().url(System.getProperty("mooc.server") + "servlet/app/loginInUser")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }
}
