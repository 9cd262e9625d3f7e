/*
 * A linear layout manager whose smoothScrollToPosition runs its own LinearSmoothScroller at a
 * fixed pace. The scroll direction comes from the manager's own computeScrollVectorForPosition,
 * and the pace depends on screen density.
 */
package cn.com.brirerel.mooc.course;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class CustomLayoutManager extends LinearLayoutManager {
    private Context context;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The stored context is never set, so the RecyclerView's context is used instead
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(this.context != null ? this.context : recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return CustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel at 50 ms per inch. At densityDpi 480 that
                // is about 0.104 ms per pixel, so a 1000 px scroll takes about 104 ms.
                return 50.0f / ((float) displayMetrics.densityDpi);
            }
        };
        // The target must be set before startSmoothScroll hands the scroller to the RecyclerView.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    protected CustomLayoutManager() {
        super(null);
    }
}
