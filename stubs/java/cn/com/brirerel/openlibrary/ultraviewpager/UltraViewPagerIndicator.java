// Stand-in for the maker's openlibrary UltraViewPager indicator (not served): one dot per page, the
// current page's dot in the focus colour; the setters apply at once.
package cn.com.brirerel.openlibrary.ultraviewpager;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class UltraViewPagerIndicator extends View {

    private final UltraViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private UltraViewPager.Orientation orientation = UltraViewPager.Orientation.HORIZONTAL;
    private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    private int focusColor = Color.WHITE;
    private int normalColor = Color.GRAY;
    private int radius = 8;

    UltraViewPagerIndicator(UltraViewPager pager) {
        super(pager.getContext());
        this.pager = pager;
        pager.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    /** Puts the dots over the pages. */
    public UltraViewPagerIndicator build() {
        if (getParent() == null) {
            pager.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        }
        return this;
    }

    public UltraViewPagerIndicator setOrientation(UltraViewPager.Orientation orientation) {
        this.orientation = orientation;
        requestLayout();
        return this;
    }

    public UltraViewPagerIndicator setGravity(int gravity) {
        this.gravity = gravity;
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
            requestLayout();
        }
        return this;
    }

    public UltraViewPagerIndicator setFocusColor(int color) {
        focusColor = color;
        invalidate();
        return this;
    }

    public UltraViewPagerIndicator setNormalColor(int color) {
        normalColor = color;
        invalidate();
        return this;
    }

    /** Dot radius in px. */
    public UltraViewPagerIndicator setRadius(int radius) {
        this.radius = radius;
        requestLayout();
        return this;
    }

    private int pageCount() {
        PagerAdapter adapter = pager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Dots are one radius apart, with one radius of margin round the row.
        int along = count == 0 ? 0 : count * 2 * radius + (count - 1) * radius + 2 * radius;
        int across = count == 0 ? 0 : 4 * radius;
        if (orientation == UltraViewPager.Orientation.HORIZONTAL) {
            setMeasuredDimension(along, across);
        } else {
            setMeasuredDimension(across, along);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        int current = pager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            float along = 2 * radius + i * 3 * radius;
            float across = 2 * radius;
            paint.setColor(i == current ? focusColor : normalColor);
            if (orientation == UltraViewPager.Orientation.HORIZONTAL) {
                canvas.drawCircle(along, across, radius, paint);
            } else {
                canvas.drawCircle(across, along, radius, paint);
            }
        }
    }
}
