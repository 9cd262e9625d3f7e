package cn.com.brirerel.mooc.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts the push service for the main screen; notifications then reach receiver/EventReceiver.
 */
public class JPushManager {

    public static void initPush(Context context) {
        JPushInterface.init(context.getApplicationContext());
    }
}
