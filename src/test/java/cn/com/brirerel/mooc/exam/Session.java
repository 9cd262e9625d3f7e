package cn.com.brirerel.mooc.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.exam.adapter.QuestionPagerAdapter;
import cn.com.brirerel.mooc.start.PasswordLoginActivity;
import cn.com.brirerel.mooc.start.StartActivity;

import cn.com.brirerel.openlibrary.prefs.CacheManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Test support for the exam tests: logging in through the login screen, and answering on a question page. */
final class Session {

    private Session() {
    }

    /** Launches the app against a fresh stand-in server and logs in on the login screen; returns the main screen's intent. */
    static Intent login(String phone) {
        start();
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity login = next(PasswordLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone_input)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password_input)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        return nextIntent();
    }

    static Intent nextIntent() {
        AtomicReference<Intent> next = new AtomicReference<>();
        StandIn.waitUntil(() -> {
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** The activity the app started next, which must be of the given type. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A fresh stand-in server, signed out: the app's key-value store is a singleton that outlives a test's application. */
    static void start() {
        StandIn.start();
        CacheManager cache = CacheManager.get(RuntimeEnvironment.getApplication());
        for (String key : new String[]{"token", "telephone", "Course_Choose", "Course_Choose_Temp"}) {
            cache.remove(key);
        }
        ShadowToast.reset();
    }

    /** The option list of question page position. */
    static ListView page(Activity exam, int position) {
        ViewPager pager = exam.findViewById(R.id.vp_exam_questions);
        pager.setCurrentItem(position, false);
        idle(300);
        QuestionPagerAdapter adapter = (QuestionPagerAdapter) pager.getAdapter();
        return ((android.support.v4.app.Fragment) adapter.instantiateItem(pager, position)).getView().findViewById(R.id.lv_options);
    }

    /** Taps row rows[i] of the list (row 1 is option A), then button (if not 0) on row buttonRow. */
    static void answer(ListView list, int buttonRow, int button, int... rows) {
        for (int row : rows) {
            list.performItemClick(list.getChildAt(row), row, row);
        }
        if (button != 0) {
            list.getChildAt(buttonRow).findViewById(button).performClick();
        }
        idle(300);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
