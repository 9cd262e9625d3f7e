/*
 * Drives drag-to-reorder and swipe-to-remove gestures for a RecyclerView through ItemTouchHelper,
 * and forwards each finished gesture to an ItemTouchAdapter. getMovementFlags picks the allowed
 * directions for each item from the layout manager's type and orientation, and locks the final
 * item of the adapter's list. A move calls adapter.moveItem with the dragged and target positions,
 * and a swipe calls adapter.removeItem. clearView resets the item's background once the gesture
 * ends.
 */
package cn.com.brirerel.mooc.bbs.touch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Supplies the item list used to find the last position, and receives the move and remove
     * calls.
     */
    private ItemTouchAdapter adapter;
    /**
     * Returned by isLongPressDragEnabled, so a long press starts a drag while this is true;
     * swipeEnabled does the same for swipes.
     */
    private boolean dragEnabled = true;
    private boolean swipeEnabled = true;

    public ItemTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        final int dragFlags;
        final int swipeFlags;
        int position = viewHolder.getAdapterPosition();
        // With an empty list this is -1, and an unbound holder also reports -1 as its position, so
        // that case gets no movement either.
        int last = adapter.getItems().size() - 1;
        // The last item can be neither dragged nor swiped
        if (position == last) {
            dragFlags = 0;
            swipeFlags = 0;
        } else {
            // GridLayoutManager extends LinearLayoutManager, so grids must be tested first;
            // otherwise a grid would take the linear branch and get swipe directions.
            if (lm instanceof GridLayoutManager || lm instanceof StaggeredGridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = 0;
            } else if (lm instanceof LinearLayoutManager) {
                final int layout = ((LinearLayoutManager) lm).getOrientation();
                if (layout == LinearLayoutManager.HORIZONTAL) {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    // In a horizontal list, items drag sideways and can only be swiped downward.
                    swipeFlags = ItemTouchHelper.DOWN;
                } else if (layout == LinearLayoutManager.VERTICAL) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    // In a vertical list, items drag up and down and can only be swiped to the
                    // left.
                    swipeFlags = ItemTouchHelper.LEFT;
                } else {
                    dragFlags = 0;
                    swipeFlags = 0;
                }
            } else {
                // Any other layout manager gets no drag and no swipe.
                dragFlags = 0;
                swipeFlags = 0;
            }
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the drag
        // from the new position.
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The item is removed whatever the swipe direction was.
        adapter.removeItem(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after the drag or swipe ends, so any background colour left on the item view is
        // cleared.
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
