/*
 * Writes reminder events tied to a plan id into the device calendar through the Calendar content
 * provider, and finds or removes them later by that id. Each event stores the plan id in its
 * customAppUri column, and the delete and query methods filter on that column. Before inserting,
 * ensureCalendarId takes the first calendar on the device, creating a local one for a fixed
 * account when none exists. Calendar read and write permissions must be granted before these
 * methods are called.
 */
package cn.com.brirerel.mooc.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

public class SystemCalendarUtil {
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * Identity of the calendar that insertLocalCalendar creates when the device has none.
     */
    private static String calendarName = "mooc";
    private static String accountName = "calendar@mail.example";
    private static String accountType = "com.android.exchange";
    private static String calendarDisplayName = "云教育账户";

    /**
     * A missing calendar or a rejected insert ends the method quietly; only a thrown exception is
     * logged as a failure.
     */
    public static void addCalendarEvent(Context context, String title, String description, long reminderTime, String plan_id) {
        try {
            int calId = ensureCalendarId(context);
            if (calId < 0) {
                return;
            }
            ContentValues event = new ContentValues();
            event.put("title", title);
            event.put("description", description);
            event.put("calendar_id", calId);
            // The plan id is stored in customAppUri so deleteCalendarEventByPlanId and
            // queryEventCustomAppUri can find this event again.
            event.put("customAppUri", plan_id);
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(reminderTime);//设置开始时间
            long start = mCalendar.getTime().getTime();
            // The event runs nine hours from the reminder time: 3600000 * 9 = 32,400,000 ms, which
            // still fits in an int before it is added to the long start.
            mCalendar.setTimeInMillis(mCalendar.getTime().getTime() + 3600000 * 9);
            long end = mCalendar.getTime().getTime();
            event.put("dtstart", start);
            event.put("dtend", end);
            event.put("hasAlarm", 1);//设置有闹钟提醒
            event.put("eventTimezone", "Asia/Shanghai");//这个是时区，必须有，
            //添加事件
            Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);
            if (newEvent == null) {
                return;
            }
            // 事件提醒的设定
            ContentValues values = new ContentValues();
            // The reminder is tied to the event by the row id parsed from the URI that the event
            // insert returned.
            values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
            // 提前一天提醒
            values.put(CalendarContract.Reminders.MINUTES, 60 * 24L);
            // METHOD_ALERT makes the reminder an on-device alert rather than email or SMS.
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri uri2 = context.getContentResolver().insert(Uri.parse(remindersUri), values);
            if (uri2 == null) {
                return;
            }
            Logger.logError("cal007", "SystemCalendarUtil.java addCalendarEvent 事件添加成功 title = " + title);
        } catch (Exception ex) {
            Logger.logError("cal007", "SystemCalendarUtil.java addCalendarEvent 事件添加失败 title = " + title);
        }
    }


    /**
     * Deletes only the first event whose customAppUri equals plan_id; any other matches stay.
     * Nothing happens when the query returns null or no rows, and the cursor is closed in every
     * case.
     */
    public static void deleteCalendarEventByPlanId(Context context, String plan_id) {
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(eventsUri), null, "customAppUri = ?", new String[]{plan_id}, null);
        try {
            if (eventCursor == null) {
                return;
            }
            if (eventCursor.getCount() > 0) {
                //取第一条与plan_id匹配的事件
                if (eventCursor.moveToFirst()) {
                    String title = eventCursor.getString(eventCursor.getColumnIndex("customAppUri"));
                    // Calendars._ID is the shared _id column name, so this reads the event's own
                    // row id.
                    int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));//取得id
                    Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                    int rows = context.getContentResolver().delete(deleteUri, null, null);
                    if (rows <= 0) {
                        Logger.logError("cal007", "SystemCalendarUtil.java deleteCalendarEventByPlanId 事件删除失败 plan_id = " + plan_id);
                    } else {
                        Logger.logError("cal007", "SystemCalendarUtil.java deleteCalendarEventByPlanId 事件删除成功 plan_id = " + plan_id);
                    }
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

    /**
     * Returns plan_id itself when an event carries it and an empty string otherwise, so a
     * non-empty result means such an event exists.
     */
    public static String queryEventCustomAppUri(Context context, String plan_id) {
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(eventsUri), null, "customAppUri = ?", new String[]{plan_id}, null);
        String querthPlan_id = "";
        if (eventCursor != null) {
            if (eventCursor.getCount() > 0) {
                //取第一条与plan_id匹配的事件
                if (eventCursor.moveToFirst()) {
                    querthPlan_id = eventCursor.getString(eventCursor.getColumnIndex("customAppUri"));
                }
            }
        }
        if (eventCursor != null) {
            eventCursor.close();
        }
        return querthPlan_id;
    }

    /**
     * Picks the first calendar row the provider returns, whatever its account, or -1 when the
     * query fails or there are no calendars.
     */
    private static int queryCalendarId(Context context) {
        Cursor calCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
        try {
            if (calCursor == null) {
                return -1;
            }
            int calendarNum = calCursor.getCount();
            if (calendarNum <= 0) {
                return -1;
            }
            calCursor.moveToFirst();
            return calCursor.getInt(calCursor.getColumnIndex(CalendarContract.Calendars._ID));
        } finally {
            if (calCursor != null) {
                calCursor.close();
            }
        }
    }


    private static long insertLocalCalendar(Context context) {
        TimeZone tz = TimeZone.getDefault(); // 获取默认时区

        ContentValues cv = new ContentValues();
        cv.put(CalendarContract.Calendars.NAME, calendarName);
        cv.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        cv.put(CalendarContract.Calendars.VISIBLE, 1);
        cv.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        cv.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, tz.getID());
        cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        cv.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // Inserting a calendar requires acting as a sync adapter, so CALLER_IS_SYNCADAPTER and the
        // account name and type go on the URI as query parameters.
        calendarUri = calendarUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).build();
        Uri result = context.getContentResolver().insert(calendarUri, cv);
        // Returns the new calendar's row id, or -1 when the provider rejects the insert.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Creates the local calendar only when none exists. It then queries again rather than using
     * the insert's id, so the result is again the first calendar row.
     */
    private static int ensureCalendarId(Context context) {
        int calId = queryCalendarId(context);
        if (calId >= 0) {
            return calId;
        }
        long rst = insertLocalCalendar(context);
        if (rst < 0) {
            return -1;
        }
        return queryCalendarId(context);
    }
}
