// Stand-in for the maker's openlibrary TransparentRelativeLayout (not served): its background colour
// fades in as the scroll offset grows to maxOffset, and a TransparentListener hears the ratio.
package cn.com.brirerel.openlibrary.transparent.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.com.brirerel.openlibrary.transparent.TransparentListener;

public class TransparentRelativeLayout extends RelativeLayout {

    private int backgroundColor = Color.TRANSPARENT;
    private float maxOffset;
    private float ratio = -1;
    private TransparentListener listener;

    public TransparentRelativeLayout(Context context) {
        super(context);
    }

    public TransparentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorToBackGround(int color) {
        backgroundColor = color;
        applyBackground(Math.max(ratio, 0));
    }

    /** Offset in px at which the background is fully shown. */
    public void setMaxOffset(float maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setTransparentListener(TransparentListener listener) {
        this.listener = listener;
    }

    public void setScrollOffset(int offset) {
        float newRatio = maxOffset <= 0 ? 1f : Math.max(0f, Math.min(1f, offset / maxOffset));
        float oldRatio = ratio;
        ratio = newRatio;
        applyBackground(newRatio);
        if (listener == null) return;
        listener.onOffsetChanged(newRatio);
        if (newRatio == 0f && oldRatio != 0f) {
            listener.onHide(newRatio);
        } else if (newRatio == 1f && oldRatio != 1f) {
            listener.onShow(newRatio);
        }
    }

    private void applyBackground(float ratio) {
        int alpha = (int) (Color.alpha(backgroundColor) * ratio);
        setBackgroundColor((alpha << 24) | (backgroundColor & 0x00FFFFFF));
    }
}
