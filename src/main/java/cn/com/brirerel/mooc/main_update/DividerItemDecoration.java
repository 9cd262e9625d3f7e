/*
 * Draws a one-pixel divider after each attached child of a linear RecyclerView and reserves
 * matching space for it. The constructor's orientation picks the mode. VERTICAL lists get a
 * horizontal line under each item, and HORIZONTAL lists get a vertical line to its right.
 * getItemOffsets reserves that same strip, so onDraw paints into the gap instead of over the item.
 * The paint is a filled, anti-aliased brush in the divider color resource.
 */
package cn.com.brirerel.mooc.main_update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.brirerel.mooc.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation = 1;

    private Paint dividerPaint;

    /**
     * Thickness in pixels, used both for the reserved offset and the drawn rectangle, so the two
     * stay equal.
     */
    private int dividerSize = 1;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;

        // Any value other than the two LinearLayoutManager constants throws, so the else branches
        // in onDraw and getItemOffsets always mean HORIZONTAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(R.color.colorDivider));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * onDraw runs before the children are drawn, so the dividers sit beneath the item content.
     */
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //设置item偏移量。
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    //逐条绘制水平的分割线。
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        // Only currently attached children are visited, so off-screen items are not drawn.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with bottom 200 and bottom margin 8 gets a line from y 208 to 209,
            // spanning the padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    //逐条绘制竖直的分割线。
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the right margin, inside the strip that getItemOffsets reserved.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
