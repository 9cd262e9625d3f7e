/*
 * Adapts ItemTouchHelper drag events to a SortListener. It allows vertical drags in linear lists
 * and four-way drags in grids, reports each move as a pair of adapter positions, and signals when
 * a drag ends. Swiping is disabled by zero swipe flags, so onSwiped is not expected to fire.
 */
package cn.com.brirerel.mooc.curriculumsort;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * RecyclerView 拖拽排序的 {@link ItemTouchHelper} 回调。
 * <p>用法：
 * <pre>
 *     SortTouchCallback touchCallback = new SortTouchCallback(adapter);
 *     new ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView);
 * </pre>
 */
public class SortTouchCallback extends ItemTouchHelper.Callback {
    /**
     * May be null; every callback checks it before forwarding.
     */
    private SortListener listener;

    public SortTouchCallback(SortListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Keeps the default, which starts a drag on long press.
        return super.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Returning the default does not enable swiping here, because getMovementFlags grants no
        // swipe directions.
        return super.isItemViewSwipeEnabled();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        final int dragFlags;
        // The grid check must come first, because GridLayoutManager is a subclass of
        // LinearLayoutManager.
        if (layoutManager instanceof GridLayoutManager) {
            // 若是 GridLayoutManager，则需要上下左右4个方向

            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else if (layoutManager instanceof LinearLayoutManager) {
            // 若是 LinearLayoutManager，则只需要上下2个方向

            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        } else {

            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 得到被拖拽的viewHolder的Position
        int fromPosition = viewHolder.getAdapterPosition();
        // 得到拖拽到的目标item的Position
        int toPosition = target.getAdapterPosition();

        if (listener != null) {
            listener.onItemMoved(fromPosition, toPosition);
        }
        // Returning true tells ItemTouchHelper the move was applied, so the drag continues from
        // the new position.
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs once the drag or its settle animation ends. super resets the view first, then the
        // listener refreshes the list.
        super.clearView(recyclerView, viewHolder);
        if (listener != null) {
            listener.onDragFinished();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            listener.onItemSwiped(direction);
        }
    }

}
