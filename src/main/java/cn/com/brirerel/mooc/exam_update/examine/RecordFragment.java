/*
 * Shows the attempt history of one exam, passed in as a serialized argument, with a best-score
 * header. onCreateView builds the views and calls loadRecords, which asks HttpUtil.getExamLog with
 * the user's token. Every callback except onStart and onSuccess posts a message to RecordHandler,
 * which calls showRecords. showRecords computes the best score with maxScore and fills the list.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.ResponseCallback;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.exam.model.ExamRecordItem;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 考试记录
 */
public class RecordFragment extends Fragment {

    private Activity activity;
    private ExamineBean examine;
    private RecyclerView recordList;
    private MixedItemAdapter adapter;

    private RelativeLayout bestGradeLayout;
    private TextView bestScore;

    /**
     * Starts empty; onUpdate replaces it with the response list itself, while onProgress and
     * onError empty it.
     */
    private List<ExamRecordItem> records = new ArrayList<>();
    private RecordHandler handler;

    private ItemClickListener listener;

    @SuppressLint("SetTextI18n")
    private void showRecords() {

        // 显示最高成绩
        if (records != null && records.size() > 0) {
            // The best-score header shows only when there is at least one record, with maxScore's
            // value followed by 分.
            String maxScore = maxScore(records);
            bestScore.setText(maxScore + "分");
            bestGradeLayout.setVisibility(View.VISIBLE);
        } else {
            bestGradeLayout.setVisibility(View.GONE);
        }

        // Each record becomes a type 251 row; with no records, a single type 1121 row holding the
        // no-history text is shown instead.
        List<DataModel> list = new ArrayList<>();
        if (records != null && records.size() > 0) {
            for (ExamRecordItem i : records) {
                DataModel model = new DataModel();
                model.type = 251;
                model.object = i;
                list.add(model);
            }
        } else {
            DataModel model = new DataModel();
            model.type = 1121;
            model.object = "暂无考试记录";
            list.add(model);
        }
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the highest score as a whole number. Empty or unparseable scores count as 0 and the
     * running maximum starts at 0, so negative scores never win; the result is truncated, not
     * rounded. Example: 87.5, an empty score and 92.9 give "92". A null or empty list gives "0".
     */
    private String maxScore(List<ExamRecordItem> records) {
        if (records != null && records.size() > 0) {
            float result = 0;
            for (ExamRecordItem item : records) {
                float r = 0;
                try {
                    if (item != null && !TextUtils.isEmpty(item.score)) {
                        r = Float.parseFloat(item.score);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (result < r) {
                    result = r;
                }
            }
            return String.valueOf((int) result);
        } else {
            return "0";
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new RecordHandler(this);
        // Key must match the one newInstance writes; loadRecords needs its examineID.
        examine = (ExamineBean) getArguments().getSerializable("MOOC_BUNDLE_EXAMINE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_record, container, false);
        initViews(view);
        // Views come first because showRecords writes to bestScore, bestGradeLayout and adapter.
        loadRecords();
        return view;
    }

    /**
     * The exam goes into the arguments; the listener is set directly on the instance, outside the
     * arguments.
     */
    public static RecordFragment newInstance(ExamineBean examine, ItemClickListener listener) {
        Bundle args = new Bundle();
        args.putSerializable("MOOC_BUNDLE_EXAMINE", examine);
        RecordFragment fragment = new RecordFragment();
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    private void loadRecords() {
        String token = AppUtils.getToken();
        HttpUtil.getExamLog(activity, examine.examineID, token, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
            }

            @Override
            public void onUpdate(Object obj) {
                // Takes the response list as is instead of copying it.
                records = (List<ExamRecordItem>) obj;
                handler.obtainMessage().sendToTarget();
            }

            @Override
            public void onProgress(int code) {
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

    private void initViews(View view) {
        bestScore = (TextView) view.findViewById(R.id.tv_best_record);

        bestGradeLayout = (RelativeLayout) view.findViewById(R.id.rv_best_grade);
        // Hidden until showRecords finds at least one record.
        bestGradeLayout.setVisibility(View.GONE);
        recordList = (RecyclerView) view.findViewById(R.id.rv_exam_record);
        recordList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MixedItemAdapter(activity);
        recordList.setAdapter(adapter);
    }

    /**
     * Holds the fragment weakly so queued messages don't keep it reachable; any message calls
     * showRecords while the fragment still exists.
     */
    static class RecordHandler extends Handler {

        WeakReference<RecordFragment> fragmentRef;

        public RecordHandler(RecordFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.showRecords();
            }
        }
    }
}
