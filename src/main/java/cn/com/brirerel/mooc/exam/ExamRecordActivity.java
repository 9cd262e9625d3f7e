/*
 * Lists the recorded attempts for one exam, taken from the intent extra "examine", under a header
 * showing the best score. onCreate reads the exam, builds the views and calls loadRecords, which
 * queries HttpUtil.getExamLog with the exam ID and user token. The callbacks store the received
 * list in records, or empty it on progress or error, and then post to RecordHandler. Its
 * main-thread handleMessage calls applyStatusBarPadding, which switches between list and empty
 * view, recomputes the best score and refreshes RecordAdapter.
 */
package cn.com.brirerel.mooc.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import cn.com.brirerel.mooc.exam.model.ExamRecordItem;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 考试记录 页
 */
public class ExamRecordActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ExamineBean examine;
    private TextView bestRecordView;
    private RelativeLayout bestGradeView;
    private LinearLayout emptyView;
    private RecordHandler handler;
    private RecyclerView recordRecycler;
    private RecordAdapter adapter;

    /**
     * Starts as an empty list; onUpdate replaces it with the received list object itself, so later
     * clear calls empty that object.
     */
    private List<ExamRecordItem> records = new ArrayList<>();

    /**
     * Called only by RecordHandler; the best-score header and the list are shown only when records
     * holds at least one item.
     */
    private void applyStatusBarPadding() {

        if (records != null && records.size() > 0) {

            String score = findMaxScore(records);
            bestRecordView.setText(score + "分");
            bestGradeView.setVisibility(View.VISIBLE);
            recordRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

        } else {
            bestGradeView.setVisibility(View.GONE);
            recordRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();

    }


    /**
     * Parses each score as a float, counting null items, empty strings and non-numeric text as 0,
     * keeps the largest and returns it truncated to an int string; "85.5", "92.9" and "abc" give
     * "92".
     */
    private String findMaxScore(List<ExamRecordItem> records) {
        String score = "0";
        // The maximum starts at 0, so if every score is negative or unparseable the result is "0".
        float conversionScore = 0.00f;
        if (records != null && records.size() > 0) {

            for (ExamRecordItem item : records) {

                float _score = 0.00f;
                try {
                    if (item != null) {
                        _score = !TextUtils.isEmpty(item.score) ? Float.parseFloat(item.score) : 0.00f;
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    _score = 0.00f;
                }

                // 记录最大的
                if (conversionScore < _score) {
                    conversionScore = _score;
                }
            }
        }

        // The int cast drops the fraction rather than rounding, so 92.9 becomes 92.
        score = String.valueOf((int)conversionScore);
        return score;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_record);
        // Created before loadRecords because its callbacks send through it; bound to the main
        // looper, it processes their messages only after onCreate returns, when the views and
        // adapter exist.
        handler = new RecordHandler(this);
        // 上下文
        context = this;
        // 读取试卷信息
        readExamine();
        // 初始化视图
        initViews();
        // 加载考试记录
        loadRecords();

    }

    /**
     * 加载考试记录
     */
    private void loadRecords() {
        String token = AppUtils.getUserToken();
        // examine must be non-null here, so the screen needs the extra that newInstance puts.
        HttpUtil.getExamLog(this, examine.examineID, token, new LoadCallback() {
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_exception));
            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onUpdate(Object object) {

                // The payload must be a List<ExamRecordItem>; the cast is unchecked and the list
                // is shown in its received order.
                records = (List<ExamRecordItem>) object;
                handler.obtainMessage().sendToTarget();

            }

            @Override
            public void onProgress(int progress) {
                // A progress report empties whatever list records now points to and redraws,
                // showing the empty view.
                records.clear();
                handler.obtainMessage().sendToTarget();
            }

            @Override
            public void onError(Exception e) {
                records.clear();
                handler.obtainMessage().sendToTarget();
            }
        });

    }

    /**
     * 读取试卷信息
     */
    private void readExamine() {
        Intent intent = getIntent();
        examine = (ExamineBean) intent.getSerializableExtra("examine");
    }


    /**
     *  初始化视图
     */
    private void initViews() {

        // 顶部菜单栏
        View menuBar = (View) findViewById(R.id.rl_layout_top_toolbar);
        // 背景颜色为 蓝色
        BaseActivity.setViewBgColor((RelativeLayout)menuBar, BaseActivity.colorBlue);
        // 顶部标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        // 最右边 清除
        TextView tvClear = (TextView) findViewById(R.id.tv_toolbar_clear);
        tvClear.setVisibility(View.GONE);
        ImageView imageView = (ImageView) findViewById(R.id.iv_toolbar_back);
        // The back arrow is the only view given this click listener, and it is the one case
        // onClick handles.
        imageView.setOnClickListener(this);

        // 最佳成绩
        bestRecordView = (TextView) findViewById(R.id.tv_best_record);
        // The best-score header starts hidden until applyStatusBarPadding finds at least one
        // record.
        bestGradeView = (RelativeLayout) findViewById(R.id.rv_best_grade);
        // 隐藏最佳成绩
        bestGradeView.setVisibility(View.GONE);
        // 空视图
        emptyView = (LinearLayout) findViewById(R.id.ll_examine_record_empty);

        tvTitle.setText(getString(R.string.str_examine_record));


        // 考试记录列表
        recordRecycler = (RecyclerView) findViewById(R.id.rv_exam_record);
        recordRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter();
        recordRecycler.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_toolbar_back:

                finish();

                break;

        }

    }
    /**
     * Stores the exam under the key "examine", which readExamine reads back.
     */
    public static Intent newInstance(Context context, ExamineBean examine) {
        Intent intent = new Intent(context, ExamRecordActivity.class);
        intent.putExtra("examine", examine);
        return intent;
    }

    /**
     * 记录 列表适配器
     */
    private class RecordAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view  = LayoutInflater.from(ExamRecordActivity.this).inflate(R.layout.item_record_list, parent, false);
            return new RecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            RecordViewHolder recordViewHolder =(RecordViewHolder) holder;

            ExamRecordItem recordItem = records.get(position);

            // 成绩
            int score =  0;
            try {

                if (recordItem != null) {
                    // The score is parsed as a float and truncated for display, so "87.6" shows
                    // 87; an empty or unparseable score shows 0.
                    score = !TextUtils.isEmpty(recordItem.score) ? (int)Float.parseFloat(recordItem.score) : 0;
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            recordViewHolder.score.setText(score + "");

            // 转换时间
            int timeSeconds = 0;
            try {

                if (recordItem != null) {
                    // examTime is parsed the same way and passed to
                    // TimeUtils.formatDurationChinese as timeSeconds; unparseable text gives 0.
                    timeSeconds = !TextUtils.isEmpty(recordItem.examTime) ? (int)Float.parseFloat(recordItem.examTime) : 0;
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String time = TimeUtils.formatDurationChinese(timeSeconds);
            recordViewHolder.time.setText(time);
            recordViewHolder.startTime.setText(recordItem.startTime);

            // Type "1" gets the official label in blue and "0" the simulated label in light black,
            // for both the type and score text, matching without regard to case. Any other value
            // changes nothing, so a reused holder keeps its previous label and colours.
            if (recordItem.examType.equalsIgnoreCase("1")) {
                recordViewHolder.type.setText(R.string.str_examine_official);
                recordViewHolder.type.setTextColor(getResources().getColor(R.color.colorBlue));
                recordViewHolder.score.setTextColor(getResources().getColor(R.color.colorBlue));
            } else if (recordItem.examType.equalsIgnoreCase("0")) {
                recordViewHolder.type.setText(R.string.str_examine_emulated);
                recordViewHolder.type.setTextColor(getResources().getColor(R.color.colorLightBlack));
                recordViewHolder.score.setTextColor(getResources().getColor(R.color.colorLightBlack));
            }

            // 分割线
            if (position == getItemCount() - 1) {
                // Only the last row hides its divider; both branches set visibility because
                // holders are reused.
                recordViewHolder.divider.setVisibility(View.GONE);
            } else {
                recordViewHolder.divider.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    /**
     *  记录视图助手类
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {

        TextView score; // 成绩视图

        TextView time; // 考试时长视图

        TextView type; // 考试类型（正式、模拟） 视图

        TextView startTime; // 考试开始时间视图

        View divider; // 分割线视图

        /**
         * Finds each child view once per row, so binding only sets text and colours.
         */
        public RecordViewHolder(View itemView) {
            super(itemView);

            score = (TextView) itemView.findViewById(R.id.tv_recore);

            time = (TextView) itemView.findViewById(R.id.tv_exam_time);

            type = (TextView) itemView.findViewById(R.id.tv_exam_type);

            startTime = (TextView) itemView.findViewById(R.id.tv_exam_starttime);

            divider = itemView.findViewById(R.id.view_divider);

        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished screen alive. Message
     * contents are ignored, and each message triggers a full redraw.
     */
    static class RecordHandler extends Handler {
        WeakReference<ExamRecordActivity> activityRef;
        public RecordHandler(ExamRecordActivity activity) {
            activityRef = new WeakReference<ExamRecordActivity>(activity);

        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExamRecordActivity activity = activityRef.get();
            // If the activity has been collected, the message is simply dropped.
            if (activity != null) {
                activity.applyStatusBarPadding();
            }
        }
    }
}
