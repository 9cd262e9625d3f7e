/*
 * Watches a RecyclerView laid out by a LinearLayoutManager and does two jobs. onScrolled calls
 * onLoadMore for the next page of 10 once the last loaded rows are on screen and fewer than
 * totalCount items are loaded, and calls onReachEnd when all are loaded. While the list moves,
 * onScrollStateChanged runs a Timer that sends the current and total page numbers to
 * RecyclerWindowService every 100 ms. On idle it cancels the timer and sends the stop operation.
 * Callers set totalCount through setTotalCount, and subclasses supply the two abstract callbacks.
 */
package cn.com.brirerel.mooc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.brirerel.mooc.record.RecyclerWindowService;
import cn.com.brirerel.mooc.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**     
 * 说明：实现分页列表滚动到底部时自动加载更多数据
 */
public abstract class PagingScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Item count seen when loading was last unlocked. Another page is only requested after the
     * count grows past it, and setTotalCount resets it to 0.
     */
    private int previousCount = 0;
    private int totalCount; // 总记录条数
    private boolean waiting = true; // 等待加载更多的标志位，如果为false才能开始加载更多的数据
    /**
     * Last page requested. It is incremented before each onLoadMore, so the first request asks for
     * page 1, and it only goes back to 0 through resetPageIndex.
     */
    public int pageIndex = 0;

    private LinearLayoutManager layoutManager;

    /**
     * Snapshot values written by onScrolled on every scroll event.
     */
    int visibleCount;
    int itemCount;
    int firstVisible;

    private Context context;

    public PagingScrollListener(LinearLayoutManager layoutManager, Context context, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * A negative total is ignored and the old value kept, but previousCount is reset to 0 either
     * way.
     */
    public void setTotalCount(int totalCount) {
        previousCount = 0;
        if (totalCount >= 0) this.totalCount = totalCount;
    }

    public void resetPageIndex(){
        pageIndex = 0;
    }

    private Timer timer = null;
    public RecyclerView recyclerView;
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = ((LinearLayoutManager) layoutManager);
            int lastVisibleItem = linearManager.findLastVisibleItemPosition();
            int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // On idle the timer is cancelled and the service is told to stop. The field is set
                // to null because a cancelled Timer cannot schedule again, and the next scroll
                // must create a fresh one.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                stopRecordService();
            } else {
                // Only one timer runs at a time, so further state changes while the list is moving
                // keep the existing one. It fires at once and then every 100 ms on the Timer's own
                // thread.
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Reads the recyclerView field set in the constructor, not this
                            // callback's parameter.
                            reportPageInfo(PagingScrollListener.this.recyclerView);
                        }
                    }, 0, 100);
                }
            }
        }
    }


    private void stopRecordService() {
        Intent recordIntent = new Intent(context, RecyclerWindowService.class);
        // The service receives 101 to stop and 100 together with page numbers.
        recordIntent.putExtra("operation", 101);
        context.startService(recordIntent);
    }

    /**
     * 报告当前页信息
     */
    private void reportPageInfo(RecyclerView recyclerView) {
        // Any exception while reading the layout or starting the service is printed, and that tick
        // is skipped.
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager){
                LinearLayoutManager linearManager = (LinearLayoutManager)layoutManager;
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                int lastItemPosition = linearManager.findLastVisibleItemPosition();
                int visibleCount = linearManager.getChildCount();
                // Skips the report when both positions are equal, which also covers an empty list
                // where both are -1, or when no children are attached.
                if (firstItemPosition == lastItemPosition || visibleCount <= 0) {
                    return;
                }
                // Uses totalCount rather than the number loaded, so the page total covers all
                // records, loaded or not.
                int allItemCount = this.totalCount;
                int currentItem;
                int totalpage;

                Logger.logError("示例单位_分割__", "firstItemPosition : " + firstItemPosition);
                Logger.logError("示例单位_分割__", "lastItemPosition : " + lastItemPosition);
                Logger.logError("示例单位_分割__", "allItemCount : " + allItemCount);
                Logger.logError("示例单位_分割__", "visibleCount : " + visibleCount);

                // Page number with 10 items per page, rounded up from the zero-based position:
                // lastItemPosition 24 (item 25) gives 3, and 19 (item 20) gives 2.
                if ((lastItemPosition + 1) % 10 == 0){
                    currentItem = (lastItemPosition + 1) / 10;
                } else {
                    currentItem = lastItemPosition / 10 + 1;
                }

                // Total pages are rounded up: 25 records give 3 pages, 20 give 2, and 0 give 0.
                if (allItemCount % 10 == 0){
                    totalpage = allItemCount / 10;
                } else {
                    totalpage = allItemCount / 10 + 1;
                }
                //报告页码
                if(firstItemPosition == 0){
                    // At the top of the list the page is always reported as 1. Otherwise it is
                    // capped at totalpage, so with a totalCount of 0 it becomes 0.
                    currentItem = 1;
                } else if(currentItem > totalpage) {
                    currentItem = totalpage;
                }
                Intent recordIntent = new Intent(context, RecyclerWindowService.class);
                recordIntent.putExtra("operation", 100);
                recordIntent.putExtra("current_page", currentItem);
                recordIntent.putExtra("total_page", totalpage);
                context.startService(recordIntent);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Child count, adapter item count and first visible position are all read fresh on each
        // scroll event.
        visibleCount = recyclerView.getChildCount();
        itemCount = layoutManager.getItemCount();
        firstVisible = layoutManager.findFirstVisibleItemPosition();

        // Loading unlocks once the adapter holds more items than last time, meaning the previous
        // page has arrived. For example, after a first page of 10, previousCount becomes 10 and
        // waiting becomes false.
        if (waiting && (itemCount > previousCount)) {
            waiting = false;
            previousCount = itemCount;
        }

        // This tests whether the last loaded row is on screen. With 20 items, 6 visible and the
        // first visible at 14, the test 20 - 6 <= 14 passes.
        if (!waiting && (itemCount - visibleCount) <= firstVisible) {
            if(itemCount < totalCount){
                // Asks for page pageIndex+1 of size 10 and sets waiting, so no further request
                // fires until the item count grows.
                pageIndex++;
                onLoadMore(pageIndex, 10);
                waiting = true;
            } else {
                // Passes true when the list is scrolled past its first row, and false when
                // everything fits from the top. Because waiting stays false on this path,
                // onReachEnd fires again on every scroll event at the bottom.
                if(firstVisible > 0){
                    onReachEnd(true);
                } else {
                    onReachEnd(false);
                }
            }
        }
    }

    /**
     * 说明：加载更多时的回调函数
     * @param pageIndex 要请求的页码
     * @param pageSize 每页条数
     */
    public abstract void onLoadMore(int pageIndex, int pageSize);

    /**
     * 已加载全部数据并滚动到底部时的回调函数
     */
    public abstract void onReachEnd(boolean hasMultiPage);

}
