/*
 * Shows a vertical list of the exam entries passed to the constructor, and opens an exam's detail
 * screen when a row is tapped. Android sets the order: onAttach keeps the host activity, onCreate
 * reads the screen density, onCreateView builds the RecyclerView and its ExamListAdapter, and
 * onViewCreated calls refreshData to fill it. refreshData wraps each ExamineBean in a DataModel,
 * and the click listener reads those same DataModel rows back from the adapter by position.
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

public class ExamineOverdueFragment extends Fragment {

    private Activity activity;

    /**
     * Stays null when the system recreates the fragment through the no-argument constructor, and
     * refreshData then shows only the placeholder row.
     */
    private List<ExamineBean> examines;

    /**
     * Created in onCreateView, so refreshData and the click listener may only run after the view
     * exists.
     */
    private ExamListAdapter adapter;
    private RecyclerView recyclerView;

    float density;

    public ExamineOverdueFragment() {
    }

    @SuppressLint("ValidFragment")
    public ExamineOverdueFragment(List<ExamineBean> examines) {
        this.examines = examines;
    }

    /**
     * Rebuilds the adapter rows from examines and then asks for a redraw. For three exams the
     * adapter gets three type 7 rows; for a null or empty list it gets exactly one type 1120 row
     * whose object is a display string.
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
        // The redraw is posted to the main looper's queue, so notifyDataSetChanged runs on the UI
        // thread after the current message has finished.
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
        View view = inflater.inflate(R.layout.fragment_examine_overdue, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ExamListAdapter(activity);
        adapter.setClickEnabled(true);
        adapter.setOnItemClickListener(itemListener);
        recyclerView.setAdapter(adapter);
        // Gives every row equal left and right insets of 24 divided by the density, truncated to
        // an int: at density 2.0 each side is 12 pixels, at 3.0 it is 8.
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
            // The position indexes the list that refreshData gave the adapter, so each tap maps
            // back to its DataModel; only type 7 rows respond, and the placeholder row is ignored.
            DataModel model = (DataModel) adapter.getItems().get(position);
            if (model.type == 7) {
                ExamineBean bean = (ExamineBean) model.object;
                CourseBean courseBean = LocalDataStore.getCourse(activity, bean.courseID);
                if(bean!=null){
                    Intent intent = ExamineDetailActivity.newInstance(activity, courseBean, bean);
                    AppUtils.startActivity(activity, intent);
                }else {
                    // Any failure while reading the message or showing the toast is printed and
                    // swallowed, so the tap never throws out of the listener.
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
