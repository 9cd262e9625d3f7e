/*
 * Shows toasts from any thread by posting the work to the main looper. One Toast is reused, so a
 * new message replaces the text of the current one instead of queuing behind it. A single shared
 * instance comes from getInstance, and the Toast is created on the first call using that call's
 * application context.
 */
package cn.com.brirerel.mooc.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static ToastUtil instance;
    private Toast toast = null;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 单例获取通用工具类
     */
    public static ToastUtil getInstance() {
        if (instance == null) {
            synchronized (ToastUtil.class) {
                if (instance == null) {
                    instance = new ToastUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 显示提示Toast
     *
     * @param context
     * @param message
     */
    public void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示提示Toast 重载
     *
     * @param context
     * @param message
     */
    public void showToast(Context context, int message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示提示Toast 重载（支持单例输出）
     *
     * @param context
     * @param message
     * @param duration 传入Toast.LENGTH_LONG  Toast.LENGTH_SHORT
     */
    public void showToast(final Context context, final String message, final int duration) {
        // 避免多次弹出时间过长
        if (TextUtils.isEmpty(message)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The toast field is only read and written on the main thread, so these runnables
                // need no locking. Once the toast exists, later calls ignore their context
                // argument.
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), message, duration);
                    toast.show();
                } else {
                    toast.setText(message);
                    toast.setDuration(duration);
                    toast.show();
                }
            }
        });
    }

    /**
     * 显示提示Toast 重载（支持单例输出）
     *
     * @param context
     * @param message
     * @param duration 传入Toast.LENGTH_LONG  Toast.LENGTH_SHORT
     */
    public void showToast(final Context context, final int message, final int duration) {
        // Treats message as a string resource id; unlike the String overload, it has no check for
        // empty text.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), message, duration);
                    toast.show();
                } else {
                    toast.setText(message);
                    toast.setDuration(duration);
                    toast.show();
                }
            }
        });
    }
}
