package cn.com.brirerel.mooc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.brirerel.mooc.jpush.EmptyActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

/**
 * Receives the push broadcasts. An arriving notification is kept as a PushBundle under
 * "<userId>_<notification id>" and announced on EventBus, so the home page and the study plans
 * reload; an opened one starts EmptyActivity with its extras, which opens the main screen.
 */
public class EventReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** EventBus message; "background_event" means data changed on the server. */
    public static class Event {
        public String action;
        public String type;

        public Event(String action, String type) {
            this.action = action;
            this.type = type;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            PushBundle push = new PushBundle();
            push.content = extras.getString("cn.jpush.android.ALERT");
            try {
                JSONObject json = new JSONObject(extras.getString("cn.jpush.android.EXTRA", "{}"));
                push.typeId = json.optString("typeId");
                push.dataId = json.optString("dataId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int noticeID = extras.getInt("cn.jpush.android.NOTIFICATION_ID");
            CacheManager.getInstance(context).put(AppUtils.getUserId(context) + "_" + noticeID, push);
            EventBus.getDefault().post(new Event("background_event", "background_event"));
        } else if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent open = new Intent(context, EmptyActivity.class).putExtras(extras);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
    }
}
