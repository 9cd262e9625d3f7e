/*
 * Static helpers that each build a notification with NotificationCompat.Builder and post it
 * through the Context's NotificationManager under a fixed id per kind: 1 for the generic one, 3
 * big text, 4 inbox, 5 big picture, 6 heads-up, 7 media actions. Posting a kind again therefore
 * replaces its earlier notification rather than adding one. Each sets DEFAULT_ALL for sound,
 * vibration and lights, and each opens an activity on tap through a PendingIntent with request
 * code 1, except the generic one when no class is given. No state is kept between calls.
 */
package cn.com.brirerel.mooc.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.jpush.EmptyActivity;

public class NotificationHelper {

    /**
     * 发送一个普通的本地通知，即模仿服务器向该手机客户端推送一条通知
     *
     * @param mContext   上下文
     * @param aClass     用于意图跳转
     * @param content    通知文字描述
     * @param extras     处理逻辑所需, 这里设置为 空json串即可
     * @param tittle     nofication title
     */
    public static void showNotification(Context mContext, Class aClass, String content, String extras, String tittle) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        //simulate notification transfer from server

        mBuilder.setTicker(content);
        // TextUtils.isEmpty treats null and "" alike, so a missing title, content or extras simply
        // leaves that field unset; extras appear as the sub text line.
        if (!TextUtils.isEmpty(tittle)) {
            mBuilder.setContentTitle(tittle);
        }
        if (!TextUtils.isEmpty(content)) {
            mBuilder.setContentText(content);
        }
        if (!TextUtils.isEmpty(extras)) {
            mBuilder.setSubText(extras);
        }

        //must be set. otherwise use default by application
        mBuilder.setSmallIcon(R.mipmap.jpush_notification_icon);

        //cancel after click
        mBuilder.setAutoCancel(true);

