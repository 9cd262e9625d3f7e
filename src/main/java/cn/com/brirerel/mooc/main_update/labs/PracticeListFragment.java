/*
 * Shows a course's lab practices in one RecyclerView list fed by DataAdapter. newInstance packs
 * the course, practice list and exam list into the argument Bundle and keeps the click listener in
 * a field. onCreate unpacks them, and onCreateView builds the adapter and calls setupRecycler,
 * which attaches it and starts loadPracticeList. The load's callback calls refreshItems with the
 * fetched ShortExamineBean results on onUpdate, or with null on onError. refreshItems copies the
 * results onto the matching exam beans and rebuilds the rows from the practice list, tagging each
 * practice with its position.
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

/**
 * 实验列表页面
 * */
public class PracticeListFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Host activity, non-null only between onAttach and onDetach. The request started from
     * onCreateView sees it set, because onAttach runs first.
     */
    private Activity activity;

    private DataAdapter adapter;
    private CourseBean course;

    private List<PracticeBean> practices;
    private List<ExamineBean> examines;

    private ItemClickListener listener;
    /**
     * The listener is kept only in a field, so instances not made here have none. Both lists must
     * be Serializable implementations, or the casts throw.
     */
    public static PracticeListFragment newInstance(CourseBean course, List<PracticeBean> list_practice, List<ExamineBean> list_examine, ItemClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_bean", course);
        bundle.putSerializable("list_practice", (Serializable) list_practice);
        bundle.putSerializable("list_examine", (Serializable) list_examine);
        PracticeListFragment f = new PracticeListFragment();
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
        // Called from onCreateView, so every new view starts a fresh request.
        loadPracticeList();
    }

    private void loadPracticeList() {
        String access_token = AppUtils.getToken();
        // Results arrive as ShortExamineBean lists; refreshItems merges them into examines and
        // then rebuilds the practice rows.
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
                // Each element is cast only while refreshItems iterates, inside its try block.
                List<ShortExamineBean> shorts = (List<ShortExamineBean>) object;
                refreshItems(shorts);
            }

            @Override
            public void onProgress(int progress) {
                // A progress value of 2 sends the user to AppUtils.relogin.
                if(2 == progress) {
                    AppUtils.relogin(getActivity());
                }
            }

            @Override
            public void onError(Exception e) {
                // Rebuilds from the practices already held, so the list still shows.
                refreshItems(null);
            }
        });
    }

    /**
     * Each result updates only the first exam whose examineID matches its exam_id, ignoring case.
     * A score of "75.9" is stored as 75 with isJoinExamine true, while an unparsable score clears
     * isJoinExamine and keeps the old score. Other exceptions skip the rest of the merge but never
     * the row rebuild.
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

        dataModels = new ArrayList<>();
        // With practices present, rows are a type 1000 row with object 10, then type 82 and 83
        // rows carrying the course, then one type 84 row per practice carrying the bean with the
        // course as extra.
        if(practices != null && practices.size()>0) {
            DataModel phoneNumModel = new DataModel();
            phoneNumModel.type = 1000;
            phoneNumModel.object = 10;
            dataModels.add(phoneNumModel);

            DataModel headModel = new DataModel();
            headModel.type = 82;
            headModel.object = course;
            dataModels.add(headModel);

            DataModel labIntrodction = new DataModel();
            labIntrodction.type = 83;
            labIntrodction.object = course;
            dataModels.add(labIntrodction);

            for(int i=0;i<practices.size();i++) {
                // 实验列表item, positionFlag 标记首项(1)、末项(2)、中间项(4)
                DataModel model3 = new DataModel();
                model3.type = 84;
                PracticeBean bean = practices.get(i);
                // Reset first because the beans are reused across refreshes and the flags are set
                // with OR; without the reset, bits from an earlier rebuild would remain.
                bean.positionFlag = 0;

                if(i==0) {
                    bean.positionFlag = bean.positionFlag | 0x0001;
                }

                // For a single practice both this test and the first one hold, giving flag 3; for
                // three practices the flags are 1, 4 and 2.
                if(i == (practices.size()-1)) {
                    bean.positionFlag = bean.positionFlag | 0x0002;
                }

                // With two practices no item gets 4, giving flags 1 and 2.
                if(i!=0 && i!=(practices.size()-1)) {
                    bean.positionFlag = bean.positionFlag | 0x0004;
                }

                model3.object = bean;
                model3.extra = course;
                dataModels.add(model3);
            }
        }

        // Reached when practices is null or empty, giving exactly one type 1120 row with a fixed
        // text.
        if(dataModels.size() <= 0) {
            DataModel emptyModel = new DataModel();
            emptyModel.type = 1120;
            emptyModel.object = "暂无数据";
            dataModels.add(emptyModel);
        }

        if(adapter != null) {
            // The adapter exists whenever a callback runs, since it is created before
            // setupRecycler starts the load.
            adapter.resetItems(dataModels);
            adapter.notifyDataSetChanged();
        }
    }

    private List<DataModel> dataModels;

    public List<DataModel> getDataModels() {
        // Returns the live list, which is null until the first callback rebuilds it.
        return this.dataModels;   
    }   
}
