/*
 * Draws a circular progress ring: a full background circle with a progress arc on top, both
 * starting at the top of the circle. Colors and the dp radius come from styled attributes, and
 * onMeasure sizes the view and fixes the arc bounds. After a target percent is set, each draw
 * moves the arc one percent closer and schedules another draw 10 ms later until the target is
 * reached.
 */
package cn.com.brirerel.mooc.studyplan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.brirerel.mooc.R;

public class PercentageRing extends View
{
    private int progressColor;

    private int backgroundColor;

    private int ringRadius;

    private int centerX;

    private int centerY;

    private Paint progressPaint;

    private Paint backgroundPaint;

    private float startAngle;

    private float sweepAngle;

    RectF ringRect = new RectF();

    private RectF mArcBounds;

    private float targetPercent;

    private float displayedPercent;

    public PercentageRing(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Index 2 holds the progress color, 0 the background color and 1 the radius in dp; the
        // two-argument constructor below reads the same indexes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentageRing, defStyle, 0);
        progressColor = a.getColor(2, 0xFF6950A1);
        backgroundColor = a.getColor(0, 0x99636864);
        ringRadius = a.getInt(1, 50);
        // With the default of 50 dp on a screen of density 2 this gives 100 px.
        ringRadius = dpToPx(ringRadius);
        a.recycle();
        initPaints(context);
    }

    public PercentageRing(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentageRing);
        progressColor = a.getColor(2, 0xFF6950A1);
        backgroundColor = a.getColor(0, 0x99636864);
        ringRadius = a.getInt(1, 50);
        ringRadius = dpToPx(ringRadius);
        a.recycle();
        initPaints(context);
    }

    private int dpToPx(int dp)
    {
        // The cast truncates toward zero, so 3 dp at density 1.5 gives 4 px, not 4.5.
        return (int) (dp * this.getContext().getResources().getDisplayMetrics().density);
    }


    public PercentageRing(Context context)
    {
        this(context, null);
        initPaints(context);
    }

    private void initPaints(Context context)
    {
        // -90 degrees is the top of the circle, because Canvas angles start at three o'clock and
        // grow clockwise.
        this.startAngle = -90.0f;
        this.sweepAngle = 0f;
        this.displayedPercent = 0f;

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 7.5% of the radius, so a 100 px radius gives a 7.5 px ring.
        progressPaint.setStrokeWidth((float) (ringRadius * 0.075));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth((float) (ringRadius * 0.075));
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(widthMeasureSpec));
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // When the radius is wider than half the measured width, it is shrunk to fit: with centerX
        // 100 it becomes 100 - 7.5, truncated to 92. Both stroke widths are then recomputed as 6.9
        // px.
        if (ringRadius > centerX)
        {
            ringRadius = centerX;
            ringRadius = (int) (centerX - ringRadius * 0.075);
            progressPaint.setStrokeWidth((float) (ringRadius * 0.075));
            backgroundPaint.setStrokeWidth((float) (ringRadius * 0.075));
        }
        ringRect.left = centerX - ringRadius;
        ringRect.top = centerY - ringRadius;
        ringRect.right = centerX + ringRadius;
        ringRect.bottom = centerY + ringRadius;
        // mArcBounds refers to the same RectF as ringRect, so onDraw sees these bounds; a measure
        // pass must happen before the first draw.
        mArcBounds = ringRect;
    }

    private int measureSize(int measureSpec)
    {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY)
        {
            return size;
        }
        else
        {
            // Leaves room for the stroke: the diameter plus 7.5% on each side, so a 100 px radius
            // asks for 215 px. AT_MOST caps this at the parent's size, and UNSPECIFIED returns it
            // unchanged.
            int requestSize = (int) ((ringRadius * 1.075) * 2);
            if (mode == MeasureSpec.AT_MOST)
                return Math.min(requestSize, size);
            else
                return requestSize;
        }
    }

    @Override protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawArc(mArcBounds, startAngle, 360, false, backgroundPaint);
        canvas.drawArc(mArcBounds, startAngle, sweepAngle, false, progressPaint);
        // Each frame adds 1 percent and 3.6 degrees (360 / 100), then asks for a redraw in 10 ms,
        // so going from 0 to 75 takes 75 frames, at least 750 ms. The loop only climbs; a lower
        // target leaves the arc where it is.
        if (displayedPercent < targetPercent)
        {
            displayedPercent += (float) 1.0;
            sweepAngle = (float) (sweepAngle + 3.6);
            postInvalidateDelayed(10);
        }
    }

    public void setTargetPercent(int percent)
    {
        // Only stores the target; the arc moves toward it as draws occur.
        targetPercent = percent;
    }

}
