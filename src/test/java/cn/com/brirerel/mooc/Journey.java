package cn.com.brirerel.mooc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.reader_deserted.WebViewActivity;
import cn.com.brirerel.mooc.start.PasswordLoginActivity;
import cn.com.brirerel.mooc.start.StartActivity;
import cn.com.brirerel.openlibrary.prefs.CacheManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/** What the user and the host do in the tests: sign in from StartActivity, follow started screens, type, tap rows, read toasts. */
public final class Journey {

    private Journey() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh stand-in server and a signed-out app, no toast shown yet. */
    public static StubServer start() {
        StubServer server = StandIn.start();
        CacheManager cache = CacheManager.get(app());
        for (String key : new String[]{"token", "telephone", "Course_Choose", "Course_Choose_Temp", "is_agreement", "account", "is_att_rank"}) {
            cache.remove(key);
        }
        ShadowToast.reset();
        return server;
    }

    /** Launch without a stored token: the start screen hands over to the login screen. */
    public static PasswordLoginActivity loginScreen() {
        Robolectric.buildActivity(StartActivity.class).setup();
        return next(PasswordLoginActivity.class);
    }

    public static void passwordLogin(PasswordLoginActivity login, String phone, String password) {
        type(login, R.id.et_phone_input, phone);
        type(login, R.id.et_password_input, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Launch, then a password login (123456) on the login screen: the main screen's intent. */
    public static Intent signIn(String phone) {
        passwordLogin(loginScreen(), phone, "123456");
        Intent main = nextIntent();
        assertEquals(HjMainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** signIn on a fresh stand-in server. */
    public static Intent login(String phone) {
        start();
        return signIn(phone);
    }

    /** signIn, and the host starts the main screen. */
    public static HjMainActivity main(String phone) {
        return Robolectric.buildActivity(HjMainActivity.class, signIn(phone)).setup().get();
    }

    /** The main screen's tab: 2 learn/practice/exam, 3 me. */
    public static void tab(HjMainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(index).select();
    }

    /** The next activity the app starts; permission requests, which the host answers itself, are passed over. */
    public static Intent nextIntent() {
        AtomicReference<Intent> next = new AtomicReference<>();
        StandIn.waitUntil(() -> {
            next.set(shadowOf(app()).getNextStartedActivity());
            return next.get() != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.get().getAction());
        });
        return next.get();
    }

    /** The host starts the next activity, which must be of the given type. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity of that type the app started (others started before it are passed over). */
    public static Intent started(Class<? extends Activity> type) {
        AtomicReference<Intent> found = new AtomicReference<>();
        StandIn.waitUntil(() -> {
            for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found.set(i);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** The class of the next activity the app starts. */
    public static String nextScreen() {
        return nextIntent().getComponent().getClassName();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the latest toast shows the text. */
    public static void toast(String text) {
        try {
            StandIn.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Once the list has more than position rows, lays it out with that row in view: the row's view. */
    public static View row(RecyclerView list, int position) {
        StandIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        layOut(list);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** One frame of the list on a 1080 x 1920 screen, without running the main looper. */
    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    public static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The text of a view in the row at position. */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** A password login straight to the stand-in server (no app code): its answer. */
    public static JSONObject serverLogin(String phone, String password) throws Exception {
        String body = new JSONObject().put("phoneno", phone).put("password", password).put("type", "1").toString();
        Request request = new Request.Builder().url(System.getProperty("mooc.server") + "servlet/app/loginInUser")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** Runs the next service of that type the app started, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> ServiceController<T> runStartedService(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedService();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app()).getNextStartedService();
        }
        if (intent == null) {
            throw new AssertionError("the app started no " + type.getSimpleName());
        }
        return Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** The page of the book the reader shows. */
    public static String readerText(WebViewActivity reader) throws Exception {
        String shown = shadowOf((WebView) reader.findViewById(R.id.wv_epub)).getLastLoadedUrl();
        return new String(Files.readAllBytes(new File(Uri.parse(shown).getPath()).toPath()), StandardCharsets.UTF_8);
    }

    /** The video view of the player dialog. */
    public static VideoView videoOf(Dialog dialog) {
        return (VideoView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }
}
