/*
 * Draws five stars across the content width and turns a tap into a star count. onMeasure asks for
 * five 16 dp cells, and onDraw centres a star in each cell, filling those below star. onTouchEvent
 * maps the lift point to a cell and passes it to setStar, which clamps the value and redraws.
 */
package cn.com.brirerel.mooc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars, the first `star` of them filled. When clickable, a tap sets the stars.
 */
public class RatingBar extends View {

    private static final int COUNT = 5;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean mClickable = true;
    private int star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#F5A623"));
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setmClickable(boolean clickable) {
        this.mClickable = clickable;
    }

    public void setStar(int star) {
        // Clamped to 0..5, so a tap past the last cell still gives 5 stars.
        this.star = Math.max(0, Math.min(COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        int w = resolveSize(size * COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / COUNT;
        // The star size is the smaller of the cell width and the content height, so a stretched
        // view does not distort the stars. A radius of 0.45 of that size leaves a gap between
        // neighbours.
        float size = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom());
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            drawStar(canvas, cx, cy, size * 0.45f, i < star ? fillPaint : emptyPaint);
        }
    }

    private void drawStar(Canvas canvas, float cx, float cy, float r, Paint paint) {
        path.reset();
        // Ten points, 36 degrees apart, alternate between the outer radius r and an inner radius
        // of 0.4 r. They start straight up at -90 degrees, which gives a five-pointed star.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = (k % 2 == 0) ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (k == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When tapping is off, View's default handling takes the event and the rating cannot
        // change.
        if (!mClickable) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / COUNT;
            // The result is the cell index plus one. For example, width 200 with no padding gives
            // 40 px cells, so lifting at x 95 gives 2 + 1 = 3 stars.
            setStar((int) ((event.getX() - getPaddingLeft()) / cell) + 1);
        }
        // Returning true for every action keeps the gesture on this view so that ACTION_UP
        // arrives.
        return true;
    }
}
