/*
 * Animates the bars by posting tick on the view's own message queue. startWave posts it once; each
 * run picks new heights, redraws and reposts itself after period ms. stopWave clears the flag and
 * removes the pending post, and onDraw then keeps showing the last heights.
 */
package cn.com.brirerel.mooc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A few vertical bars that jump to new heights every period ms while the wave runs, as a sign
 * that audio or video is playing.
 */
public class FrequencyView extends View {

    private static final int BARS = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] levels = {0.4f, 0.7f, 0.5f, 0.9f};
    private int period;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // This check ends the loop even when a run was already dispatched before stopWave
            // removed the callbacks.
            if (!running) return;
            for (int i = 0; i < BARS; i++) {
                // 0.2 plus up to 0.8 keeps each level in [0.2, 1.0), so a bar never shrinks to
                // nothing.
                levels[i] = 0.2f + random.nextFloat() * 0.8f;
            }
            invalidate();
            postDelayed(this, period);
        }
    };

    public FrequencyView(Context context) {
        this(context, null);
    }

    public FrequencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#4BB9F3"));
    }

    public void startWave(int period) {
        // The period is floored at 16 ms, so startWave(5) ticks every 16 ms. A call while the wave
        // is running only changes the period, because posting tick again would start a second
        // loop.
        this.period = Math.max(16, period);
        if (!running) {
            running = true;
            post(tick);
        }
    }

    public void stopWave() {
        running = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = (float) getWidth() / BARS;
        float barWidth = slot * 0.6f;
        for (int i = 0; i < BARS; i++) {
            float left = slot * i + (slot - barWidth) / 2;
            float top = getHeight() * (1 - levels[i]);
            canvas.drawRect(left, top, left + barWidth, getHeight(), paint);
        }
    }
}
