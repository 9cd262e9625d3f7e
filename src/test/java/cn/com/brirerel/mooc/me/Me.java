package cn.com.brirerel.mooc.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.start.PasswordLoginActivity;
import cn.com.brirerel.mooc.start.StartActivity;
import cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard;
import cn.com.brirerel.openlibrary.prefs.CacheManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The "me" tests' user and host: sign in from StartActivity, open the me tab, follow started screens. */
final class Me {

    private Me() {
    }

    /** A fresh stand-in server and a signed-out app (its stores are singletons that outlive a test's application). */
    static void start() {
        StandIn.start();
        CacheManager cache = CacheManager.get(RuntimeEnvironment.getApplication());
        for (String key : new String[]{"token", "telephone", "Course_Choose", "Course_Choose_Temp", "account", "is_att_rank"}) {
            cache.remove(key);
        }
        ShadowToast.reset();
        // The tap guard's last tap time is a process static, while each test's clock starts anew.
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", 0L);
    }

    /** StartActivity, then a password login; the main screen opened on its "me" tab. */
    static HjMainActivity login(String phone) {
        Robolectric.buildActivity(StartActivity.class).setup();
        PasswordLoginActivity login = next(PasswordLoginActivity.class);
        type(login, R.id.et_phone_input, phone);
        type(login, R.id.et_password_input, "123456");
        click(login.findViewById(R.id.btn_login));
        HjMainActivity main = next(HjMainActivity.class);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        StandIn.waitUntil(() -> true);
        ShadowToast.reset();
        return main;
    }

    /** The next screen the app starts (system requests, such as for permissions, are passed over). */
    static Intent nextIntent() {
        final AtomicReference<Intent> next = new AtomicReference<>();
        StandIn.waitUntil(() -> {
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null && next.get().getComponent() != null;
        });
        return next.get();
    }

    /** The host starts the next activity, which must be of the given type. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a view of the screen and builds the screen it opens. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        click(from.findViewById(id));
        return next(type);
    }

    /** A tap a moment after the last one (the app drops taps within 500 ms of each other). */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String toast() {
        StandIn.waitUntil(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Lays a list out once it has more than position rows; the row's view. */
    static View row(RecyclerView list, int position) {
        StandIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapRow(RecyclerView list, int position) {
        click(row(list, position));
    }

    /** A password login straight to the stand-in server (no app code): its answer. */
    static JSONObject serverLogin(String phone, String password) throws Exception {
        String body = new JSONObject().put("phoneno", phone).put("password", password).put("type", "1").toString();
        Request request = new Request.Builder().url(System.getProperty("mooc.server") + "servlet/app/loginInUser")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }
}
