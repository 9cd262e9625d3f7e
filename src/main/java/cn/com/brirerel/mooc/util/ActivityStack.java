/*
 * Keeps one process-wide list of activities in the order they were added, and treats the last one
 * added as the top. finishAll finishes every entry. The single instance is created lazily on the
 * first getInstance call.
 */
package cn.com.brirerel.mooc.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private List<Activity> activities = new ArrayList<Activity>();
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Duplicates are not checked, so adding the same activity twice stores it twice.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public int getActivityCount() {
        return activities.size();
    }

    public void removeActivity(Activity activity) {
        try {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only calls finish on each entry and leaves the list unchanged; entries leave the list only
     * through removeActivity.
     */
    public void finishAll() {
        Logger.logDebug("ActivityManager", "activityList.size():" + activities.size());
        try {
            if (activities != null && activities.size() > 0) {
                for (Activity activity : activities) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the list is empty.
     */
    public Activity getTopActivity() {
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }

        return null;
    }
}
