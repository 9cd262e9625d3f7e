/*
 * Runs a floating "current/total" label over other apps. Each start command either updates the
 * label, creating the overlay window on first use, or stops the service; onDestroy removes the
 * window. If the overlay cannot be added, the label stays absent and the next update tries again.
 */
package cn.com.brirerel.mooc.record;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Floating page indicator while a paged list scrolls: operation 100 shows "current/total"
 * (current_page, total_page), operation 101 removes it and stops the service.
 */
public class RecyclerWindowService extends Service {

    private WindowManager windowManager;
    private TextView pageView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent (or no operation extra) gives operation 0, which does nothing.
        int operation = intent == null ? 0 : intent.getIntExtra("operation", 0);
        if (operation == 100) {
            showPage(intent.getIntExtra("current_page", 0), intent.getIntExtra("total_page", 0));
        } else if (operation == 101) {
            // stopSelf leads to onDestroy, which removes the label.
            stopSelf();
        }
        // Not sticky, so the system does not restart the service with a null intent after killing
        // it.
        return START_NOT_STICKY;
    }

    private void showPage(int currentPage, int totalPage) {
        // The window is added once and later calls only change its text.
        if (pageView == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            pageView = new TextView(this);
            pageView.setBackgroundColor(0xAA000000);
            pageView.setTextColor(0xFFFFFFFF);
            pageView.setPadding(24, 8, 24, 8);
            // TYPE_APPLICATION_OVERLAY is the overlay type apps use from Android O; the flags let
            // touches and focus pass through to the app underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // The label sits 120 pixels above the bottom edge.
            params.y = 120;
            try {
                windowManager.addView(pageView, params);
            } catch (RuntimeException e) {
                // no overlay permission: the indicator is not shown
                e.printStackTrace();
                // Clearing pageView lets the next update retry adding the window.
                pageView = null;
                return;
            }
        }
        pageView.setText(currentPage + "/" + totalPage);
    }

    @Override
    public void onDestroy() {
        // Only a window that was actually added is removed.
        if (pageView != null) {
            windowManager.removeView(pageView);
            pageView = null;
        }
        super.onDestroy();
    }
}
