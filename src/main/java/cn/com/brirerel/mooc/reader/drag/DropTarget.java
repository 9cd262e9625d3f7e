package cn.com.brirerel.mooc.reader.drag;

import android.graphics.Rect;

/**
 * Interface defining an object that can receive a drag.
 */
public interface DropTarget {

    /**
     * Handle an object being dropped on the DropTarget
     * <p/>
     * @param source DragSource where the drag started
     * @param x X coordinate of the drop location
     * @param y Y coordinate of the drop location
     * @param xOffset Horizontal offset with the object being dragged where the original
     *          touch happened
     * @param yOffset Vertical offset with the object being dragged where the original
     *          touch happened
     * @param dragView The DragView that's being dragged around on screen.
     * @param dragInfo Data associated with the object being dragged
     *
     */
    void onDrop(DragVisibilityHandler source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    /**
     * Takes the same parameters as onDrop, with the same meaning for source, offsets, dragView and
     * dragInfo.
     */
    void onDragEnter(DragVisibilityHandler source, int x, int y, int xOffset, int yOffset,
                     DragView dragView, Object dragInfo);

    void onDragOver(DragVisibilityHandler source, int x, int y, int xOffset, int yOffset,
                    DragView dragView, Object dragInfo);

    void onDragExit(DragVisibilityHandler source, int x, int y, int xOffset, int yOffset,
                    DragView dragView, Object dragInfo);

    boolean acceptDrop(DragVisibilityHandler source, int x, int y, int xOffset, int yOffset,
                       DragView dragView, Object dragInfo);

    /**
     * Fills the caller's Rect instead of returning a new one.
     */
    void getHitRect(Rect outRect);

    /**
     * These signatures match android.view.View, so a View subclass satisfies them without extra
     * code.
     */
    public int getLeft();

    public int getTop();

    /**
     * For a View, loc needs at least two elements and receives x, then y.
     */
    public void getLocationOnScreen(int[] loc);
}
