/*
 * Shows a fixed list of courses as a vertical RecyclerView whose course rows open the course
 * detail screen. The list comes from the constructor, or from the fragment arguments after the
 * system recreates the fragment; onCreate restores it, onCreateView builds the adapter, and
 * onViewCreated posts a ReloadTask that runs populate 500 ms later. populate wraps each course in
 * a DataModel and hands the rows to the adapter, and the click listener reads those rows back by
 * position. The activity field lives from onAttach to onDetach and feeds the layout manager, the
 * adapter and the launch intents.
 */
package cn.com.brirerel.mooc.study.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.main_update.DividerItemDecoration;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有课程
 * */
public class  AllCoursesFragment extends Fragment {

    private Activity activity;
    private RecyclerView recyclerView;
    private CourseListAdapter adapter;

    private ReloadTask reloadTask = new ReloadTask(this);
    private ItemClickListener itemListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions refer to the rows most recently passed to swapItems by populate.
            DataModel model = (DataModel) adapter.getItems().get(position);
            // type 6 marks a course item
            if (model.type == 6) {
                CourseBean courseBean = (CourseBean) model.object;

                Intent intent = CourseParticularsActivity.newInstance(activity, courseBean, null, 99);

                // When AppUtils.isIntentAvailable rejects the intent, the click does nothing.
                if (AppUtils.isIntentAvailable(activity, intent, false)) {
                   AppUtils.startActivity(activity, intent);
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    /**
     * When this is null or empty, populate shows a single placeholder row instead of courses.
     */
    private List<CourseBean> courses;

    public AllCoursesFragment() {

    }

    @SuppressLint("ValidFragment")
    public AllCoursesFragment(List<CourseBean> courses) {
        // The caller's list is kept by reference for this instance, and a separate ArrayList copy
        // goes into the arguments under "courses"; a null list is stored as null.
        this.courses = courses;
        Bundle args = new Bundle();
        args.putSerializable("courses", courses == null ? null : new ArrayList<>(courses));
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an instance built with the no-argument constructor arrives here with courses unset;
        // a null list in the arguments stays null and leads to the placeholder row.
        if (courses == null && getArguments() != null) {
            courses = (List<CourseBean>) getArguments().getSerializable("courses");
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_all, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter= new CourseListAdapter(activity);
        adapter.setEditable(false);
        adapter.setItemListener(itemListener);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The task runs on the main thread through the view's message queue, and its weak
        // reference makes it do nothing if the fragment is gone by then.
        recyclerView.postDelayed(reloadTask, 500);
    }

    private void refresh() {
        populate();
    }

    /**
     * Rebuilds every row on each call; for example, three courses give three type 6 rows, while a
     * null or empty list gives one type 1120 row carrying a text string. Any exception is printed
     * and not rethrown.
     */
    private void populate() {
        try {
            List<DataModel> modelList = new ArrayList<>();

            if (courses != null && courses.size() > 0) {
                for (CourseBean course : courses) {
                    DataModel model = new DataModel();
                    model.type = 6;
                    model.object = course;

                    modelList.add(model);
                }

                adapter.swapItems(modelList);
            } else {
                // type 1120 is the empty-list placeholder
                DataModel model = new DataModel();
                model.type = 1120;
                model.object = "暂无数据";

                modelList.add(model);

                adapter.swapItems(modelList);
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        // Nothing reloads here; the list is filled once through the delayed ReloadTask.
        super.onResume();

    }

    /**
     * Holding the fragment weakly stops a pending post from keeping it reachable.
     */
    public static class ReloadTask implements Runnable {
        private WeakReference<AllCoursesFragment> fragmentRef;

        public ReloadTask(AllCoursesFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            AllCoursesFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }
}
