/*
 * Shows a paged, pull-to-refresh list of notice messages and opens a notice's detail screen when a
 * row is tapped. Each fetch adds the returned MessageBeans to the shared messages list inside the
 * API callback. It then sends what 100 to NoticeHandler, which rebuilds the adapter rows on the
 * main looper. A reload resets the pager, clears messages and bumps fetchGeneration so that
 * responses from earlier requests are dropped. The pager's onLoadMore requests later pages by
 * offset, and onReachEnd takes down the loading footer. onAttach must run before onCreate because
 * the handler takes its looper from the stored activity.
 */
package cn.com.brirerel.mooc.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.api.MoocApi;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MessageBean;
import cn.com.brirerel.mooc.bean.MessageBeanPack;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.share.ShareDialog;
import cn.com.brirerel.openlibrary.picker.lib.decoration.DividerItemDecoration;
import cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NoticeListFragment extends Fragment {
    private Activity activity;
    private RecyclerView recyclerView;
    MixedItemAdapter adapter;
    private ShareDialog shareDialog;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Closes the dialog only when it exists and is showing; the handler calls this for any message
     * code other than 100.
     */
    private void dismissDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    private NoticeHandler handler;
    /**
     * Holds the fragment weakly, so a queued message does not keep a discarded fragment alive, and
     * a message that arrives after the fragment is collected does nothing.
     */
    static class NoticeHandler extends Handler {
        WeakReference<NoticeListFragment> ref;
        public NoticeHandler(NoticeListFragment bbsLearningActivity) {
            // Reading activity here needs onAttach to have stored it first; the handler is bound
            // to the main looper, so handleMessage always runs on the UI thread.
            super(bbsLearningActivity.activity.getMainLooper());
            ref = new WeakReference<NoticeListFragment>(bbsLearningActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoticeListFragment element = ref.get();
            if (element != null) {
                // Code 100 means new data has been added to messages; every other code closes the
                // share dialog.
                switch (msg.what) {
                    case 100:
                        element.updateList();
                        break;
                    default:
                        element.dismissDialog();
                        break;
                }
            }
        }
    }

    /**
     * Rebuilds the whole row list from messages each time rather than appending, so the adapter
     * mirrors messages exactly. For example, 3 messages give 3 rows of type 230, and 0 messages
     * give a single placeholder row of type 1120.
     */
    private void updateList() {
        List<DataModel> models = new ArrayList<DataModel>();
        if (messages != null && messages.size() > 0) {
            for (MessageBean msg : messages) {
                DataModel dataModel = new DataModel();
                // notice message item
                dataModel.type = 230;
                dataModel.object = msg;
                models.add(dataModel);
            }
        } else {
            DataModel dataModel = new DataModel();
            // empty-list placeholder item
            dataModel.type = 1120;
            dataModel.object = "暂无数据";
            models.add(dataModel);
        }

        adapter.setItems(models);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; the stored value feeds the
        // handler's looper, the dialog, the layout manager and the API calls.
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        // The dialog is built from the activity stored in onAttach, so it is recreated with each
        // new view.
        shareDialog = new ShareDialog(activity);
        initRecyclerView(view);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        setupRefreshLayout();
        return view;
    }

    private void setupRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        // SwipeRefreshLayout takes this trigger distance in pixels.
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because it needs the activity from onAttach, and it must exist before any
        // fetch result posts to it.
        handler = new NoticeHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen always restarts the list from the
        // first page.
        reload();
    }

    /**
     * Order matters: the pager is reset before its index is read as the offset, and the generation
     * is bumped before fetchMessages captures it, so a response to an earlier request sees a
     * different generation and is discarded.
     */
    private void reload() {
        pager.resetPageIndex();
        messages.clear();
        fetchGeneration++;
        fetchMessages(pager.pageIndex, 10);
    }


    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is hidden at once instead of staying up until the reloaded data arrives.
            refreshLayout.setRefreshing(false);
            reload();
        }
    };

    List<MessageBean> messages = new ArrayList<>();
    /**
     * Marked volatile because reload writes it on the UI thread while onUpdate reads it inside the
     * API callback.
     */
    private volatile int fetchGeneration;
    private void fetchMessages(int offset, final int count) {
        // Captured per request so that onUpdate can tell whether a reload has started since this
        // request went out.
        final int generation = fetchGeneration;

        MoocApi.loadNoticeList(activity, offset, count, new LoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onError(Exception e) {
                // Posted to recyclerView so that the adapter changes run on the UI thread,
                // whatever thread invokes the callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeFooter();
                        SocialScreens.toastNetError();
                    }
                });
            }

            @Override
            public void onUpdate(Object obj) {
                // Example: a reload while page 2 is in flight raises fetchGeneration from 3 to 4,
                // so the page-2 response, which captured 3, returns here without touching
                // messages.
                if (generation != fetchGeneration) {
                    return;
                }
                MessageBeanPack pack = (MessageBeanPack) obj;
                List<MessageBean> list = pack.messageBeanList;
                // The total count lets the pager decide when no further pages remain.
                pager.setTotalCount(pack.num);
                for (MessageBean bean : list) {
                    messages.add(bean);
                }
                // The redraw is handed to the main-looper handler instead of touching the adapter
                // from the callback.
                handler.obtainMessage(100).sendToTarget();
            }
        });
    }

    private PagingScrollListener pager;
    /**
     * Runs from onCreateView, so pager exists before onResume calls reload, which reads
     * pager.pageIndex.
     */
    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_message);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MixedItemAdapter(activity);
        adapter.setListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // Adds a 0.5dp divider in the given colour between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                ClickGuard.dpToPx(getActivity(), 0.5f), Color.parseColor("#DBDBDB")));

        pager = new PagingScrollListener(linearLayoutManager, activity, recyclerView) {
            @Override
            public void onLoadMore(int currentPage, int loadStep) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addLoadMore();
                    }
                });

                fetchMessages(currentPage * loadStep, loadStep);
            }

            @Override
            public void onReachEnd(final boolean noReachEnd) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeFooter();
                        // The finished footer is added only when noReachEnd is true; otherwise the
                        // footer is just removed.
                        if (noReachEnd) {
                            adapter.addLoadFinished();
                        }
                    }
                });
            }
        };
        recyclerView.addOnScrollListener(pager);
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the adapter's current rows, which are the models last built by
            // updateList.
            DataModel dataModel = (DataModel) adapter.getItems().get(position);
            switch (dataModel.type) {
                // Only notice rows navigate; tapping the placeholder row does nothing.
                case 230:
                    MessageBean messageBean = (MessageBean) dataModel.object;
                    // The tapped MessageBean is passed to the detail route as a Serializable extra
                    // under the key MESSAGE_BEAN.
                    ARouter.getInstance().build("/ui/notice_detail").withSerializable("MESSAGE_BEAN", messageBean).navigation();
                    break;
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    public static Fragment newInstance() {
        // The argument bundle is empty; the fragment reads no arguments.
        Fragment fragment = new NoticeListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
}
