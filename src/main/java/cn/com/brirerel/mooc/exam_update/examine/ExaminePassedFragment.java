/*
 * Lists the exam entries given to the constructor in a vertical RecyclerView and opens the exam
 * detail screen for a tapped row. onAttach stores the activity, onCreate reads the display
 * density, onCreateView creates the adapter, and onViewCreated then calls refreshData. refreshData
 * turns each ExamineBean into a DataModel row, and the click listener takes those rows back from
 * the adapter by position to find the exam.
 */
package cn.com.brirerel.mooc.exam_update.examine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.exam.ExamineDetailActivity;
import cn.com.brirerel.mooc.exam_update.adapter.ExamListAdapter;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExaminePassedFragment extends Fragment {

    private Activity activity;

    /**
     * Set only by the list constructor; after recreation through the empty constructor it is null,
     * and the list then shows just the placeholder row.
     */
    private List<ExamineBean> examines;

    /**
     * Assigned in onCreateView; refreshData and the click listener depend on it, so neither may
     * run before the view is built.
     */
    private ExamListAdapter adapter;
    private RecyclerView recyclerView;

    float density;

    public ExaminePassedFragment() {
    }

    @SuppressLint("ValidFragment")
    public ExaminePassedFragment(List<ExamineBean> examines) {
        this.examines = examines;
    }

    /**
     * Replaces the adapter rows and requests a redraw. Two passed exams produce two rows of type 7
     * holding the beans; a null or empty list produces one row of type 1120 holding a display
     * string.
     */
    public void refreshData() {
        List<DataModel> dataModels = new ArrayList<>();
        if (examines != null && examines.size() > 0) {
            for (ExamineBean bean : examines) {
                DataModel model = new DataModel();
                model.type = 7;
                model.object = bean;
                dataModels.add(model);
            }
            adapter.setItems(dataModels);
        } else {
            DataModel model = new DataModel();
            model.type = 1120;
            model.object = "暂无数据";
            dataModels.add(model);
            adapter.setItems(dataModels);
        }
        // Posting to the main looper makes notifyDataSetChanged run on the UI thread, once the
        // message that is running now has ended.
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_examine_passed, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ExamListAdapter(activity);
        adapter.setClickEnabled(true);
        adapter.setOnItemClickListener(itemListener);
        recyclerView.setAdapter(adapter);
        // The horizontal inset on both sides is 24 divided by the density and truncated: density
        // 1.5 gives 16 pixels and density 2.0 gives 12.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.left = (int) (24 / density);
                outRect.right = (int) (24 / density);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshData();
    }

    private ItemClickListener itemListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Adapter positions match the order refreshData built, so the tapped row's DataModel
            // is found directly; only type 7 rows open anything, so the placeholder row does
            // nothing.
            DataModel model = (DataModel) adapter.getItems().get(position);
            if (model.type == 7) {
                ExamineBean bean = (ExamineBean) model.object;
                CourseBean courseBean = LocalDataStore.getCourse(activity, bean.courseID);
                if(bean!=null){
                    Intent intent = ExamineDetailActivity.newInstance(activity, courseBean, bean);
                    AppUtils.startActivity(activity, intent);
                }else {
                    // Exceptions from getting the string or showing the toast are printed and not
                    // rethrown, so the click handler always returns normally.
                    try {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),activity.getString(R.string.str_examine_error));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };
}
