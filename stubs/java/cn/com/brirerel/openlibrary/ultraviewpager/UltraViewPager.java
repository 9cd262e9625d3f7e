// Stand-in for the maker's openlibrary UltraViewPager (not served): a ViewPager in a frame with page dots,
// a tap listener, auto scroll that can wrap round to the first page, and a width:height ratio.
package cn.com.brirerel.openlibrary.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UltraViewPager extends FrameLayout {

    public enum Orientation { HORIZONTAL, VERTICAL }

    /** Pages scroll horizontally. */
    public enum ScrollMode { HORIZONTAL }

    private final ViewPager viewPager;
    private UltraViewPagerIndicator indicator;
    private View.OnClickListener clickListener;
    private final GestureDetector tapDetector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private float ratio;
    private boolean attached;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            scrollToNext();
            handler.postDelayed(this, autoScrollInterval);
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (indicator != null) indicator.requestLayout();
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) clickListener.onClick(UltraViewPager.this);
                return false;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = viewPager.getAdapter();
        if (old != null) old.unregisterDataSetObserver(dataObserver);
        viewPager.setAdapter(adapter);
        if (adapter != null) adapter.registerDataSetObserver(dataObserver);
        if (indicator != null) indicator.requestLayout();
    }

    public PagerAdapter getAdapter() {
        return viewPager.getAdapter();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /** Creates the page dots once; build() puts them on screen. */
    public UltraViewPagerIndicator initIndicator() {
        if (indicator == null) indicator = new UltraViewPagerIndicator(this);
        return indicator;
    }

    public UltraViewPagerIndicator getIndicator() {
        return indicator;
    }

    /** Auto scroll goes from the last page back to the first. */
    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    /** Turns the page every intervalMs milliseconds; 0 stops. */
    public void setAutoScroll(int intervalMs) {
        autoScrollInterval = intervalMs;
        restartAutoScroll();
    }

    /** Height is width / ratio when the width is fixed. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /**
     * This stub ignores the mode and always scrolls horizontally, unlike the library's
     * UltraViewPager, whose ScrollMode also offers VERTICAL scrolling.
     */
    public void setScrollMode(ScrollMode mode) {
    }

    private void scrollToNext() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null || adapter.getCount() < 2) return;
        int next = viewPager.getCurrentItem() + 1;
        if (next < adapter.getCount()) {
            viewPager.setCurrentItem(next, true);
        } else if (infiniteLoop) {
            // In this stub only auto scroll wraps, jumping straight back to page 0 without
            // animation; the library's infinite loop also lets the user swipe past either end.
            viewPager.setCurrentItem(0, false);
        }
    }

    private void restartAutoScroll() {
        handler.removeCallbacks(autoScroll);
        if (attached && autoScrollInterval > 0) handler.postDelayed(autoScroll, autoScrollInterval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(autoScroll);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
