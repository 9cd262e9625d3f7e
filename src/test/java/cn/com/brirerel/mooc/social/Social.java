package cn.com.brirerel.mooc.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.start.PasswordLoginActivity;
import cn.com.brirerel.mooc.start.StartActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test support for the task and community tests: signing in, following started screens, list rows. */
final class Social {

    private Social() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh stand-in server and the account signed in to it as the login screen does. */
    static void signIn(String phone) {
        StandIn.start();
        signOut();
        HttpUtil.loginUser(app(), phone, "123456", "1", null);
        StandIn.waitUntil(() -> !AppUtils.getToken().isEmpty());
    }

    /** The app's stores outlive a test's application: no token, no platform chosen on an earlier server. */
    private static void signOut() {
        CacheManager cache = CacheManager.get(app());
        for (String key : new String[]{"token", "Course_Choose", "Course_Choose_Temp"}) {
            cache.remove(key);
        }
        ShadowToast.reset();
    }

    /** A fresh stand-in server, then the app from its start: the login screen, signed in, the main screen. */
    static HjMainActivity home(String phone) {
        StandIn.start();
        signOut();
        Robolectric.buildActivity(StartActivity.class).setup();
        PasswordLoginActivity login = next(PasswordLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone_input)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password_input)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        return next(HjMainActivity.class);
    }

    /** The next started activity of the given type; others the app starts meanwhile are passed over. */
    static <T extends Activity> T nextOf(Class<T> type) {
        Intent intent;
        do {
            intent = nextIntent();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent nextIntent() {
        AtomicReference<Intent> next = new AtomicReference<>();
        StandIn.waitUntil(() -> {
            next.set(shadowOf(app()).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** The host starts the next activity the app started, which must be of the given type. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished child's result back to the parent that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static List<DataModel> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        return adapter instanceof CourseListAdapter ? ((CourseListAdapter) adapter).getItems() : ((MixedItemAdapter) adapter).getItems();
    }

    static int count(RecyclerView list, int type) {
        int n = 0;
        for (DataModel row : rows(list)) {
            n += row.type == type ? 1 : 0;
        }
        return n;
    }

    static void waitRows(RecyclerView list, int type, int n) {
        StandIn.waitUntil(() -> count(list, type) == n);
    }

    /** The laid-out view of the row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    static int indexOf(RecyclerView list, int type) {
        List<DataModel> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).type == type) {
                return i;
            }
        }
        return -1;
    }
}
