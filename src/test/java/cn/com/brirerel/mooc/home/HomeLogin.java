package cn.com.brirerel.mooc.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.start.PasswordLoginActivity;
import cn.com.brirerel.mooc.start.StartActivity;

/** The way in for the home tests: launch without a session, sign in on the login screen. */
final class HomeLogin {

    private HomeLogin() {
    }

    /**
     * Robolectric gives each test a new app and closes its databases, but the app's static singletons
     * (key-value store, databases, the last click time) outlive that: they start again here, as in a new process.
     */
    private static void freshProcess() {
        String[][] fields = {{"cn.com.brirerel.openlibrary.prefs.CacheManager", "instance"},
                {"cn.com.brirerel.openlibrary.cache.CacheManager", "instance"},
                {"cn.com.brirerel.mooc.db.DatabaseManager", "instance"}, {"cn.com.brirerel.mooc.db.LocalDataStore", "dbHelper"},
                {"cn.com.brirerel.mooc.tag.TagDatabase", "instance"}, {"cn.com.brirerel.mooc.tag.TagDao", "tagDatabase"},
                {"cn.com.brirerel.mooc.search.SearchDatabase", "instance"}, {"cn.com.brirerel.mooc.search.SearchHistory", "database"},
                {"cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard", "lastClickTime"}};
        try {
            for (String[] f : fields) {
                Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                field.set(null, field.getType() == long.class ? (Object) 0L : null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        HJApplication.releaseCourseSession();
    }

    private static Intent next() {
        final AtomicReference<Intent> next = new AtomicReference<>();
        StandIn.waitUntil(() -> {
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** StartActivity hands over to the login screen; a password login there opens the main screen (returned). */
    static Intent login(String phone) {
        freshProcess();
        Robolectric.buildActivity(StartActivity.class).setup();
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class, next()).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_input)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password_input)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Intent main = next();
        assertEquals(HjMainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    static HjMainActivity mainScreen(String phone) {
        return Robolectric.buildActivity(HjMainActivity.class, login(phone)).setup().get();
    }
}
