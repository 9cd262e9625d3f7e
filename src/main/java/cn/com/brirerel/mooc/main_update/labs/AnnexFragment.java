/*
 * Shows a course's attached files as a list of rows. onActivityCreated asks HttpUtil for the
 * course's files. The success and error callbacks both post message 100 to an AnnexHandler tied to
 * the main looper, which calls buildItems to turn the annexes field into typed DataModel rows for
 * DataAdapter. The practices, exams and course bean come from the arguments Bundle written by
 * newInstance.
 */
package cn.com.brirerel.mooc.main_update.labs;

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

import cn.com.brirerel.mooc.DataCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.ExamineBean;
import cn.com.brirerel.mooc.bean.PracticeBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AnnexFragment extends Fragment {
    private Activity activity;
    private RecyclerView recyclerView;
    private DataAdapter adapter;
    private List<PracticeBean> practices;
    private List<ExamineBean> exams;
    private ItemClickListener listener;
    private CourseBean courseBean;
    private AnnexHandler handler;
    /**
     * Filled only by a successful response whose payload is a List. Otherwise it stays null, which
     * buildItems treats like an empty list.
     */
    private List<AnnexesBean> annexes;
    private List<DataModel> items;
    private String token;

    /**
     * Returns null until buildItems has run once; after that it is the same list handed to the
     * adapter.
     */
    public List<DataModel> getItems() {
        return items;
    }

    /**
     * The course and both lists travel in the arguments Bundle, so the casts throw if a list
     * implementation isn't Serializable. The listener is assigned to the field directly rather
     * than stored in the Bundle.
     */
    public static AnnexFragment newInstance(CourseBean courseBean, List<PracticeBean> practices, List<ExamineBean> exams, ItemClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_bean", courseBean);
        bundle.putSerializable("list_practice", (Serializable) practices);
        bundle.putSerializable("list_examine", (Serializable) exams);
        AnnexFragment fragment = new AnnexFragment();
        fragment.listener = listener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.practices = (List<PracticeBean>) getArguments().getSerializable("list_practice");
        this.exams = (List<ExamineBean>) getArguments().getSerializable("list_examine");
        this.courseBean = (CourseBean) getArguments().getSerializable("course_bean");
        // AnnexHandler dereferences getActivity() in its constructor, so it can only be built once
        // the fragment is attached, as it is by onCreate.
        handler = new AnnexHandler(this);
        token = AppUtils.getToken();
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_view, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        adapter = new DataAdapter(getActivity(), null);
        adapter.setListener(listener);

        setupRecyclerView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadAnnexes passes the activity field that onAttach set, so loading starts only after
        // attachment.
        loadAnnexes();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
            }
        });
    }

    private void loadAnnexes() {
        HttpUtil.getCourseFiles(activity, courseBean.getCourseID(), new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                // A payload that isn't a List is dropped without posting, so no rows are built,
                // not even the placeholder.
                if (object instanceof List) {
                    annexes = (List<AnnexesBean>) object;
                    // Rows are built through the handler so that the adapter is only touched on
                    // the main looper.
                    handler.obtainMessage(100).sendToTarget();
                }

            }

            @Override
            public void onError(Exception e) {
                // Builds the list from whatever annexes holds, which shows the placeholder row.
                handler.obtainMessage(100).sendToTarget();
            }

            @Override
            public void onMessage(String msg) {
                ToastUtil.getInstance().showToast(activity, msg);
            }
        });
    }

    /**
     * Example: three annexes give five rows: a tab row (1000, object 10), a title row (314), then
     * three 315 rows, each wrapping one annex. Null or empty annexes give a single 1120 row
     * carrying the no-data text.
     */
    private void buildItems() {
        items = new ArrayList<>();
        if (annexes != null && annexes.size() > 0) {

            DataModel tab = new DataModel();
            tab.type = 1000;
            tab.object = 10;
            items.add(tab);

            DataModel titleDataModel = new DataModel();
            titleDataModel.type = 314;
            titleDataModel.object = null;
            items.add(titleDataModel);

            for (AnnexesBean annexesBean : annexes) {
                DataModel model = new DataModel();
                model.type = 315;
                model.object = annexesBean;
                items.add(model);
            }

        }

        // This can only be empty when annexes had no entries, since the branch above adds at least
        // three rows.
        if (items.size() <= 0) {
            DataModel emptyDataModel = new DataModel();
            emptyDataModel.type = 1120;
            emptyDataModel.object = "暂无数据";
            items.add(emptyDataModel);

        }

        // The adapter is created in onCreateView; without a view the rows are kept in items but
        // not shown.
        if (adapter != null) {
            adapter.updateItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    static class AnnexHandler extends Handler {
        /**
         * The weak reference keeps queued messages from holding the fragment in memory; once it
         * has been collected, messages are ignored.
         */
        WeakReference<AnnexFragment> fragment;

        public AnnexHandler(AnnexFragment fragment) {
            super(fragment.getActivity().getMainLooper());
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnnexFragment annexFragment = fragment.get();
            if (annexFragment == null)
                return;
            if (msg.what == 100) {
                annexFragment.buildItems();
            }
        }
    }

}
