package cn.com.brirerel.mooc.reader.drag;

import android.view.View;

/**
 * An interface via which the visibility of a view can be updated at stages during the drag.
 */
public interface DragVisibilityHandler {
    /** Set the visibility of the view */
    void setViewVisible(View v, boolean visible);
}