        // The large icon reuses the small-icon image, decoded from resources on every call.
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.jpush_notification_icon));

        // Without a target class no content intent is set.
        if (null != aClass) {

            Intent intent = new Intent(mContext, aClass);

            // Title, extras and content travel to the target activity under the keys "title",
            // "extras" and "content"; null values are stored as they are.
            intent.putExtra("title", tittle);
            intent.putExtra("extras", extras);
            intent.putExtra("content", content);

            // FLAG_UPDATE_CURRENT makes a repeat call with the same target class overwrite the
            // extras of the existing PendingIntent, so a tap delivers the newest text rather than
            // the first.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(
                            mContext,
                            1,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            //set click intent
            mBuilder.setContentIntent(pendingIntent);
        }
        //set sound vibrant, lights
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        @SuppressWarnings("deprecation")
        Notification mNotify = mBuilder.build();

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        //a notification with the same id replaces the previous one
        notificationManager.notify(
                1,
                mNotify
        );

    }

    /**
     * 宽样式
     */
    public static void showBigTextStyleNotification(Context mContext) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setContentTitle("BigTextStyle");
        mBuilder.setContentText("BigTextStyle演示示例");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notification));

        // The expanded view shows the big text, big content title and summary from the style; the
        // collapsed view keeps the title and content text set above.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText("\u8fd9\u91cc\u662f\u70b9\u51fb\u901a\u77e5\u540e\u8981\u663e\u793a\u7684\u6b63\u6587\uff0c\u53ef\u4ee5\u6362\u884c\u53ef\u4ee5\u663e\u793a\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f");
        bigTextStyle.setBigContentTitle("点击后的标题");
        bigTextStyle.setSummaryText("末尾只一行的文字内容");

        mBuilder.setStyle(bigTextStyle);

        //cancel after click
        mBuilder.setAutoCancel(true);
        //set click event
        mBuilder.setContentIntent(PendingIntent.getActivity(mContext, 1, new Intent(mContext, EmptyActivity.class), 0));

        //set sound, light, vibrent
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        @SuppressWarnings("deprecation")
        Notification notification = mBuilder.build();

        // The manager is looked up from the passed Context on every call; nothing is cached.
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(3, notification);
    }

    /**
     * 箱式
     */
    public static void showInboxStyleNotification(Context mContext) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setContentTitle("InboxStyle");
        mBuilder.setContentText("InboxStyle演示示例");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notification));

        // The five lines, big title and summary replace the content text when the notification is
        // expanded.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle("BigContentTitle")
                .addLine("第一行，第一行，第一行，第一行，第一行，第一行，第一行")
                .addLine("第二行")
                .addLine("第三行")
                .addLine("第四行")
                .addLine("第五行")
                .setSummaryText("SummaryText");

        mBuilder.setStyle(inboxStyle);

        //cancel after click
        mBuilder.setAutoCancel(true);
        //set click event
        mBuilder.setContentIntent(PendingIntent.getActivity(mContext, 1, new Intent(mContext, EmptyActivity.class), 0));

        //set sound, light, vibrent
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        @SuppressWarnings("deprecation")
        Notification notification = mBuilder.build();

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(4, notification);
    }

    /**
     * 大图
     */
    public static void showBigPictureStyleNotification(Context mContext) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

        mBuilder.setContentTitle("BigPictureStyle");
        mBuilder.setContentText("BigPicture演示示例");

        //must be set. otherwise use default by application
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notification));

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

        bigPictureStyle.setBigContentTitle("BigContentTitle");
        bigPictureStyle.setSummaryText("SummaryText");
        //设置图片
        bigPictureStyle.bigPicture(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notification));

        mBuilder.setStyle(bigPictureStyle);

        //cancel after click
        mBuilder.setAutoCancel(true);

        // Flag 0 reuses any existing PendingIntent for ImageActivity with request code 1
        // unchanged; the heads-up and media helpers build the same one, so all three share it, and
        // none carries extras.
        mBuilder.setContentIntent(PendingIntent.getActivity(mContext, 1, new Intent(mContext, ImageActivity.class), 0));

        @SuppressWarnings("deprecation")
        Notification mNotify = mBuilder.build();

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(5, mNotify);
    }

   /**
     * 显示横幅通知
     */
    public static void showHeadsUpNotification(Context mContext) {
        // Below API 21 a toast warns that no banner will appear, but the notification is still
        // built and posted.
        if (Build.VERSION.SDK_INT < 21) {
            Toast.makeText(mContext, "此类通知在Android 5.0以上版本才会有横幅有效！", Toast.LENGTH_SHORT).show();
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

        mBuilder.setContentTitle("横幅通知");
        mBuilder.setContentText("请在设置通知管理中开启消息横幅提醒权限");

        //must be set. otherwise use default by application
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notification));

        Intent nfIntent = new Intent(mContext, ImageActivity.class);
        // One PendingIntent serves both as the tap action and as the full-screen intent set below
        // with high priority, which on API 21 and above lets the system show the notification as a
        // heads-up banner.
        PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, 1, nfIntent, 0);
        //set click event
        mBuilder.setContentIntent(mPendingIntent);

        //用于设置全屏Intent
        mBuilder.setFullScreenIntent(mPendingIntent, true);
        //cancel after click
        mBuilder.setAutoCancel(true);

        @SuppressWarnings("deprecation")
        Notification mNotify = mBuilder.build();

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(6, mNotify);
    }

    /**
     * 媒体通知
     */
    public static void showMediaStyleNotification(Context mContext) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setContentTitle("MediaStyle");
        mBuilder.setContentText("Song Title");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notification));
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, 1, new Intent(mContext, ImageActivity.class), 0);

        // Unlike the other helpers this one does not set auto-cancel, so a tap leaves the
        // notification in place.
        mBuilder.setContentIntent(mPendingIntent);

        // Four icon-only actions with empty titles; previous, stop and next have no intent to
        // send, while play opens ImageActivity through the content PendingIntent.
        mBuilder.addAction(R.drawable.ic_previous_white, "", null);
        mBuilder.addAction(R.drawable.ic_stop_white, "", null);
        mBuilder.addAction(R.drawable.ic_play_arrow_white_18dp, "", mPendingIntent);
        mBuilder.addAction(R.drawable.ic_next_white, "", null);

        mBuilder.setShowWhen(false);

        @SuppressWarnings("deprecation")
        Notification mNotify = mBuilder.build();

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(7, mNotify);
    }

}
