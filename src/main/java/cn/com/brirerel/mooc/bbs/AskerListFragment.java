/*
 * Shows a paged, pull-to-refresh list of questions in a RecyclerView, and opens screens to create
 * a question or to view one. Each load calls MoocApi.getQuestionList and appends the returned page
 * to askerList, then signals AskerHandler on the main looper, which rebuilds the adapter's whole
 * item list from askerList. PagingScrollListener asks for further pages as the user scrolls.
 * Pull-to-refresh, a successful create and a successful return from the detail screen all call
 * reload, which resets the page index and empties askerList before fetching the first page again.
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

import cn.com.brirerel.mooc.DataCallback;
import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.api.MoocApi;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerBean;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerPage;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.ServerUrls;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.openlibrary.picker.lib.decoration.DividerItemDecoration;
import cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AskerListFragment extends Fragment {
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private PagingScrollListener pager;
	private AskerHandler handler;
	private Activity activity;
	private String userId, deviceId;
	MixedItemAdapter adapter;
	/**
	 * Holds every question loaded since the last reload; each page is appended, and only reload
	 * empties it.
	 */
	List<BbsAskerBean> askerList=new ArrayList<BbsAskerBean>();

	private ItemClickListener itemListener = new ItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			// Only rows of type 301, the type refreshAdapter gives to questions, open the detail
			// screen; the position is sent along so that a successful result can scroll back to
			// that row.
			DataModel m = (DataModel)adapter.getItems().get(position);
			if(m.type==301){
				BbsAskerBean bean = (BbsAskerBean) m.object;
				Intent intent = new Intent(getActivity(), AskerDetailActivity.class);
				intent.putExtra("asker_detail_info", bean);
				intent.putExtra("asker_detail_position", position);
				startActivityForResult(intent, 102);
			}
		}

		@Override
		public void onItemLongClick(View view, int position) {

		}
	};

	private View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.fab_publish:
					openCreate();
					break;

			}
		}
	};

	private void openCreate(){
		Intent intent = new Intent(getActivity(), AskerCreateActivity.class);
		// Request code 101 is matched in onActivityResult to reload the list after a question is
		// created.
		startActivityForResult(intent, 101);
	}


	//数据填充到列表
	private void refreshAdapter() {
		// Builds a new list on every call instead of appending, so the adapter always mirrors
		// askerList in full; with no questions it shows one placeholder row of type 1120 carrying
		// the no-data text.
		List<DataModel> list = new ArrayList<DataModel>();
		if (askerList != null && askerList.size() > 0) {
			// 转换成数据模型集合
			for (BbsAskerBean bean : askerList) {
				DataModel m = new DataModel();
				m.type = 301;
				m.object = bean;
				list.add(m);
			}

		}else{
			DataModel m = new DataModel();
			m.type = 1120;
			m.object = "暂无数据";
			list.add(m);
		}
		adapter.setItems(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	/**
	 * 初始化下拉刷新
	 */
	private void initRefresh() {
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
		refreshLayout.setDistanceToTriggerSync(100);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setEnabled(true);
		refreshLayout.setOnRefreshListener(refreshListener);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach has already set activity, and AskerHandler needs it for the main looper, so the
		// handler can only be built after attachment.
		handler = new AskerHandler(this);
		userId = ServerUrls.getUserId(HJApplication.getAppContext());
		deviceId = ServerUrls.getDeviceId();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_asker, container, false);
		initViews(view);
		refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refreshLayout);
		initRefresh();
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// pager is not null here because onCreateView has already run initViews.
		reload();
	}

	//重新加载数据
	private void reload(){
		pager.resetPageIndex();
		askerList.clear();
		// askerList is cleared before the request, so the first page replaces the old rows instead
		// of adding to them.
		this.loadAskers(pager.pageIndex, 10);
	}

	/**
	 * 加载数据
	 * @param start
	 * @param count
	 */
	private void loadAskers(int start, int count){
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void onSuccess(Object object) {
				if (object instanceof BbsAskerPage) {
					BbsAskerPage page = (BbsAskerPage) object;
					List<BbsAskerBean> askers=page.askers;
					// Hands the server's total count to the pager, which uses it in its paging.
					pager.setTotalCount(page.total);

					for(BbsAskerBean bean:askers){
						askerList.add(bean);
					}

					// The adapter is not touched here; the message makes the handler call
					// refreshAdapter on the main looper, whichever thread runs this callback.
					handler.obtainMessage(100).sendToTarget();
				}
			}

			@Override
			public void onError(Exception e) {
				// Message 101 makes the handler drop the loading footer and show the network
				// error.
				handler.obtainMessage(101).sendToTarget();
			}

			@Override
			public void onMessage(String message) {
				ToastUtil.getInstance().showToast(HJApplication.getAppContext(),message);
			}
		};
		MoocApi.getQuestionList(activity, start, count, userId, deviceId, dataCallback);
	}

	/**
	 * 初始化界面元素
	 */
	private void initViews(View view) {
		recyclerView = (RecyclerView)view.findViewById(R.id.rv_message);
		LinearLayoutManager ma = new LinearLayoutManager(activity);
		ma.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(ma);
		adapter = new MixedItemAdapter(activity);
		adapter.setListener(itemListener);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(
				new DividerItemDecoration(getActivity(), 1, ClickGuard.dip2px(getActivity(), 0.5f), Color.parseColor("#DBDBDB")));

		pager = new PagingScrollListener(ma, activity, recyclerView) {
			@Override
			public void onLoadMore(final int page, final int total) {
				// The footer change is posted to the view, so the adapter is not altered inside
				// the scroll callback.
				AskerListFragment.this.recyclerView.post(new Runnable() {
					@Override
					public void run() {
						adapter.addLoadMore();
					}
				});
				loadAskers(page*total, total);
			}

			@Override
			public void onReachEnd(final boolean over) {
				// The footer is always removed, and the finished marker is added only when over is
				// true.
				AskerListFragment.this.recyclerView.post(new Runnable() {
					@Override
					public void run() {
						adapter.removeFooter();
						if(over){
							adapter.addLoadFinished();
						}
					}
				});
			}
		};
		recyclerView.addOnScrollListener(pager);

		FloatingActionButton fabBtn=(FloatingActionButton)
				view.findViewById(R.id.fab_publish);
		fabBtn.setOnClickListener(clickListener);

	}

	SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// The spinner is hidden at once instead of waiting for the reload to finish.
			refreshLayout.setRefreshing(false);
			reload();
		}
	};

	public static Fragment newInstance() {
		AskerListFragment fragment = new AskerListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new question sends the list back to the top; a return from the detail screen (code
		// 102) scrolls to the position it sent back. Both then reload from the first page.
		if (requestCode == 101 && resultCode == getActivity().RESULT_OK) {//创建提问成功
			recyclerView.scrollToPosition(0);
			reload();
		}else if(requestCode == 102 && resultCode == getActivity().RESULT_OK){
			Bundle bl=data.getExtras();
			int pos=bl.getInt("asker_detail_position");
			recyclerView.scrollToPosition(pos);
			reload();
		}
	}

	/**
	 * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment in
	 * memory.
	 */
	static class AskerHandler extends Handler {
		WeakReference<AskerListFragment> fragmentRef;
		public AskerHandler(AskerListFragment fx) {
			super(fx.activity.getMainLooper());
			fragmentRef = new WeakReference<AskerListFragment>(fx);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AskerListFragment fx = fragmentRef.get();
			// The fragment is gone, so the message is dropped.
			if (fx == null) {
				return;
			}
			switch (msg.what) {
				case 100:
					// 刷新
					fx.refreshAdapter();
					break;
				case 101:
					// 加载失败：移除加载中的底部并提示网络不可用
					fx.adapter.removeFooter();
					SocialScreens.toastNetError();
					break;
			}
		}
	}
}
