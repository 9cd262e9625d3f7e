package cn.com.brirerel.mooc.download.library;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts the download service, which takes the DownloadManager (restoring the user's queue from
 * the download records) and runs its tasks.
 */
public class DownloadManager2 {

    /** From API 26 a background start must be a foreground service; DownLoadService then posts its notification. */
    public static void startServiceWithIntent(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startDownloadService(Context context) {
        startServiceWithIntent(context, new Intent(context, DownLoadService.class));
    }

    /** Resumes the stored downloads of the signed-in user. */
    public static void restoreDownloads(Context context) {
        startDownloadService(context);
    }
}
