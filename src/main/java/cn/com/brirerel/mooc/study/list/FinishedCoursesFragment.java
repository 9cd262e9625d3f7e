/*
 * Lists the courses it is given in a vertical RecyclerView, where course rows open the course
 * detail screen. Courses arrive through the constructor, or from the arguments when the system
 * recreates the fragment with the no-argument constructor. After onViewCreated, a ReloadTask waits
 * 500 ms and then calls refresh, which calls populate. populate turns each course into a DataModel
 * row, swaps the rows into the adapter, and posts the redraw to the main looper. The click
 * listener maps positions back to those rows, and the activity reference set in onAttach and
 * cleared in onDetach supplies the context for views and intents.
 */
package cn.com.brirerel.mooc.study.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
 * 已完成课程
 * */
public class FinishedCoursesFragment extends Fragment {

    private Activity activity;

    private RecyclerView recyclerView;

    private CourseListAdapter adapter;

    private ReloadTask reloadTask = new ReloadTask(this);
    private ItemClickListener itemListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Looks the row up in the adapter's current items, which populate last replaced.
            DataModel model = (DataModel) adapter.getItems().get(position);
            // type 6 marks a course item
            if (model.type == 6) {
                CourseBean courseBean = (CourseBean) model.object;

                Intent intent = CourseParticularsActivity.newInstance(activity, courseBean, null, 99);

                // If AppUtils.isIntentAvailable returns false, the click is silently dropped.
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
     * Null and empty are treated alike: populate shows one placeholder row.
     */
    private List<CourseBean> courses;

    public FinishedCoursesFragment() {

    }

    @SuppressLint("ValidFragment")
    public FinishedCoursesFragment(List<CourseBean> courses) {
        // The field keeps the caller's list itself, while the arguments get an ArrayList copy
        // under "courses", or null when no list was passed.
        this.courses = courses;
        Bundle args = new Bundle();
        args.putSerializable("courses", courses == null ? null : new ArrayList<>(courses));
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the list only when the constructor did not set it, which is the case after the
        // system recreates the fragment.
        if (courses == null && getArguments() != null) {
            courses = (List<CourseBean>) getArguments().getSerializable("courses");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be an Activity, since the cast throws ClassCastException otherwise.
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
        View view = inflater.inflate(R.layout.fragment_study_finished, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new CourseListAdapter(activity);
        adapter.setEditable(false);
        adapter.setItemListener(itemListener);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first fill is delayed by 500 ms and runs on the main thread through the
        // RecyclerView's queue.
        recyclerView.postDelayed(reloadTask, 500);
    }

    private void refresh() {
        populate();
    }

    /**
     * Two courses give two type 6 rows; zero courses or a null list give a single type 1120 row
     * holding a text string. Exceptions are printed and swallowed.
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
                model.object = "暂无资料";

                modelList.add(model);

                adapter.swapItems(modelList);
            }

            // The redraw is posted to the main looper instead of being called directly, so it runs
            // in a later message after populate returns; activity must still be attached here.
            new Handler(activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posted by onViewCreated; the weak reference lets it skip refresh when the fragment has
     * already been collected.
     */
    public static class ReloadTask implements Runnable {
        private WeakReference<FinishedCoursesFragment> fragmentRef;

        public ReloadTask(FinishedCoursesFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            FinishedCoursesFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }
}
