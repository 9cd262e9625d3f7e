/*
 * Shows a course's comments as a paged list and lets a row be deleted. onCreateView wires a
 * MixedItemAdapter and a PagingScrollListener, then resetAndLoad fetches the first page; later
 * pages come from the listener's onLoadMore. Each parsed response appends to the comments field
 * and posts message 209, so CommentHandler rebuilds all rows through populateAdapter on the main
 * looper. A successful delete shows a toast, then resetAndLoad clears the list and starts again
 * from the first page.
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

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.bean.CommentBean;
import cn.com.brirerel.mooc.bean.CommentBeanPack;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends Fragment {
    private Activity activity;
    private PagingScrollListener scrollListener;
    private ItemClickListener listener;
    private RecyclerView recyclerView;
    private MixedItemAdapter adapter;
    private CourseBean courseBean;
    /**
     * Accumulates every loaded page in arrival order; only resetAndLoad clears it.
     */
    private List<CommentBean> comments = new ArrayList<>();
    private CommentHandler handler;

    public static CommentFragment newInstance(CourseBean courseBean, ItemClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_bean", courseBean);
        CommentFragment fragment = new CommentFragment();
        fragment.listener = listener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.courseBean = (CourseBean) getArguments().getSerializable("course_bean");
        handler = new CommentHandler(this);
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

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs scrollListener, so it can only run after setupRecyclerView. The page index is reset
     * before the fetch, so the request uses the restarted index.
     */
    public void resetAndLoad() {
        scrollListener.resetPageIndex();
        comments.clear();
        loadComments(scrollListener.pageIndex, 10);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_view, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        adapter = new MixedItemAdapter(activity);
        adapter.setListener(listener);
        adapter.setItemListener(clickListener);
        setupRecyclerView();
        // Must follow setupRecyclerView, which creates the scrollListener that resetAndLoad reads.
        resetAndLoad();
        return view;
    }

    /**
     * Deletes the comment on the clicked row, chosen by position alone; viewID is not consulted. A
     * row whose object isn't a CommentBean throws a ClassCastException that the catch prints. Of
     * the callbacks, only onUpdate acts, with a toast and a full reload.
     */
    private PositionClickListener clickListener = new PositionClickListener() {
        @Override
        public void onClick(int viewID, int position) {
            try {
                DataModel item = (DataModel) adapter.getItems().get(position);
                CommentBean commentBean = (CommentBean) item.object;
                HttpUtil.deleteCourseComment(activity, commentBean.command_id, new LoadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int value) {

                    }

                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onUpdate(Object result) {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), R.string.str_op_success);
                        resetAndLoad();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private void setupRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds one pixel of space above every row.
                outRect.top = 1;
            }
        });
        scrollListener = new PagingScrollListener(layoutManager, activity, recyclerView) {
            @Override
            public void onLoadMore(int currentPage, int size) {
                // The footer change is posted so that it runs after the current scroll callback
                // returns, not while RecyclerView is scrolling.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addLoadMore();
                    }
                });
                loadComments(currentPage, size);
            }

            @Override
            public void onReachEnd(boolean shouldLoad) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeFooter();
                        if (shouldLoad)
                            adapter.addLoadFinished();
                    }
                });
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

    }


    private void loadComments(int currentPage, int size) {
        // The offset is the page number times 10, whatever size is; for example, page 2 requests
        // items from offset 20.
        HttpUtil.getCourseComments(activity, currentPage * 10, size, courseBean.courseID, new LoadCallback() {
            @Override
            public void onStart() {
                try {
                    // activity is null after onDetach, so a callback that arrives after the
                    // fragment has left skips the toast.
                    if (activity != null)
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int value) {
                // Progress triggers a rebuild from the comments loaded so far.
                handler.obtainMessage(209).sendToTarget();
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(Exception e) {
                try {
                    if (activity != null)
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onUpdate(Object result) {
                try {
                    CommentBeanPack courseCommentPack = (CommentBeanPack) result;
                    List<CommentBean> commentBeans = courseCommentPack.commentBeanList;
                    // Two is added to count the tab and title rows, and populateAdapter subtracts
                    // it again for the title. Example: total_num 37 stores 39, and the title row
                    // shows 37.
                    scrollListener.setTotalCount(courseCommentPack.total_num + 2);
                    if (commentBeans != null && commentBeans.size() > 0) {
                        for (CommentBean commentBean : commentBeans) {
                            comments.add(commentBean);
                        }
                    }
                    handler.obtainMessage(209).sendToTarget();
                } catch (Exception e) {
                    // A result of another type fails the cast and is only printed, leaving
                    // comments unchanged and posting nothing.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Rebuilds every row from scratch. With comments there is a tab row (1000, object 10), a title
     * row (222) holding the total, then one 221 row per comment; with none there is a single 1120
     * row with the no-data text. Example: three loaded comments give five rows.
     */
    private void populateAdapter() {
        List<DataModel> dataModels = new ArrayList<>();
        if (comments != null && comments.size() > 0) {

            DataModel firstEmpty = new DataModel();
            DataModel tab = new DataModel();
            tab.type = 1000;
            tab.object = 10;
            dataModels.add(tab);

            DataModel commentTitleDataModel = new DataModel();
            commentTitleDataModel.type = 222;
            commentTitleDataModel.object = scrollListener.getTotalCount() - 2;
            dataModels.add(commentTitleDataModel);
            for (CommentBean commentBean : comments) {
                DataModel model = new DataModel();
                model.type = 221;
                model.object = commentBean;
                dataModels.add(model);
            }

            Logger.e("示例应用_评价__", "endlessRecyclerOnScrollListener.getAllItemCount() :: " + scrollListener.getTotalCount() + "resource_lists.size() : " + comments.size());

        } else {
            DataModel emptyDataModel = new DataModel();
            emptyDataModel.type = 1120;
            emptyDataModel.object = "暂无数据";
            dataModels.add(emptyDataModel);
        }

        adapter.setItems(dataModels);
        adapter.notifyDataSetChanged();
    }


    static class CommentHandler extends Handler {
        WeakReference<CommentFragment> fragment;

        public CommentHandler(CommentFragment fragment) {
            // getContext() is dereferenced, so the fragment must be attached when the handler is
            // built.
            super(fragment.getContext().getMainLooper());
            this.fragment = new WeakReference<CommentFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommentFragment commentFragment = fragment.get();
            if (commentFragment == null)
                return;

            // 209 is posted both on progress and after each parsed page, so either one rebuilds
            // the full list.
            if (msg.what == 209) {
                commentFragment.refreshItems();
            }
        }
    }

    private void refreshItems() {
        populateAdapter();
    }

}
