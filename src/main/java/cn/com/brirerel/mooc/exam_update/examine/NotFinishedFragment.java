/*
 * Shows a fixed list of unfinished exams handed in through the constructor; it makes no network
 * request and has no refresh. Once the view exists, updateList turns that list into adapter rows.
 * Tapping an exam row opens ExamineDetailActivity with the exam and its locally stored course.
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

/**
 * 未完成的考试
 */
public class NotFinishedFragment extends Fragment {

    private Activity activity;
    private RecyclerView examList;
    float density;
    private ExamListAdapter adapter;
    /**
     * Has no initial value: after the no-argument constructor it stays null, and the list then
     * shows only the no-data row.
     */
    public List<ExamineBean> examines;

    public NotFinishedFragment() {
    }

    /**
     * Stores the caller's list object itself, not a copy; it is read when the view is created.
     */
    @SuppressLint("ValidFragment")
    public NotFinishedFragment(List<ExamineBean> examines) {
        this.examines = examines;
    }

    /**
     * Produces one type 7 row per exam, or a single type 1120 no-data row when examines is null or
     * empty. It then posts notifyDataSetChanged to the main looper so it runs on the UI thread.
     * Uses getContext, so the fragment must be attached.
     */
    private void updateList(){
        List<DataModel> list = new ArrayList<>();
        if (examines == null || examines.size() <= 0){
            DataModel model = new DataModel();
            model.type = 1120;
            model.object = "暂无数据";
            list.add(model);
            adapter.setItems(list);
        }else {
            for (ExamineBean exam : examines) {
                DataModel model = new DataModel();
                model.type = 7;
                model.object = exam;
                list.add(model);
            }
            adapter.setItems(list);
        }
        Handler handler = new Handler(getContext().getMainLooper());
        Runnable rb = new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        };
        handler.post(rb);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_examine_notfinished, null);
        // Density is read here, before the decoration that needs it is added, since onCreate does
        // nothing extra.
        density = getResources().getDisplayMetrics().density;
        examList = (RecyclerView) view.findViewById(R.id.rv_notfinish_examine);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        examList.setLayoutManager(manager);
        adapter = new ExamListAdapter(activity);
        adapter.setClickEnabled(true);
        adapter.setOnItemClickListener(listener);
        examList.setAdapter(adapter);
        // 设置item间距
        examList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                // Side padding is 24 divided by density, truncated: 12 px at density 2.0, 8 px at
                // 3.0.
                outRect.left = (int) (24/ density);
                outRect.right = (int) (24 / density);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first and only render; examines must be set before the view is created.
        updateList();
    }

    private ItemClickListener listener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // 选中考试项所属课程跳转到考试
            DataModel model = (DataModel) adapter.getItems().get(position);
            int type = model.type;
            // Rows other than type 7, such as the no-data row, ignore taps. The course is looked
            // up in LocalDataStore by the exam's courseID.
            if (type == 7) {
                ExamineBean exam = (ExamineBean) model.object;
                CourseBean course = LocalDataStore.getCourse(activity, exam.courseID);
                if (exam != null) {
                    Intent intent = ExamineDetailActivity.newInstance(activity, course, exam);
                    AppUtils.startActivity(activity, intent);
                } else {
                    try {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_examine_error));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };
}
