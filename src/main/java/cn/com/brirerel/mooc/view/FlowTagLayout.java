/*
 * Wraps child views into rows. onMeasure and onLayout walk the children in the same order with the
 * same wrap test, so the measured size matches the laid-out positions, and both skip GONE
 * children. Each child gets a click listener when it is added. That listener applies
 * tagCheckedMode to the selected states and then calls the OnTagClickListener. Both values are
 * read at tap time, so they may be set before or after the children.
 */
package cn.com.brirerel.mooc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (tags) out left to right, wrapping to a new row when one is full, and reports
 * taps on them. Checked mode 0 only reports taps; 1 keeps one tag selected; 2 toggles each tag.
 */
public class FlowTagLayout extends ViewGroup {

    private int tagCheckedMode;
    private OnTagClickListener onTagClickListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int mode) {
        this.tagCheckedMode = mode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // The position is looked up with indexOfChild at tap time, so it stays right after other
        // children are inserted or removed. Setting this listener replaces any listener the child
        // already had.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = indexOfChild(v);
                // Mode 1 leaves only the tapped child selected: tapping index 2 of four clears 0,
                // 1 and 3. Modes other than 1 and 2 never touch selection.
                if (tagCheckedMode == 1) {
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setSelected(i == position);
                    }
                } else if (tagCheckedMode == 2) {
                    v.setSelected(!v.isSelected());
                }
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(FlowTagLayout.this, v, position);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Under an UNSPECIFIED width the spec size carries no limit, so rows never wrap and every
        // child stays on one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            // The lineWidth > 0 check puts a child wider than the row on a row by itself instead
            // of first opening an empty row. For example, maxWidth 300 with widths 120, 120 and
            // 100 gives rows of 240 and 100.
            if (bounded && lineWidth > 0 && lineWidth + cw > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The last row is never closed inside the loop, so its width and height are added here.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + cw > right) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
