/*
 * Shows the ranking list of one exam, whose ExamineBean arrives in the intent extra "examine".
 * loadRank sends the exam ID and user token through HttpUtil.getExamRanklist. Its callbacks either
 * sort a received list and copy it into ranks, or empty ranks on progress or error, and then post
 * an empty message to RankHandler. The handler runs on the main looper and, if the activity still
 * exists, calls applyStatusBarPadding, which refreshes RankAdapter and updateRankView from the
 * shared ranks list. A swipe, and a refresh posted once at start-up, run loadRank again.
 */
package cn.com.brirerel.mooc.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.exam.model.ScoredItem;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExamRankActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ExamineBean examine;
    private RelativeLayout currentRankView;
    private RelativeLayout topView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rankRecycler;
    private LinearLayout emptyView;
    private RankHandler handler;
    private RankAdapter adapter;

    /**
     * Shared by the load callbacks, the adapter and updateRankView; its contents are replaced in
     * place and the field itself is never reassigned.
     */
    private List<ScoredItem> ranks = new ArrayList<>();

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is hidden at once, so it does not stay up while the request runs.
            refreshLayout.setRefreshing(false);
            loadRank();
        }
    };

    /**
     * The only caller is RankHandler; it redraws the rows from ranks and then updates the header
     * and empty views.
     */
    private void applyStatusBarPadding() {
        adapter.notifyDataSetChanged();
        // 更新当前排名视图
        updateRankView();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_rank);

        // The handler must exist before loadRank, because the callbacks send through it, and
        // examine must be read before loadRank uses its ID. Bound to the main looper, the handler
        // processes its messages only after onCreate returns, by which time adapter and
        // rankRecycler are set.
        handler = new RankHandler(this);
        // 上下文
        context = this;
        // 当前排名数据
        currentRankView = (RelativeLayout) findViewById(R.id.current_rank);
        // 排名  空视图
        emptyView = (LinearLayout) findViewById(R.id.ll_examine_rank_empty);
        // 读取试卷信息
        readExamine();
        // 加载排名
        loadRank();
        // 初始化 顶部以菜单
        initTopBar();
        // 初始化 排名 列表
        initRecyclerView();


    }

    /**
     * 初始化 排名 列表
     */
    private void initRecyclerView() {

        // 排名列表
        rankRecycler = (RecyclerView) findViewById(R.id.rv_rank);
        // 设置列表显示方式
        rankRecycler.setLayoutManager(new LinearLayoutManager(this));
        // 配置 排名 适配器
        adapter = new RankAdapter();
        rankRecycler.setAdapter(adapter);

    }

    /**
     * 读取试卷信息
     */
    private void readExamine() {

        Intent intent = getIntent();
        // Null when the intent lacks the extra, and loadRank then fails on examine.examineID, so
        // start this screen through newInstance.
        examine = (ExamineBean) intent.getSerializableExtra("examine");

    }

    /**
     * 加载排名
     */
    private void loadRank() {

        String token = AppUtils.getUserToken();
        // Issues a new request on each call; results come through the callbacks below, which reach
        // the views only by messaging handler.
        HttpUtil.getExamRanklist(this, examine.examineID, token, new LoadCallback() {
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_exception));
            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onUpdate(Object object) {

                // The payload must be a List<ScoredItem>; the cast is unchecked.
                List<ScoredItem> _ranks = (List<ScoredItem>) object;

                // Sorts in ScoredItem's natural order before copying, so the header shows
                // whichever entry that order puts first.
                Collections.sort(_ranks);

                // Cleared and refilled rather than reassigned, so the ranks field keeps the same
                // list object.
                ranks.clear();
                ranks.addAll(_ranks);
                handler.obtainMessage().sendToTarget();

            }

            @Override
            public void onProgress(int progress) {
                // Any progress report empties the list and redraws, which shows the empty view.
                ranks.clear();
                handler.obtainMessage().sendToTarget();
            }

            @Override
            public void onError(Exception e) {
                // On failure the list is emptied, so the empty view replaces any earlier ranks.
                ranks.clear();
                handler.obtainMessage().sendToTarget();

            }
        });

    }

    /**
     * 初始化 顶部以菜单
     */
    private void initTopBar() {
        // 顶部以 视图
        topView = (RelativeLayout) findViewById(R.id.rl_rank_top_view);
        // 背景颜色为 蓝色
        BaseActivity.setViewBgColor(topView, BaseActivity.colorBlue);
        // 顶部标题
        TextView titleView = (TextView) topView.findViewById(R.id.tv_toolbar_title);
        titleView.setText(R.string.str_examine_ranking);
        // 不显示清除
        TextView clearView = (TextView)topView.findViewById(R.id.tv_toolbar_clear);
        clearView.setVisibility(View.GONE);

        // 刷新控件
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
        initRefresh();

    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {

        // 刷新
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        // The pull distance, in pixels, needed to start a refresh.
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        // Posted so it runs after onCreate returns. It shows the spinner and calls onRefresh,
        // which hides it again and calls loadRank, in addition to the call made in onCreate.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

    }

    /**
     * 更新当前排名视图
     */
    private void updateRankView() {

        // 当前排名 序列号
        LinearLayout layoutText = (LinearLayout) findViewById(R.id.ll_text_rank);
        // 当前排名 图片
        ImageView ivImage = (ImageView) findViewById(R.id.iv_rank_image);
        // 当前排名 序列号
        TextView tvRank = (TextView) findViewById(R.id.tv_rank);
        // 当前排名名称
        TextView tvName = (TextView) findViewById(R.id.tv_rank_name);
        // 当前排名成绩
        TextView tvScore = (TextView) findViewById(R.id.tv_rank_score);
        // 分割线
        View divider = (View) findViewById(R.id.view_divider);
        // With data, the list is shown and the current-rank widgets are filled from the first
        // entry, though currentRankView itself stays hidden in both branches.
        if (ranks != null && ranks.size() > 0) {

            // 隐藏当前排名视图
            currentRankView.setVisibility(View.GONE);

            // 显示排名列表
            rankRecycler.setVisibility(View.VISIBLE);

            // 隐藏 空视图
            emptyView.setVisibility(View.GONE);

            // Orders 1 to 3 show the first, second and third images; any other order shows its
            // number as text, so sortOrder 7 hides the image and shows "7".
            ScoredItem scoredItem = ranks.get(0);

            // 前三名显示图片，其余显示序号
            switch (scoredItem.sortOrder) {
                case 1:
                    layoutText.setVisibility(View.GONE);
                    ivImage.setVisibility(View.VISIBLE);
                    ivImage.setImageResource(R.drawable.first);
                    break;
                case 2:
                    layoutText.setVisibility(View.GONE);
                    ivImage.setVisibility(View.VISIBLE);
                    ivImage.setImageResource(R.drawable.second);
                    break;
                case 3:
                    layoutText.setVisibility(View.GONE);
                    ivImage.setVisibility(View.VISIBLE);
                    ivImage.setImageResource(R.drawable.third);
                    break;
                default:
                    ivImage.setVisibility(View.GONE);
                    layoutText.setVisibility(View.VISIBLE);
                    tvRank.setText("" + scoredItem.sortOrder);
                    break;
            }
            tvName.setText(scoredItem.title);
            // ScoredItem.parseScore formats the score and the suffix 分 is appended.
            tvScore.setText(ScoredItem.parseScore(scoredItem) + "分");

            // 隐藏分割线
            divider.setVisibility(View.GONE);

        } else {

            // 隐藏当前排名视图
            currentRankView.setVisibility(View.GONE);

            // 隐藏排名列表
            rankRecycler.setVisibility(View.GONE);

            // 显示 空试图
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                finish();
                break;
            case R.id.tv_toolbar_clear:
                ranks.clear();
                handler.obtainMessage().sendToTarget();
                break;

            default:

                break;
        }


    }

    /**
     * Puts the exam under the key "examine", which readExamine reads back with
     * getSerializableExtra.
     */
    public static Intent newInstance(Context context, ExamineBean examine) {
        Intent intent = new Intent(context, ExamRankActivity.class);
        intent.putExtra("examine", examine);
        return intent;
    }


    /**
     *  排名 适配器
     */
    private class RankAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to parent; the RecyclerView adds the row itself.
            View view = LayoutInflater.from(HJApplication.getAppContext()).inflate(R.layout.item_rank_list, parent, false);

            return new RankViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            RankViewHolder rankViewHolder = (RankViewHolder)holder;

            // Reads ranks at bind time, so rows reflect the list as of the last
            // notifyDataSetChanged.
            ScoredItem scoredItem = ranks.get(position);

            // 显示当前排名的
            switch (scoredItem.sortOrder) {
                case 1:
                    rankViewHolder.layoutText.setVisibility(View.GONE);
                    rankViewHolder.rankImage.setVisibility(View.VISIBLE);
                    rankViewHolder.rankImage.setImageResource(R.drawable.first);
                    break;
                case 2:
                    rankViewHolder.layoutText.setVisibility(View.GONE);
                    rankViewHolder.rankImage.setVisibility(View.VISIBLE);
                    rankViewHolder.rankImage.setImageResource(R.drawable.second);
                    break;
                case 3:
                    rankViewHolder.layoutText.setVisibility(View.GONE);
                    rankViewHolder.rankImage.setVisibility(View.VISIBLE);
                    rankViewHolder.rankImage.setImageResource(R.drawable.third);
                    break;
                default:
                    rankViewHolder.rankImage.setVisibility(View.GONE);
                    rankViewHolder.layoutText.setVisibility(View.VISIBLE);
                    rankViewHolder.rankNumber.setText("" + scoredItem.sortOrder);
                    break;
            }
            rankViewHolder.rankName.setText(scoredItem.title);
            rankViewHolder.rankScore.setText(ScoredItem.parseScore(scoredItem) + "分");

            // 分割线
            if (position == getItemCount() - 1) {
                // Only the last row hides its divider: with 5 items, position 4 has none and
                // positions 0 to 3 show one. Both branches set visibility because holders are
                // reused.
                rankViewHolder.divider.setVisibility(View.GONE);
            } else {
                rankViewHolder.divider.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return ranks.size();
        }

        @Override
        public long getItemId(int position) {

            return super.getItemId(position);
        }
    }

    /**
     * Looks up the row's child views once, so binding a reused row needs no further findViewById
     * calls.
     */
    static class RankViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutText; // 排名序号布局
        ImageView rankImage; // 排名图片视图
        TextView rankNumber; // 排名序号视图
        TextView rankName; // 名称视图
        TextView rankScore; // 成绩视图
        View divider; // 分割线

        public RankViewHolder(View itemView) {
            super(itemView);

            layoutText = (LinearLayout) itemView.findViewById(R.id.ll_text_rank);
            rankImage = (ImageView) itemView.findViewById(R.id.iv_rank_image);
            rankNumber = (TextView) itemView.findViewById(R.id.tv_rank);
            rankName = (TextView) itemView.findViewById(R.id.tv_rank_name);
            rankScore = (TextView) itemView.findViewById(R.id.tv_rank_score);
            divider = itemView.findViewById(R.id.view_divider);



        }
    }

    static class RankHandler extends Handler {

        /**
         * A weak reference lets a finished activity be collected while messages are still queued.
         */
        WeakReference<ExamRankActivity> activityRef;

        public RankHandler(ExamRankActivity activity) {
            activityRef = new WeakReference<ExamRankActivity>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExamRankActivity activity = activityRef.get();
            // If the activity is gone the message is dropped. Message contents are never read, so
            // every message means a full redraw.
            if (activity != null) {
                activity.applyStatusBarPadding();
            }
        }
    }
}
