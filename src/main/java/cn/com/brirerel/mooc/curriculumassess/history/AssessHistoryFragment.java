/*
 * Shows a paged list of course assessment history records grouped under one header row per day,
 * and lets the user delete selected records after a confirmation dialog. Pages come from
 * HttpUtil.getApproveHistoryList through loadPage and pile up in historyList. A handler message
 * then makes rebuildList sort them newest first and turn them into adapter rows. After each
 * rebuild a second message shows or hides the delete text based on the host
 * CurriculumAssessManager's mode, and asks that host to update. The host must be a
 * CurriculumAssessManager, and onCreateView must have run before any load, rebuild or delete,
 * because those use the adapter and paging listener it creates.
 */
package cn.com.brirerel.mooc.curriculumassess.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.bean.AssessHistoryPack;
import cn.com.brirerel.mooc.bean.CourseAssessHistoryBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.curriculumassess.CurriculumAssessManager;
import cn.com.brirerel.mooc.main_update.ActionListener;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.DialogUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssessHistoryFragment extends Fragment {

    /**
     * Copied into each bean's editmode on every rebuild; refresh replaces it with the host's mode,
     * so the constructor value only lasts until the first refresh.
     */
    private int editMode;
    /**
     * Every record loaded since the last reloadFirstPage, across all pages; it is cleared only
     * there and is sorted in place by rebuildList.
     */
    private List<CourseAssessHistoryBean> historyList = new ArrayList<>();
    private ItemClickListener callback;
    private RecyclerView recyclerView;
    private DataAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Created in onCreate; its messages and posted runnables both run on the main looper.
     */
    private AssessHistoryHandler handler;
    /**
     * Host activity, set in onAttach and set to null in onDetach; every cast to
     * CurriculumAssessManager goes through it.
     */
    private Activity activity;
    private TextView deleteText;
    private PagingScrollListener scrollListener;
    /**
     * Kept in a field so the dialog's own button listeners, which run later on a click, can
     * dismiss it.
     */
    public Dialog deleteDialog;

    public AssessHistoryFragment() {

    }

    /**
     * When the system recreates the fragment it uses the empty constructor, so callback is then
     * null and editMode 0 until refresh runs.
     */
    @SuppressLint("ValidFragment")
    public AssessHistoryFragment(ItemClickListener callback, int editMode) {
        this.callback = callback;
        this.editMode = editMode;
    }

    /**
     * Shows the delete text only while the host's mode is 3, then asks the host to update. Any
     * exception is printed and ignored, such as a ClassCastException from another host or a
     * NullPointerException after detach, and the host update is then skipped too.
     */
    private void updateDeleteVisibility() {
        try {
            if (((CurriculumAssessManager)activity).mode == 3) {
                deleteText.setVisibility(View.VISIBLE);
            }else {
                deleteText.setVisibility(View.GONE);
            }
            ((CurriculumAssessManager)activity).updateFromFragment();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void refresh() {
        try {
            // Reads the host's current mode before rebuilding, so every row gets the new editmode.
            editMode = ((CurriculumAssessManager)activity).mode;
            rebuildList();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void rebuildList() {
        List<DataModel> objects = new ArrayList<>();
        // Sorts newest first by create_time, so the first record seen for each day creates that
        // day's header, and day headers appear newest day first.
        Collections.sort(historyList, new CourseAssessHistoryComparator());
        if(historyList != null && historyList.size()>0){
            List<String> days = new ArrayList<>();
            for(CourseAssessHistoryBean courseAssessHistoryBean : historyList){
                // create_time must parse as a long; the formatted day string is the grouping key.
                String day = TimeUtils.formatDateSlash(Long.parseLong(courseAssessHistoryBean.create_time));
                if(days.contains(day)){
                    DataModel dataModel = new DataModel();
                    dataModel.type = 120;
                    courseAssessHistoryBean.editmode = editMode;
                    dataModel.object = courseAssessHistoryBean;
                    // A later record of a day already seen is inserted directly after that day's
                    // header, so rows within a day come out in reverse of the sorted order.
                    // Records at 10:00, 09:00 and 08:00 on one day show as header, 08:00, 09:00,
                    // 10:00.
                    int parentPos = findDateHeaderIndex(objects, day);
                    objects.add(parentPos+1, dataModel);
                }else {
                    // a bean without courseApproveHistory_id serves as the date header
                    CourseAssessHistoryBean bean = new CourseAssessHistoryBean();
                    // The header copies only create_time and has no courseApproveHistory_id, which
                    // is how findDateHeaderIndex recognises it and why getSelectedIds never picks
                    // it up.
                    bean.create_time = courseAssessHistoryBean.create_time;
                    DataModel dataModel = new DataModel();
                    // Header rows share type 120 with record rows; only the missing id tells them
                    // apart.
                    dataModel.type = 120;
                    bean.editmode = editMode;
                    dataModel.object = bean;
                    objects.add(dataModel);
                    days.add(day);
                    DataModel dataModel2 = new DataModel();
                    dataModel2.type = 120;
                    courseAssessHistoryBean.editmode = editMode;
                    dataModel2.object = courseAssessHistoryBean;
                    objects.add(dataModel2);
                }
            }

            adapter.replaceItems(objects);
        }else {
            // With no records, a single type 1120 row holding a text string replaces the whole
            // list.
            DataModel dataModel = new DataModel();
            dataModel.type = 1120;
            dataModel.object = "暂无数据";
            objects.add(dataModel);
            adapter.replaceItems(objects);
        }
        // The adapter refresh is posted to the main looper, and message 100, queued after it, then
        // updates the delete text and the host.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        handler.obtainMessage(100).sendToTarget();
    }

    /**
     * Returns the index of the header row for the given day, or objects.size() if there is none.
     * rebuildList only calls it for days already in its days list, whose header it has added, so a
     * header is always found there and the insert at index plus one stays in range.
     */
    private int findDateHeaderIndex(List<DataModel> objects, String day) {
        //  在list中寻找日期头
        int parentPos = objects.size();
        for (int j = 0; j < objects.size(); j++) {
            DataModel header = objects.get(j);
            if(header.type == 120){
                CourseAssessHistoryBean courseAssessHistoryBean = (CourseAssessHistoryBean) header.object;
               String header_day = TimeUtils.formatDateSlash(Long.parseLong(courseAssessHistoryBean.create_time));
                // Record rows of the same day also match the date, so the empty-id check is what
                // singles out the header; the day comparison ignores case.
                if(TextUtils.isEmpty(courseAssessHistoryBean.courseApproveHistory_id) && header_day.equalsIgnoreCase(day)){
                    parentPos = j;
                    break;
                }
            }
        }
        return parentPos;
    }

    public DataAdapter getAdapter() {
        return adapter;
    }


    /**
     * Runs on the main looper of the fragment's context and holds the fragment only weakly, so
     * queued messages are dropped once the fragment has been collected. Message 99 rebuilds the
     * list; message 100 updates the delete text and the host.
     */
    static class AssessHistoryHandler extends Handler {

        WeakReference<AssessHistoryFragment> activityRef;

        public AssessHistoryHandler(AssessHistoryFragment activity) {
            // getContext() must be non-null here, which holds when the handler is built in
            // onCreate, after onAttach.
            super(activity.getContext().getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AssessHistoryFragment mActivity = activityRef.get();
            if (mActivity == null) {
                return;
            }
            if (msg.what == 99) {
                mActivity.rebuildList();
            }else if(msg.what == 100){
                mActivity.updateDeleteVisibility();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before onCreateView starts the first load, because that load's
        // result is delivered through it.
        handler = new AssessHistoryHandler(this);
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_view_action, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        deleteText = (TextView)view.findViewById(R.id.tv_curri_history_delete);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no record row is selected.
                String ids = getSelectedIds();
                if(TextUtils.isEmpty(ids))return;
                // Confirming dismisses the dialog and calls deleteSelected, which collects the
                // selected ids again; cancelling only dismisses.
                deleteDialog = DialogUtils.showAlertDialog(getActivity(), null, R.drawable.popup_icon_delete, getString(R.string.str_delete_inquire), getString(R.string.str_delete),
                        getString(R.string.str_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        deleteSelected();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                }, true);
            }
        });
        recyclerView.setHasFixedSize(true);
        adapter = new DataAdapter(getActivity(), null);
        adapter.setListener(callback);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 5 pixels above every row.
                outRect.top = 5;
            }
        });
        // Must be created before reloadFirstPage below, which resets and reads its page index;
        // later pages are requested from onLoadMore through loadPage.
        scrollListener = new PagingScrollListener(layoutManager,activity,recyclerView) {
            @Override
            public void onLoadMore(int pageIndex, int pageSize) {
                //  加载数据
                loadPage(pageIndex, pageSize);
            }

            @Override
            public void onReachEnd(boolean b) {

            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        //  load first page
        reloadFirstPage();
        return view;
    }

    /**
     * Sends the selected ids to HttpUtil.deleteApproveHistory. On onUpdate it shows the success
     * toast and reloads from the first page; on onProgress it shows the failure toast. Exceptions
     * are printed and ignored.
     */
    private void deleteSelected() {
        try{
            LoadCallback loadCallback = new LoadCallback() {
                @Override
                public void onStart() {
                    try {
                        if (activity != null) {
                            // onStart shows the net-exception string only while the fragment still
                            // has its host.
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                        }
                    }catch (Exception e){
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
                    try{
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_delete_success));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Reloading clears historyList and requests page 0 again, so deleted records
                    // drop out once that page arrives.
                    reloadFirstPage();
                }

                @Override
                public void onProgress(int status) {
                    try{
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_delete_error));
                        // This holds only when status is 3, and then AppUtils.handleNoUser also
                        // runs.
                        if(2 != status && 3 == status) {
                            AppUtils.handleNoUser(getActivity());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            String baseUrl = AppUtils.getBaseUrl();
            // Ids are read from the adapter again at send time; an empty selection shows the
            // no-record toast instead of sending a request.
            String ids = getSelectedIds();
            if(!TextUtils.isEmpty(ids)) {
                HttpUtil.deleteApproveHistory(activity, baseUrl, ids, loadCallback);
            }else{
                try{
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_no_record_delete));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Joins the ids of selected record rows, each followed by a semicolon: selected ids 7 and 9
     * give 7;9;. Header rows have no id, and type 1120 rows fail the type check before the cast,
     * so neither is included.
     */
    private String getSelectedIds() {
        List<DataModel> dataModels = adapter.getItems();
        StringBuilder ids = new StringBuilder();
        for(DataModel dataModel : dataModels){
            if(dataModel.type == 120){
                CourseAssessHistoryBean bean = (CourseAssessHistoryBean)dataModel.object;
                if(!TextUtils.isEmpty(bean.courseApproveHistory_id) && bean.selected){
                    ids.append(bean.courseApproveHistory_id);
                    ids.append(";");
                }
            }
        }
        return ids.toString();
    }

    /**
     * Starts over: it resets the listener's page index, drops the stored records and requests a
     * page of 10. The adapter keeps its old rows until that page arrives.
     */
    public void reloadFirstPage() {
        scrollListener.resetPageIndex();
        historyList.clear();
        loadPage(scrollListener.pageIndex,10);
    }

    /**
     * Requests one page. The offset is always pageIndex times 10 whatever pageSize is, so
     * pageIndex 2 starts at record 20. The filter string 4;5 is passed as it stands.
     */
    public void loadPage(final int pageIndex, final int pageSize) {
        try {
            LoadCallback callback = new LoadCallback() {
                @Override
                public void onStart() {
                    try {
                        if (activity != null) {
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                        }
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
                    AssessHistoryPack assessHistoryPack = (AssessHistoryPack)t;
                    List<CourseAssessHistoryBean> courseAssessHistoryBeanList = assessHistoryPack.courseAssessHistoryBeanList;
                    // Pages are appended, so historyList holds every page loaded since the last
                    // reset.
                    historyList.addAll(courseAssessHistoryBeanList);
                    int count = countDistinctDays(historyList);
                    // The total given to the paging listener adds one header row per distinct
                    // loaded day to the server's num. For example, num 25 over 3 days gives 28,
                    // which is the number of rows rebuildList produces once every record is
                    // loaded.
                    scrollListener.setTotalCount(assessHistoryPack.num + count);
                    // The rebuild goes through the handler so it runs on the main looper.
                    handler.obtainMessage(99).sendToTarget();
                }

                @Override
                public void onProgress(int status) {

                }
            };
            String baseUrl = AppUtils.getBaseUrl();

            HttpUtil.getApproveHistoryList(activity, baseUrl, pageIndex*10, pageSize,"4;5",callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts distinct formatted days, the same key rebuildList groups by, using a linear search in
     * a list; an empty list gives 0.
     */
    private int countDistinctDays(List<CourseAssessHistoryBean> historyList) {
        List<String> totalDays = new ArrayList<>();
        for(CourseAssessHistoryBean courseAssessHistoryBean : historyList){
            String day = TimeUtils.formatDateSlash(Long.parseLong(courseAssessHistoryBean.create_time));
            if(!totalDays.contains(day)){
                totalDays.add(day);
            }
        }
        return totalDays.size();
    }

    public void setUpdateListener(ActionListener listener) {

    }



}
