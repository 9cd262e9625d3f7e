package cn.com.brirerel.mooc.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.start.PasswordLoginActivity;
import cn.com.brirerel.mooc.start.StartActivity;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The learner 13800000003 (courses c1, c2; plan p1) and what the tests do as that user. */
final class Learner {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** From the start screen through the login screen to the main screen, on a fresh stand-in server. */
    static HjMainActivity signIn() {
        StandIn.start();
        Robolectric.buildActivity(StartActivity.class).setup();
        PasswordLoginActivity login = next(PasswordLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone_input)).setText("13800000003");
        ((EditText) login.findViewById(R.id.et_password_input)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        return next(HjMainActivity.class);
    }

    /** The main screen's tab: 2 learn/practice/exam, 3 me. */
    static void tab(HjMainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(index).select();
    }

    /**
     * The learner has listened to the audio lesson m13 of course c1 up to 12 s (the player's record),
     * once the home page has kept the learner's courses.
     */
    static void listenedToLesson() {
        StandIn.waitUntil(() -> LocalDataStore.getCourse(app(), "c1") != null);
        MaterialBean audio = new MaterialBean();
        audio.courseID = "c1";
        audio.materialID = "m13";
        audio.materialName = "课程讲解（音频）";
        audio.materialType = BaseBean.MaterialType.AUDIO;
        LocalDataStore.saveMaterials(app(), Collections.singletonList(audio));
        LocalDataStore.saveVideoProgress(app(), "5", "m13", 12000, "");
    }

    /** The host starts the next activity the app starts, which must be of the given type. */
    static <T extends Activity> T next(Class<T> type) {
        AtomicReference<Intent> next = new AtomicReference<>();
        StandIn.waitUntil(() -> {
            next.set(shadowOf(app()).getNextStartedActivity());
            // the host answers implicit requests (permissions) itself
            return next.get() != null && next.get().getComponent() != null;
        });
        assertEquals(type.getName(), next.get().getComponent().getClassName());
        return Robolectric.buildActivity(type, next.get()).setup().get();
    }

    /** Lays the list out and taps its row at position. */
    static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The text of a view in the row at position (laid out by tap). */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The class of the next activity the app starts. */
    static String nextScreen() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }
}
