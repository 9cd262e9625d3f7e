/*
 * Shows the ranking for a single exam, passed in as a serialized argument. loadRank asks
 * HttpUtil.getExamRanklist with the user's token; the result is sorted into rankItems, and any
 * outcome except onStart posts a message to RankHandler, which calls showRank. showRank fills the
 * header from the first item and the list with one row per item. Pull to refresh, and an automatic
 * refresh posted when the view is built, both call loadRank again.
 */
package cn.com.brirerel.mooc.exam_update.examine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.ResponseCallback;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.exam.model.ScoredItem;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 排行
 */
public class RankFragment extends Fragment {

    private Activity activity;
    private RecyclerView rankList;
    private MixedItemAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Read from the arguments in onCreate; loadRank needs its examineID, so the fragment must be
     * built through newInstance.
     */
    private ExamineBean examine;
    /**
     * Made in onCreate; all load outcomes reach the UI through it.
     */
    private RankHandler handler;
    // 当前排行
    private RelativeLayout currentRankLayout;
    RelativeLayout rankTextLayout;
    ImageView rankImage;
    TextView rankText;
    TextView rankName;
    TextView rankScore;
    private ItemClickListener listener;

    // 排行列表
    private List<ScoredItem> rankItems = new ArrayList<>();

    /**
     * Redraws the header first, then sets one type 250 row per item. When rankItems is empty, a
     * single type 1121 no-data row is shown instead.
     */
    private void showRank() {
        updateRankHeader();
        List<DataModel> list = new ArrayList<>();
        if (rankItems != null && rankItems.size() > 0) {
            for (ScoredItem i : rankItems) {
                DataModel model = new DataModel();
                model.type = 250;
                model.object = i;
                list.add(model);
            }
        } else {
            DataModel model = new DataModel();
            model.type = 1121;
            model.object = "暂无数据";
            list.add(model);
        }
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Key must match the one newInstance writes.
        examine = (ExamineBean) getArguments().getSerializable("MOOC_BUNDLE_EXAMINE");
        handler = new RankHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_rank, container, false);
        currentRankLayout =  (RelativeLayout) view.findViewById(R.id.current_rank);
        loadRank();
        initRefresh(view);
        initRankList(view);
        rankTextLayout = (RelativeLayout) view.findViewById(R.id.ll_text_rank);
        rankImage = (ImageView) view.findViewById(R.id.iv_rank_image);
        rankText = (TextView) view.findViewById(R.id.tv_rank);
        rankName = (TextView) view.findViewById(R.id.tv_rank_name);
        rankScore = (TextView) view.findViewById(R.id.tv_rank_score);
        return view;
    }

    private void initRankList(View view) {
        rankList = (RecyclerView) view.findViewById(R.id.rv_rank);
        rankList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MixedItemAdapter(activity);
        rankList.setAdapter(adapter);
    }

    /**
     * onUpdate replaces rankItems in place; onProgress and onError empty it, so a failed load
     * hides the header and shows the no-data row.
     */
    private void loadRank() {
        String token = AppUtils.getToken();
        HttpUtil.getExamRanklist(activity, examine.examineID, token, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
            }

            @Override
            public void onUpdate(Object obj) {
                List<ScoredItem> rankList = (List<ScoredItem>) obj;
                // Uses ScoredItem's natural ordering; the item that ends up first is what
                // updateRankHeader shows.
                Collections.sort(rankList);
                rankItems.clear();
                rankItems.addAll(rankList);
                handler.obtainMessage().sendToTarget();
            }

            @Override
            public void onProgress(int code) {
                rankItems.clear();
                handler.obtainMessage().sendToTarget();
            }

            @Override
            public void onError(Exception e) {
                rankItems.clear();
                handler.obtainMessage().sendToTarget();
            }
        });
    }

    private void initRefresh(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        startRefresh();
    }


    /**
     * 开始刷新动画
     */
    private void startRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setDistanceToTriggerSync(100); // 触发刷新动作的滑动距离
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT); // 刷新图标大小

        refreshLayout.setEnabled(true); // 设置启用刷新
        refreshLayout.setOnRefreshListener(onRefreshListener);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        // Posted so it runs after the layout is attached. It shows the spinner and calls the
        // refresh listener as a pull would, which stops the spinner and calls loadRank.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * 处理刷新事件
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is hidden at once; results arrive later through the handler.
            refreshLayout.setRefreshing(false);
            loadRank();
        }
    };

    /**
     * 刷新我的排行
     */
    @SuppressLint("SetTextI18n")
    private void updateRankHeader() {
        // Shows the header only when there are items, and uses the first one. sortOrder 1, 2 and 3
        // show the first, second and third drawables and hide the text; any other value shows the
        // number as text, e.g. sortOrder 5 shows "5". The score is ScoredItem.parseScore followed
        // by 分.
        if (rankItems != null && rankItems.size() > 0) {
            currentRankLayout.setVisibility(View.VISIBLE);

            ScoredItem curRank = rankItems.get(0);
            switch (curRank.sortOrder) {
                case 1:
                    rankTextLayout.setVisibility(View.GONE);
                    rankImage.setVisibility(View.VISIBLE);
                    rankImage.setImageResource(R.drawable.first);
                    break;
                case 2:
                    rankTextLayout.setVisibility(View.GONE);
                    rankImage.setVisibility(View.VISIBLE);
                    rankImage.setImageResource(R.drawable.second);
                    break;
                case 3:
                    rankTextLayout.setVisibility(View.GONE);
                    rankImage.setVisibility(View.VISIBLE);
                    rankImage.setImageResource(R.drawable.third);
                    break;
                default:
                    rankImage.setVisibility(View.GONE);
                    rankTextLayout.setVisibility(View.VISIBLE);
                    rankText.setText(curRank.sortOrder + "");
                    break;
            }
            rankName.setText(curRank.title);
            String text = ScoredItem.parseScore(curRank) + "分";
            rankScore.setText(text);
        } else {
            // 隐藏当前排行
            currentRankLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The exam goes into the arguments under MOOC_BUNDLE_EXAMINE; the listener is set straight on
     * the new instance and is not part of the arguments.
     */
    public static RankFragment newInstance(ExamineBean examine, ItemClickListener listener) {
        Bundle args = new Bundle();
        args.putSerializable("MOOC_BUNDLE_EXAMINE", examine);
        RankFragment fragment = new RankFragment();
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the detached activity.
        activity = null;
    }

    /**
     * Keeps the fragment in a WeakReference so pending messages don't keep it reachable. Every
     * message, whatever its what, calls showRank if the fragment still exists.
     */
    static class RankHandler extends Handler {

        WeakReference<RankFragment> fragmentRef;

        public RankHandler(RankFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RankFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.showRank();
            }
        }
    }
}
