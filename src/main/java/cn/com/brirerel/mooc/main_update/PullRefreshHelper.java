/*
 * Connects a pull-to-refresh layout and its list to a PullRefreshCallback. A pull, or a call to
 * start(), runs onRefresh, and scrolling down until the last row is visible runs onLoadMore. The
 * loadingMore flag blocks a second load-more until the caller calls stopLoadMore(). setup() must
 * run before the other methods, because it stores the layout and the callback they use.
 */
package cn.com.brirerel.mooc.main_update;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Joins a SwipeRefreshLayout and its RecyclerView: a pull asks the callback to refresh, and
 * scrolling to the last row asks it to load more, one load at a time.
 */
public class PullRefreshHelper {

    public interface PullRefreshCallback {
        void onRefresh();

        /** Returns true when the load-more request was taken. */
        boolean onLoadMore();
    }

    private SwipeRefreshLayout refreshLayout;
    private PullRefreshCallback callback;
    /**
     * True while a load-more is running. It is set when the scroll trigger fires and cleared by
     * stopLoadMore() or when the callback declines.
     */
    private boolean loadingMore;

    public void setup(Context context, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView,
                      RecyclerView.Adapter adapter, PullRefreshCallback callback) {
        this.refreshLayout = refreshLayout;
        this.callback = callback;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PullRefreshHelper.this.callback.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // Upward or sideways scrolls, a load already running, a refresh in progress and
                // layout managers that are not LinearLayoutManager all skip the trigger.
                if (dy <= 0 || loadingMore || refreshLayout.isRefreshing()
                        || !(manager instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                // With 20 items the last index is 19, so the trigger fires once row 19 is at least
                // partly visible on a downward scroll.
                if (last >= manager.getItemCount() - 1) {
                    loadingMore = true;
                    // A false return means no load was started, so the flag is reset at once and a
                    // later scroll can try again.
                    if (!PullRefreshHelper.this.callback.onLoadMore()) {
                        loadingMore = false;
                    }
                }
            }
        });
    }

    public void setColorScheme(int... colorResIds) {
        refreshLayout.setColorSchemeResources(colorResIds);
    }

    /** Shows the spinner and runs a refresh. */
    public void start() {
        refreshLayout.setRefreshing(true);
        callback.onRefresh();
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Must be called when each accepted load-more finishes; until then no further load-more fires.
     */
    public void stopLoadMore() {
        loadingMore = false;
    }
}
