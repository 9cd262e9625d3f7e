/*
 * Shows up to 100 courses as a plain list, fetched once when the view is created from
 * HttpUtil.getApproveList with offset 0, size 100 and the further arguments 3 and 0. The flow
 * matches CourseListFragment: the callback stores the courses and sends message 99, and
 * populateList builds one type 1111 row per course, or one placeholder row, on the main looper. It
 * then sends message 100 so the host CurriculumAssessManager updates. Here the host reference is
 * cleared on detach, the host update catches its own exceptions, and the placeholder text needs no
 * resources.
 */
package cn.com.brirerel.mooc.curriculumassess.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseBeanPack;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.curriculumassess.CurriculumAssessManager;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.main_update.ActionListener;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PendingCourseFragment extends Fragment {

    /**
     * Copied into every course's editmode by populateList; refresh replaces it with the host's
     * mode.
     */
    private int editMode;
    private ItemClickListener callback;
    private RecyclerView recyclerView;
    private TextView deleteText;
    private LinearLayoutManager layoutManager;
    private DataAdapter adapter;
    private DownloadManager downloadManager;
    /**
     * Set in onAttach and cleared in onDetach; the casts to CurriculumAssessManager in refresh,
     * updateParent and onProgress use it.
     */
    private Activity activity;
    private PendingCourseHandler handler;
    /**
     * The last item list that countEditableItems read from the adapter.
     */
    private List<DataModel> dataModels;
    /**
     * The latest course list from onUpdate; it stays null until a response arrives, so
     * populateList shows the placeholder until then.
     */
    private List<CourseBean> courses;
    public int pageIndex = 0;
    public int pageSize = 0;



    public PendingCourseFragment() {

    }

    /**
     * When the system recreates the fragment it uses the empty constructor, leaving callback null
     * and editMode 0 until refresh.
     */
    @SuppressLint("ValidFragment")
    public PendingCourseFragment(ItemClickListener callback, int editMode) {
        this.callback = callback;
        this.editMode = editMode;
    }


    /**
     * Takes the host's mode and rebuilds every row; unlike updateParent, nothing here catches a
     * failed cast or a null host.
     */
    public void refresh() {
        editMode = ((CurriculumAssessManager)activity).mode;
        populateList();
    }

    public DataAdapter getAdapter() {
        return adapter;
    }

    /**
     * Runs on the main looper of the fragment's context and holds the fragment weakly, so queued
     * messages are dropped after it is collected. Message 99 rebuilds the rows; message 100 asks
     * the host to update.
     */
    static class PendingCourseHandler extends Handler {

        WeakReference<PendingCourseFragment> activityRef;

        public PendingCourseHandler(PendingCourseFragment activity) {
            // getContext() must be non-null here, which holds when the handler is built in
            // onCreate.
            super(activity.getContext().getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PendingCourseFragment mActivity = activityRef.get();
            if (mActivity == null) {
                return;
            }
            if (msg.what == 99) {
                mActivity.populateList();
            } else if(msg.what == 100){
                mActivity.updateParent();
            }
        }
    }

    /**
     * An exception from the cast, or from a null host after onDetach, is printed and ignored.
     */
    private void updateParent() {
        try {
            ((CurriculumAssessManager)this.activity).updateFromFragment();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces all adapter rows on each call; the course beans are reused, and only their editmode
     * is overwritten.
     */
    private void populateList() {
        List<DataModel> objects = new ArrayList<>();
        if(courses!=null && courses.size()>0){
            for(CourseBean courseBean : courses){
                DataModel dataModel = new DataModel();
                dataModel.type = 1111;
                courseBean.editmode = editMode;
                dataModel.object = courseBean;
                objects.add(dataModel);
            }
            adapter.replaceItems(objects);
        }else {
            DataModel dataModel = new DataModel();
            dataModel.type = 1120;
            // The placeholder is a fixed string here, so building it does not need the host.
            dataModel.object = "暂无数据";
            objects.add(dataModel);
            adapter.replaceItems(objects);
        }
        // The adapter refresh is posted first, and message 100, queued after it, asks the host to
        // update.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        handler.obtainMessage(100).sendToTarget();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before onCreateView starts the load, whose results arrive through
        // it.
        handler = new PendingCourseHandler(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Code that casts activity afterwards finds it null; onStart checks for this before its
        // toast.
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_view_action, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        deleteText = (TextView)view.findViewById(R.id.tv_curri_history_delete);
        // This list offers no delete action, so the delete text in the shared layout stays hidden.
        deleteText.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        downloadManager = DownLoadService.getDownloadManager(getActivity());
        adapter = new DataAdapter(getActivity(), null);
        adapter.setListener(callback);
        setupList();
        return view;
    }



    /**
     * Needs the adapter created just before in onCreateView; it wires layout manager, adapter and
     * a 5 pixel top offset per row, then starts the single load.
     */
    private void setupList() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 5;
            }
        });
        loadCourses();
    }

    public void loadCourses() {
        try {
            LoadCallback callback = new LoadCallback() {
                @Override
                public void onStart() {
                    try {
                        if (activity != null) {
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                        }
                        // onStart also rebuilds from whatever courses holds now, which shows the
                        // placeholder before the first response.
                        handler.obtainMessage(99).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(Object t) {

                }

                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onUpdate(Object t) {
                    CourseBeanPack courseBeanPack = (CourseBeanPack) t;
                    // Replaces the course list rather than appending to it; the rows are rebuilt
                    // on the main looper through message 99.
                    courses = courseBeanPack.courseBeanList;
                    handler.obtainMessage(99).sendToTarget();
                }

                @Override
                public void onProgress(int status) {
                    try {
                        // Statuses 2, 3 and 4 each pass a different text to the host's failed
                        // method; any other status does nothing.
                        if (status == 2) {
                            ((CurriculumAssessManager) activity).failed("待审核课程获取失败。");
                        } else if (status == 3) {
                            ((CurriculumAssessManager) activity).failed("无此用户。");
                        } else if (status == 4) {
                            ((CurriculumAssessManager) activity).failed("无此讲师。");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            String baseUrl = AppUtils.getBaseUrl();
            // One request from offset 0 for up to 100 courses; the public pageIndex and pageSize
            // fields are not passed here.
            HttpUtil.getApproveList(activity, baseUrl, 0, 100, 3, 0, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts type 1111 rows only, so a list showing just the placeholder row, or a null item list,
     * gives 0.
     */
    public int countEditableItems() {
        int count = 0;
        this.dataModels = adapter.getItems();
        if(dataModels != null){
            for(DataModel dataModel : dataModels){
                if(dataModel.type == 1111){
                    count++;
                }
            }
        }
        return  count;
    }

    public void setUpdateListener(ActionListener listener) {

    }

}
