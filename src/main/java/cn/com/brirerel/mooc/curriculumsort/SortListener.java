/*
 * Drag-sort events that a touch callback forwards to the list's owner.
 */
package cn.com.brirerel.mooc.curriculumsort;

/**
 * 拖拽排序接口
 */
public interface SortListener {

    void onItemMoved(int fromPosition, int toPosition);

    void onItemSwiped(int direction);

    void onDragFinished();
}
