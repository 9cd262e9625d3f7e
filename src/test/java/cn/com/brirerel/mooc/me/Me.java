package cn.com.brirerel.mooc.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.main_update.HjMainActivity;

/** The "me" tests' steps: the main screen on its "me" tab, taps a moment apart, the toast shown. */
final class Me {

    private Me() {
    }

    /** StartActivity, then a password login; the main screen opened on its "me" tab. */
    static HjMainActivity login(String phone) {
        HjMainActivity main = Robolectric.buildActivity(HjMainActivity.class, Journey.signIn(phone)).setup().get();
        Journey.tab(main, 3);
        StandIn.waitUntil(() -> true);
        ShadowToast.reset();
        return main;
    }

    /** Taps a view of the screen and builds the screen it opens. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        click(from.findViewById(id));
        return Journey.next(type);
    }

    /** A tap a moment after the last one (the app drops taps within 500 ms of each other). */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    static void tapRow(RecyclerView list, int position) {
        click(Journey.row(list, position));
    }

    static String toast() {
        StandIn.waitUntil(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }
}
