/*
 * Builds the course overview screen as one RecyclerView list fed by DataAdapter. newInstance packs
 * the course, practice list and exam list into the argument Bundle and keeps the click listener in
 * a field. onCreate unpacks them, onCreateView creates the adapter, and setupRecycler attaches it
 * and fills it once through refreshItems. refreshItems first copies any exam results onto the
 * matching exam beans, then rebuilds dataModels and hands that list to the adapter; getDataModels
 * exposes the same list.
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

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.bean.ShortExamineBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.teacher.TeacherInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程概述页面
 * */
public class CourseOverviewFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is non-null only while
     * attached.
     */
    private Activity activity;

    private DataAdapter adapter;
    private CourseBean course;

    private List<PracticeBean> practices;
    private List<ExamineBean> examines;

    private TeacherInfo teacher;

    private ItemClickListener listener;
    /**
     * The listener is kept in a field rather than the Bundle, so only instances made here have it.
     * Both lists must be Serializable implementations such as ArrayList, or the casts throw
     * ClassCastException.
     */
    public static CourseOverviewFragment newInstance(CourseBean course, List<PracticeBean> list_practice, List<ExamineBean> list_examine, ItemClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_bean", course);
        bundle.putSerializable("list_practice", (Serializable) list_practice);
        bundle.putSerializable("list_examine", (Serializable) list_examine);
        CourseOverviewFragment f = new CourseOverviewFragment();
        f.listener = listener;
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on setArguments having been called, as newInstance does; without it getArguments
        // returns null and this line throws.
        course = (CourseBean) getArguments().getSerializable("course_bean");
        practices = (List<PracticeBean>) getArguments().getSerializable("list_practice");
        examines = (List<ExamineBean>) getArguments().getSerializable("list_examine");
    }

    /**
     * Stores the new list and rebuilds the rows with no exam results. Called before onCreateView,
     * it only rebuilds dataModels, because the adapter is still null.
     */
    public void updatePractices(List<PracticeBean> practices) {
        try {
            this.practices = practices;
            refreshItems(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // Created with no items; rows arrive only through refreshItems.
        adapter = new DataAdapter(getActivity(),null);
        adapter.setListener(this.listener);
        setupRecycler();
        return v;
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Sets a zero top offset, so no extra space is added above any row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
            }
        });

        // Runs after setAdapter so the first rows reach the attached adapter.
        refreshItems(null);
    }

    /**
     * Each result is matched to the first exam whose examineID equals its exam_id, ignoring case,
     * and its state, score and remaining count are copied onto that bean. A score of "87.6"
     * becomes 87 and sets isJoinExamine; a non-numeric score clears isJoinExamine and leaves the
     * old score. A null score throws NullPointerException, which the outer catch takes: the
     * remaining matches stop, but the rows are still rebuilt.
     */
    private void refreshItems(List<ShortExamineBean> shorts) {
        try {
            if(shorts != null && examines != null) {
                for(ShortExamineBean shortBean : shorts) {
                    for(ExamineBean examineBean : examines) {
                        // The emptiness check keeps a null exam_id from throwing; a null examineID
                        // simply fails equalsIgnoreCase.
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

        // A fresh list on each call, holding a type 1000 row with object 10 followed by a type 60
        // row carrying the course.
        dataModels = new ArrayList<>();

        DataModel phoneNumModel = new DataModel();
        phoneNumModel.type = 1000;
        phoneNumModel.object = 10;
        dataModels.add(phoneNumModel);

        DataModel courseItem = new DataModel();
        courseItem.type = 60;
        courseItem.object = course;
        dataModels.add(courseItem);

        DataModel phoneNumModel2 = new DataModel();
        phoneNumModel2.type = 1000;
        phoneNumModel2.object = 10;

        DataModel otherItem = new DataModel();
        otherItem.type = 61;
        otherItem.object = course;
        otherItem.extra = teacher;


        // Before onCreateView the adapter is null, yet dataModels is still rebuilt for
        // getDataModels.
        if(adapter != null) {
            adapter.replaceItems(dataModels);
            adapter.notifyDataSetChanged();
        }
    }


    private List<DataModel> dataModels;

    /**
     * Returns the live list, which is null until refreshItems first runs.
     */
    public List<DataModel> getDataModels() {
        return this.dataModels;
    }

}
