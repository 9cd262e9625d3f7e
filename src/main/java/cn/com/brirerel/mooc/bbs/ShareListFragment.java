/*
 * Shows a paged, pull-to-refresh list of shared posts, opens a post's detail screen on tap, and
 * offers a floating button that launches a screen for publishing a new share. Each fetch sends the
 * stored user id and access token. It adds each returned BbsShareBean to shares and sends what 100
 * to ShareHandler, which rebuilds the adapter rows on the main looper. The first load runs in
 * onActivityCreated. Pull-to-refresh and an OK result from the publish screen both call reload,
 * and the pager's onLoadMore requests later pages by offset. onAttach must precede onCreate
 * because the handler takes its looper from the stored activity.
 */
package cn.com.brirerel.mooc.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.api.MoocApi;
import cn.com.brirerel.mooc.bbs.bean.BbsSharePage;
import cn.com.brirerel.mooc.bbs.bean.BbsShareBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.openlibrary.picker.lib.decoration.DividerItemDecoration;
import cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShareListFragment extends Fragment {
    private Activity activity;
    private RecyclerView recyclerView;
    MixedItemAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Fetch callbacks add to this list, reload clears it, and updateList reads it to build the
     * rows.
     */
    List<BbsShareBean> shares = new ArrayList<>();
    private ShareHandler handler;
    /**
     * The user id and access token are read once in onCreate and reused for every fetch while this
     * instance lives.
     */
    private String userId;
    private String accessToken;

    /**
     * Holds the fragment weakly; only code 100 triggers work, and any other code is ignored.
     */
    static class ShareHandler extends Handler {
        WeakReference<ShareListFragment> ref;
        public ShareHandler(ShareListFragment bbsLearningActivity) {
            // Needs the activity from onAttach; binding to the main looper keeps updateList on the
            // UI thread.
            super(bbsLearningActivity.activity.getMainLooper());
            ref = new WeakReference<ShareListFragment>(bbsLearningActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShareListFragment element = ref.get();
            if (element != null) {
                switch (msg.what) {
                    case 100:
                        element.updateList();
                        break;
                }
            }
        }
    }

    /**
     * Replaces all rows on each call. For example, 4 shares give 4 rows of type 300, and an empty
     * list gives a single placeholder row of type 1120.
     */
    private void updateList() {
        List<DataModel> models = new ArrayList<DataModel>();
        if (shares != null && shares.size() > 0) {
            for (BbsShareBean msg : shares) {
                DataModel dataModel = new DataModel();
                // share item
                dataModel.type = 300;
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
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; it is used for the handler's
        // looper, the adapter, the layout manager and the API calls.
        activity = (Activity) context;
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
        // The handler must exist before the first fetch in onActivityCreated can post to it.
        handler = new ShareHandler(this);
        userId = AppUtils.getUserId(HJApplication.getAppContext());
        accessToken = AppUtils.getAccessToken();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        initRecyclerView(view);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        setupRefreshLayout();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs when the fragment's activity is created, unlike a resume, so returning from
        // another screen does not reload the list unless onActivityResult asks for it.
        reload();
    }

    /**
     * The pager is reset before its index is read as the offset, and shares is cleared so that the
     * response fills the list from scratch.
     */
    private void reload() {
        pager.resetPageIndex();
        shares.clear();
        fetchShares(pager.pageIndex, 10);
    }


    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is hidden at once rather than waiting for the new data.
            refreshLayout.setRefreshing(false);
            reload();
        }
    };

    private void fetchShares(int offset, final int count) {

        MoocApi.loadShareList(activity, offset, count, userId, accessToken, new TextCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A result that is not a BbsSharePage is ignored, and no redraw is requested.
                if (obj instanceof BbsSharePage) {
                    BbsSharePage page = (BbsSharePage) obj;
                    List<BbsShareBean> list = page.shares;
                    // The total count lets the pager decide when the last page has been loaded.
                    pager.setTotalCount(page.total);

                    for (BbsShareBean bean : list) {
                        shares.add(bean);
                    }
                    // The adapter is rebuilt on the main looper through the handler, not inside
                    // the callback.
                    handler.obtainMessage(100).sendToTarget();
                }
            }

            @Override
            public void onMessage(String message) {
                // Shows the text passed to onMessage as a toast, using the application context.
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), message);
            }

            @Override
            public void onError(Exception e) {
                // The loading footer is removed and the rows are rebuilt from what is loaded.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        SocialScreens.toastNetError();
                        adapter.removeFooter();
                        updateList();
                    }
                });
            }
        });
    }

    private PagingScrollListener pager;
    /**
     * Besides the list and pager, this also wires up the publish button, so the layout must
     * contain fab_publish.
     */
    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_message);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MixedItemAdapter(activity);
        adapter.setListener(itemClickListener);
        recyclerView.setAdapter(adapter);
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

                fetchShares(currentPage * loadStep, loadStep);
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

        FloatingActionButton fbPublish = (FloatingActionButton) view.findViewById(R.id.fab_publish);
        fbPublish.setOnClickListener(publishClickListener);
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the adapter's current rows, which updateList built from shares.
            DataModel dataModel = (DataModel) adapter.getItems().get(position);
            switch (dataModel.type) {
                // Only share rows navigate; tapping the placeholder row does nothing.
                case 300:
                    BbsShareBean shareBean = (BbsShareBean) dataModel.object;
                    // The tapped BbsShareBean is passed to the detail route as a Serializable
                    // extra under share_detail_info.
                    ARouter.getInstance().build("/ui/bbs_share_detail").withSerializable("share_detail_info", shareBean).navigation();
                    break;
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    private View.OnClickListener publishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The id is checked although this listener is attached only to fab_publish.
            switch (id) {
                case R.id.fab_publish:
                    openPublishPage();
                    break;
            }
        }
    };

    private void openPublishPage() {
        Intent intent = new Intent(getActivity(), ShareCreateActivity.class);
        // Request code 101 is the value onActivityResult checks to know the publish screen has
        // finished.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101 is handled; other request codes fall through with no action.
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // Scrolls to the top before reloading so that the refreshed first page is
                    // shown from its start.
                    recyclerView.scrollToPosition(0);
                    reload();
                }
                break;
        }
    }

    public static Fragment newInstance() {
        // The argument bundle is empty; the fragment reads no arguments.
        Fragment fragment = new ShareListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
}
