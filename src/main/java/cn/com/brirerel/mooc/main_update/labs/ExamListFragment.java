/*
 * Shows a course's exams in one RecyclerView list fed by DataAdapter. newInstance packs the
 * course, practice list and exam list into the argument Bundle and keeps the click listener in a
 * field. onCreate unpacks them and onCreateView attaches an adapter with no rows.
 * onActivityCreated then calls loadExamList, whose callback calls refreshItems with the fetched
 * ShortExamineBean list on onUpdate, or with null on onError. refreshItems copies the results onto
 * the matching exam beans and rebuilds the rows: leading rows plus one per exam, or a single
 * empty-state row.
 */
package cn.com.brirerel.mooc.main_update.labs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.bean.ShortExamineBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamListFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Host activity, non-null only between onAttach and onDetach; loadExamList passes it to
     * HttpUtil.
     */
    private Activity activity;

    private DataAdapter adapter;
    private CourseBean course;

    private List<PracticeBean> practices;
    private List<ExamineBean> examines;

    private ItemClickListener listener;
    /**
     * Only instances made here get the listener, since it is not stored in the Bundle. Both lists
     * must be Serializable implementations, or the casts throw.
     */
    public static ExamListFragment newInstance(CourseBean course, List<PracticeBean> list_practice, List<ExamineBean> list_examine, ItemClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_bean", course);
        bundle.putSerializable("list_practice", (Serializable) list_practice);
        bundle.putSerializable("list_examine", (Serializable) list_examine);
        ExamListFragment f = new ExamListFragment();
        f.listener = listener;
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set as newInstance does; otherwise getArguments is null and this line
        // throws.
        practices = (List<PracticeBean>) getArguments().getSerializable("list_practice");
        examines = (List<ExamineBean>) getArguments().getSerializable("list_examine");
        course = (CourseBean) getArguments().getSerializable("course_bean");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_view,container,false);
        recyclerView = (RecyclerView) v.findViewById(R.id.mRecyclerView);
        adapter = new DataAdapter(getActivity(),null);
        adapter.setListener(this.listener);
        setupRecycler();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, after onCreateView, so the adapter already exists when a result comes
        // back.
        loadExamList();
    }

    /**
     * Attaches the adapter with no rows; nothing is filled until the load answers.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
            }
        });
    }

    private void loadExamList() {
        String access_token = AppUtils.getToken();
        HttpUtil.getExam(activity, access_token, new LoadCallback() {
            @Override
            public void onStart() {
                try {
                    if(activity != null) {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),activity.getResources().getString(R.string.str_net_exception));
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onUpdate(Object object) {
                // The cast to List is checked here, but each element is only cast as refreshItems
                // iterates, inside its try block.
                List<ShortExamineBean> shorts = (List<ShortExamineBean>) object;
                refreshItems(shorts);
            }

            @Override
            public void onProgress(int progress) {
                // A progress value of 2 sends the user to AppUtils.relogin; other values are
                // ignored.
                if(2 == progress) {
                    AppUtils.relogin(getActivity());
                }
            }

            @Override
            public void onError(Exception e) {
                // Rebuilds from the exams already held, without results, so the list still shows.
                refreshItems(null);
            }
        });
    }

    /**
     * Each result updates only the first exam whose examineID matches its exam_id, ignoring case.
     * A score of "92.5" is stored as 92 with isJoinExamine true; a score that does not parse
     * clears isJoinExamine and keeps the old score. Any other exception, such as one from a null
     * score or a wrongly typed element, skips the rest of the merge but not the rebuild below.
     */
    private void refreshItems(List<ShortExamineBean> shorts) {
        try {
            if(shorts != null && examines != null) {
                for(ShortExamineBean shortBean : shorts) {
                    for(ExamineBean examineBean : examines) {
                        if(!TextUtils.isEmpty(shortBean.exam_id) && shortBean.exam_id.equalsIgnoreCase(examineBean.examineID)) {
                            examineBean.examineStatus = shortBean.exam_state;
                            try {
                                float temp = Float.parseFloat(shortBean.exam_score);
                                examineBean.examineScore = (int) temp;
                                examineBean.isJoinExamine = true;
                            }catch (NumberFormatException e) {
                                e.printStackTrace();
                                examineBean.isJoinExamine = false;
                            }
                            examineBean.examineRemainNum = shortBean.exam_remain_num;
                            break;
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Rows are a type 1000 row and a type 80 row, both with null objects, then one type 81 row
        // per exam in list order.
        dataModels = new ArrayList<>();
        if(examines != null && examines.size()>0) {
            DataModel phoneNumModel = new DataModel();
            phoneNumModel.type = 1000;
            phoneNumModel.object = null;
            dataModels.add(phoneNumModel);

            DataModel headModel = new DataModel();
            headModel.type = 80;
            headModel.object = null;
            dataModels.add(headModel);

            for(ExamineBean bean : examines) {
                DataModel model3 = new DataModel();
                model3.type = 81;
                // These are the same bean objects the merge updated, so the results show without
                // any copying.
                model3.object = bean;
                dataModels.add(model3);
            }
        }

        // Reached when examines is null or empty, giving exactly one type 1120 row that carries a
        // fixed text.
        if(dataModels.size() <= 0) {
            DataModel emptyModel = new DataModel();
            emptyModel.type = 1120;
            emptyModel.object = "暂无数据";
            dataModels.add(emptyModel);
        }

        if(adapter != null) {
            // The adapter is null until onCreateView; dataModels is still kept for getDataModels.
            adapter.resetItems(dataModels);
            adapter.notifyDataSetChanged();
        }
    }

    private List<DataModel> dataModels;

    public List<DataModel> getDataModels() {
        return this.dataModels;
    }
}
