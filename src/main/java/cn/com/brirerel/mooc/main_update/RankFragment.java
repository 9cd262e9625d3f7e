/*
 * Shows a ranking screen: the user's own rank entry above a list of ranked entries that does not
 * scroll. The scope and period sent to the server come from the model string in the InfoEntity
 * argument, which is parsed once in onCreate. On each visibility event while the fragment is
 * resumed, the ranking is requested through HttpUtil. A returned UserRankBean is stored in a
 * field, and a message is posted to a handler on the main looper, which calls checkLazyLoad to
 * fill the header views and replace the adapter rows. The handler holds the fragment through a
 * weak reference.
 */
package cn.com.brirerel.mooc.main_update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.DataCallback;
import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.InfoEntity;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RankFragment extends BaseLazyFragment {
	private Activity activity;
	private CircleImageView avatarView;
	private TextView nameView;
	private TextView rankView;
	private TextView hourView;
	private RecyclerView recyclerView;
	private RelativeLayout selfRankLayout;
	private CourseListAdapter adapter;
	private RankHandler handler;
	private UserRankBean rankBean;
	private View rootView2;    //保存该fragment布局view
	private InfoEntity infoEntity;
	/**
	 * Scope and period default to 1 and 1 when parseModel finds no matching model string.
	 */
	private String scopeType = "1";
	private String periodType = "1";

	/**
	 * Runs on the main looper through RankHandler, after rankBean has been set. Only non-empty
	 * fields overwrite the header texts, so a blank value leaves the earlier text in place.
	 */
	private void checkLazyLoad() {
		selfRankLayout.setBackgroundResource(R.color.colorWhite);
		recyclerView.setBackgroundResource(R.color.colorWhite);
		UserRankBean.SelfRanking self = rankBean.getSelfRanking();
		if (self != null) {
			if (!TextUtils.isEmpty(self.getName())) {
				nameView.setText(self.getName());
			}

			if (!TextUtils.isEmpty(self.getRanking())) {
				if (self.getRanking().equalsIgnoreCase("暂未上榜")) {
					rankView.setText(self.getRanking());
				} else {
					rankView.setText(self.getRanking());
				}
			}

			if (!TextUtils.isEmpty(self.getTime())) {
				hourView.setText(self.getTime());
			}

			// A missing picture shows the default header icon. A present one is loaded through
			// Glide, with that same icon as placeholder and error image, and is drawn as a circle.
			if (!TextUtils.isEmpty(self.getPic())) {
				String path = self.getPic();
				Glide.with(avatarView.getContext()).load(path).asBitmap().placeholder(R.drawable.icon_user_header).
						error(R.drawable.icon_user_header).diskCacheStrategy(DiskCacheStrategy.ALL).
						into(new BitmapImageViewTarget(avatarView) {
							@Override
							protected void setResource(Bitmap resource) {
								RoundedBitmapDrawable circularBitmapDrawable =
										RoundedBitmapDrawableFactory.create(avatarView.getContext().getResources(), resource);
								circularBitmapDrawable.setCircular(true);
								avatarView.setImageDrawable(circularBitmapDrawable);
							}
						});
			} else {
				ImageLoaderProvider.getLoader().displayResource(avatarView, R.drawable.icon_user_header);
			}
		}

		List<UserRankBean.RankList> list = rankBean.getRankList();
		try {
			List<DataModel> models = new ArrayList<>();
			// Each entry becomes a row of type 310. A null or empty list gives a single row of
			// type 1120 carrying a fixed text, so the adapter is never left empty.
			if (list != null && list.size() > 0) {
				for (UserRankBean.RankList rankList : list) {
					DataModel m = new DataModel();
					m.type = 310;
					m.object = rankList;
					models.add(m);
				}
			} else {
				DataModel m = new DataModel();
				m.type = 1120;
				m.object = "暂无数据";
				models.add(m);
			}

			// Exceptions while building or swapping rows are only printed, and the content view is
			// still set afterwards.
			adapter.swapItems(models);
			adapter.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		setContentView(rootView2);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the activity set in onAttach, which runs before onCreate, because RankHandler
		// binds to that activity's main looper.
		handler = new RankHandler(this);
		parseModel();
	}

	/**
	 * Reads the argument stored by newInstance. For example, model_department_month_rank gives
	 * scope 2 and period 2, while an empty or unknown model string keeps the defaults.
	 */
	private void parseModel() {
		infoEntity = getArguments().getParcelable("arg_info_entity");
		if (infoEntity != null && !TextUtils.isEmpty(infoEntity.getModel())) {
			if (infoEntity.getModel().equalsIgnoreCase("model_company_year_rank")) {
				scopeType = "1"; periodType = "1";
			} else if (infoEntity.getModel().equalsIgnoreCase("model_company_month_rank")) {
				scopeType = "1"; periodType = "2";
			} else if (infoEntity.getModel().equalsIgnoreCase("model_department_year_rank")) {
				scopeType = "2"; periodType = "1";
			} else if (infoEntity.getModel().equalsIgnoreCase("model_department_month_rank")) {
				scopeType = "2"; periodType = "2";
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A cached is_att_rank equal to 0 (compared case-insensitively) hides the self-rank
		// header; any other value, including empty or missing, shows it. This is checked again on
		// every resume.
		String showFlag = CacheManager.getInstance(HJApplication.getAppContext()).getString("is_att_rank");
		if (!TextUtils.isEmpty(showFlag) && showFlag.equalsIgnoreCase("0")) {
			selfRankLayout.setVisibility(View.GONE);
		} else {
			selfRankLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initViews(View view) {
		selfRankLayout = (RelativeLayout) view.findViewById(R.id.rl_rank_self);
		avatarView = (CircleImageView) view.findViewById(R.id.iv_rank_header);
		nameView = (TextView) view.findViewById(R.id.tv_rank_name);
		rankView = (TextView) view.findViewById(R.id.tv_rank_content);
		hourView = (TextView) view.findViewById(R.id.tv_course_hour);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_rank);
		// Vertical scrolling is turned off in the layout manager, so the list does not scroll by
		// itself.
		LinearLayoutManager manager = new LinearLayoutManager(activity) {
			@Override
			public boolean canScrollVertically() { return false; }
		};
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);

		adapter = new CourseListAdapter(activity);
		adapter.setEditable(false);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView2 = inflater.inflate(R.layout.fragment_leaning_rank, container, false);
		initViews(rootView2);
		return rootView2;
	}

	@Override
	protected void onVisible() {
		// Requests fresh data on every visibility event, but only once the fragment is resumed,
		// when the views built in createContentView exist.
		if (isResumed()) {
			loadRankData(scopeType, periodType);
		}
	}

	@Override
	protected void onLazyLoad() {

	}

	private void loadRankData(String type, String cycle) {
		// The device id and token are read anew on each call. Type and cycle are the scopeType and
		// periodType values.
		String deviceId = AppUtils.getDeviceId();
		String tokenId = AppUtils.getToken(HJApplication.getAppContext());
		HttpUtil.getRanking(activity, tokenId, deviceId, type, cycle, new DataCallback() {
			@Override
			public void onSuccess(Object obj) {
				Logger.logError("ming007","failed : "+obj);
				// Only a UserRankBean result is used; any other result is logged and dropped. The
				// view update is handed to the handler with what 100, which is the code
				// handleMessage checks.
				if (obj instanceof UserRankBean) {
					rankBean = (UserRankBean)obj;
					Message msg = handler.obtainMessage(100);
					msg.sendToTarget();
				}
			}

			@Override
			public void onMessage(String errMsg) {
				Logger.logError("ming007","failed : "+errMsg);
			}

			@Override
			public void onError(Exception ex) {
				Logger.logError("ming007","failed : "+ex.toString());
			}
		});
	}

	static class RankHandler extends Handler {
		WeakReference<RankFragment> fragmentRef;

		public RankHandler(RankFragment fragment) {
			// Binds to the activity's main looper, so checkLazyLoad touches the views on the UI
			// thread whatever thread the callback ran on.
			super(fragment.activity.getMainLooper());
			fragmentRef = new WeakReference<RankFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RankFragment fragment = fragmentRef.get();
			// A message that arrives after the fragment has been garbage-collected is dropped.
			if (fragment != null) {
				if (msg.what == 100) {
					fragment.checkLazyLoad();
				}
			}
		}
	}


	/**
	 * Stores the InfoEntity under the key that parseModel reads; onCreate derives the scope and
	 * period from it.
	 */
	public static Fragment newInstance(InfoEntity model) {
		RankFragment fragment = new RankFragment();
		Bundle arg = new Bundle();
		arg.putParcelable("arg_info_entity", model);
		fragment.setArguments(arg);
		return fragment;
	}
}
