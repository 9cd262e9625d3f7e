/*
 * Shows orders in a paged RecyclerView and opens course details when a course row is tapped.
 * onResume resets paging, clears orderList and requests the first batch, and the paging listener
 * requests further batches while the user scrolls. Each network callback sorts its batch newest
 * first, appends it to orderList and posts REFRESH_ORDERS to OrderHandler, which rebuilds the
 * adapter rows from the whole list. The adapter, the paging listener and the handler all work from
 * the same orderList, and only onResume empties it.
 */
package cn.com.brirerel.mooc.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MyOrderBeanPack;
import cn.com.brirerel.mooc.bean.OrderListBean;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

    /**
     * Orders gathered across all loaded batches; each batch is appended, so the list keeps growing
     * until onResume clears it.
     */
    private List<OrderListBean> orderList = new ArrayList<>();
    private CourseListAdapter adapter;
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            DataModel dataModel = adapter.getItems().get(position);
            // Clicks act only on rows of type 25, whose object is a CourseBean, and rows of any
            // other type are ignored; if no activity can handle the details intent, a toast is
            // shown instead.
            if (dataModel.type == 25) {
                CourseBean courseBean = (CourseBean) dataModel.object;
                Intent intent = CourseParticularsActivity.newInstance(context, courseBean, null, 0x63);
                if (AppUtils.canStartActivity(context, intent, false)) {
                    AppUtils.startActivity(context, intent);
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getString(R.string.str_cant_start_activity));
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };
    private RecyclerView recyclerView;
    private PagingScrollListener pagingHelper;
    private Context context;
    /**
     * Created during field initialisation, so it is bound to the Looper of the thread that
     * constructs the activity. It holds only a weak reference, so a pending message neither keeps
     * a finished activity alive nor touches it.
     */
    private OrderHandler handler = new OrderHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Must be set before applyStatusBarPadding, which builds the adapter and the paging
        // listener with it.
        context = this;
        applyStatusBarPadding();
    }

    /**
     * Besides colouring the title bar, this wires the back button, the vertical RecyclerView with
     * its adapter, and the paging listener; onResume relies on pagingHelper being created here.
     */
    private void applyStatusBarPadding() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.rl_course_collection_header);
        BaseActivity.setViewBgColor(titleLayout, colorBlue);
        final TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText(R.string.str_my_order);

        ImageView backIcon = (ImageView) findViewById(R.id.iv_toolbar_back);
        backIcon.setImageResource(R.drawable.icon_return_selector);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_order);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CourseListAdapter(context);
        adapter.setEditable(true);
        adapter.setItemListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        pagingHelper = new PagingScrollListener(manager, context, recyclerView) {
            @Override
            public void onLoadMore(int pastCount, int pastPages) {
                // Adapter changes are posted rather than made inside the scroll callback, because
                // RecyclerView rejects adapter updates while it is scrolling or computing a
                // layout.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addLoadMoreFooter();
                    }
                });
                // Trace: pastCount 2 and pastPages 3 call loadOrders(2, 60), which passes 40 and
                // 60 to getOrderList.
                loadOrders(pastCount, pastPages * 20);
            }

            @Override
            public void onReachEnd(final boolean hasReachedEnded) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The loading footer is always removed, and the finished footer is added
                        // only when the end has been reached.
                        adapter.removeFooter();
                        if (hasReachedEnded) {
                            adapter.addLoadFinishedFooter();
                        }
                    }
                });
            }
        };
    }

    private void refreshOrders() {
        showOrders();
    }

    private void showOrders() {
        // Any loading footer is dropped first, because the rows are rebuilt from the whole
        // orderList.
        adapter.removeFooter();
        List<DataModel> models = null;
        if (orderList != null && orderList.size() > 0) {
            models = buildOrderModels();
            adapter.replaceItems(models);
        } else {
            models = new ArrayList<>();
            DataModel dataModel = new DataModel();
            dataModel.type = 1120;
            dataModel.object = "暂无数据";
            models.add(dataModel);
            adapter.replaceItems(models);
        }
        adapter.notifyDataSetChanged();
        handler.obtainMessage(LOAD_FINISHED_FOOTER).sendToTarget();
    }

    /**
     * Wraps each order as a type 316 row in orderList order, building a new list on every call.
     */
    private List<DataModel> buildOrderModels() {
        List<DataModel> dataModels = new ArrayList<>();
        for (OrderListBean orderBean : orderList) {
            DataModel dataModel = new DataModel();
            dataModel.type = 316;
            dataModel.object = orderBean;
            dataModels.add(dataModel);
        }
        return dataModels;
    }


    /**
     * Requests one batch and, whatever the outcome, posts REFRESH_ORDERS so the rows are rebuilt.
     * After a failure the screen shows the orders already loaded, or the placeholder if there are
     * none.
     */
    private void loadOrders(final int pastCount, final int pastPages) {
        LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void onUpdate(Object object) {
                MyOrderBeanPack orderPacks = (MyOrderBeanPack) object;
                List<OrderListBean> list = orderPacks.getOrderList();
                // A null or empty batch leaves both the total count and orderList unchanged, but
                // the refresh below still runs.
                if (list != null && list.size() > 0) {
                    // Only this batch is sorted before it is appended, so rows are newest first
                    // within each batch, and batches follow in the order they arrived.
                    Collections.sort(list, new Comparator<OrderListBean>() {
                        @Override
                        public int compare(OrderListBean left, OrderListBean right) {
                            return compareByCreateTime(left, right);
                        }

                        /**
                         * sort by create time descending
                         */
                        public int compareByCreateTime(OrderListBean left, OrderListBean right) {
                            // Example: times 5 and 9 return 1, which puts 9 before 5. Comparing
                            // instead of subtracting keeps the result at -1, 0 or 1 whatever the
                            // gap between the times.
                            if (left.getCreateTime() < right.getCreateTime()) {
                                return 1;
                            } else if (left.getCreateTime() > right.getCreateTime()) {
                                return -1;
                            } else {
                                return 0;
                            }

                        }
                    });
                    pagingHelper.setTotalCount(orderPacks.getTotalCount());
                    orderList.addAll(list);
                }
                // Posted rather than calling refreshOrders directly, so the adapter is changed on
                // the handler's thread.
                handler.obtainMessage(REFRESH_ORDERS).sendToTarget();
            }

            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_exception));
                handler.obtainMessage(REFRESH_ORDERS).sendToTarget();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(Exception e) {
                // An error still triggers a refresh, which also removes the loading footer.
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_exception));
                handler.obtainMessage(REFRESH_ORDERS).sendToTarget();
            }

        };

        // the offset is the page index times 20 orders per page
        HttpUtil.getOrderList(context, pastCount * 10 * 2, pastPages, loadCallback);
    }


    /**
     * Message codes for OrderHandler; their values only need to differ from each other.
     */
    private static final int REFRESH_ORDERS = 0x64;
    private static final int LOAD_FINISHED_FOOTER = 0xcb;

    private static class OrderHandler extends Handler {
        private final WeakReference<MyOrderActivity> activityRef;

        private OrderHandler(MyOrderActivity activity) {
            this.activityRef = new WeakReference<MyOrderActivity>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Null once the activity has been collected, in which case the message is dropped.
            MyOrderActivity activity = activityRef.get();

            if (activity != null) {
                switch (msg.what) {
                    case REFRESH_ORDERS:
                        activity.refreshOrders();
                        break;
                    case LOAD_FINISHED_FOOTER:
                        break;
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, for example from course details, restarts paging at zero and
        // drops the old orders, so rows are neither stale nor duplicated. The call below passes 0
        // and 20 to getOrderList.
        pagingHelper.pageIndex = 0;
        orderList.clear();
        loadOrders(pagingHelper.pageIndex, 20);
    }

    /**
     * Only builds the launch intent; the caller starts it.
     */
    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        return intent;
    }

}
