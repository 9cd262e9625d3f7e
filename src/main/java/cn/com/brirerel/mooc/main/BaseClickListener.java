package cn.com.brirerel.mooc.main;

import android.view.View;

/**
 * Click listener that drops a repeat tap arriving within MIN_INTERVAL ms of the last one it passed.
 */
public abstract class BaseClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 800;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
