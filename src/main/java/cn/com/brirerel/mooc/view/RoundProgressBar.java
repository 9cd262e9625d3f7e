/*
 * Draws a ring sized to the view's shorter side: a grey full circle with a blue arc over it that
 * sweeps clockwise from the top by the progress percentage, and the percentage text centred
 * inside. setProgress clamps the value and calls invalidate, and onDraw then rebuilds the geometry
 * from the current width and height. The two paints and the oval are created once and reused on
 * every draw.
 */
package cn.com.brirerel.mooc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top by progress out of 100, with the percentage inside.
 */
public class RoundProgressBar extends View {

    /**
     * Both the grey track and the blue arc use this paint, so onDraw sets its colour before each
     * drawArc; between frames it keeps the blue from the last draw.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke and text sizes are in density-independent units; at density 3 the stroke is
        // 12 px and the text 36 px.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so the sweep never goes past a full turn: 150 becomes 100 and -5
        // becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Centres a square of the shorter side and insets it by half the stroke, because a stroke
        // is drawn centred on the oval's edge. For a 200 x 100 view with a 4 px stroke, size is
        // 100, left is 50 + 2 = 52, top is 0 + 2 = 2, and the oval runs from 52,2 to 148,98.
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        ringPaint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#4BB9F3"));
        // -90 degrees is the top of the circle, and the float sweep for progress 25 is 360 * 25 /
        // 100 = 90 degrees, a quarter turn.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
        // ascent is negative and descent positive, so subtracting half their sum from the middle
        // of the view centres the glyphs vertically instead of sitting them on the centre line.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
    }
}
