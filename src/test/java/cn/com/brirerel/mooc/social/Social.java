package cn.com.brirerel.mooc.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;

import org.robolectric.Robolectric;

/** Test support for the task and community tests: signing in, list rows by type, results handed back. */
final class Social {

    private Social() {
    }

    /** A fresh stand-in server and the account signed in to it as the login screen does. */
    static void signIn(String phone) {
        Journey.start();
        HttpUtil.loginUser(Journey.app(), phone, "123456", "1", null);
        StandIn.waitUntil(() -> !AppUtils.getToken().isEmpty());
    }

    /** A fresh stand-in server, then the app from its start: the login screen, signed in, the main screen. */
    static HjMainActivity home(String phone) {
        Journey.start();
        return Journey.main(phone);
    }

    /** The next started activity of the given type; others the app starts meanwhile are passed over. */
    static <T extends Activity> T nextOf(Class<T> type) {
        return Robolectric.buildActivity(type, Journey.started(type)).setup().get();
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
