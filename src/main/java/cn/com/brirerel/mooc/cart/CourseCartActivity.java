/*
 * Shows the user's purchased courses in a paged RecyclerView. onCreate builds the toolbar and
 * views, and each onResume resets paging, clears resource_lists and asks HttpUtil for courses.
 * Results come into a LoadCallback and are added to resource_lists. A message to CartHandler then
 * runs the UI update on the thread that created the activity, where the count, the list and the
 * empty view are shown or hidden. Scrolling triggers further loads through PagingScrollListener,
 * which also adds and removes footer rows, and tapping a course row opens its detail screen.
 */
package cn.com.brirerel.mooc.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseBeanPack;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.DividerItemDecoration;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.ActivityStack;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.ServerUrls;
import cn.com.brirerel.mooc.util.HttpUtil;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *        课程购物车类
 */

public class CourseCartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header row with the course count; it is visible only while resource_lists is non-empty.
     */
    private RelativeLayout statisLayout;
    private TextView courseNumberText;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private LinearLayout emptyLayout;
    private Context context;
    private CourseListAdapter adapter;
    private PagingScrollListener scrollListener;
    /**
     * Every course loaded so far, across all pages; each onUpdate adds to it, and only
     * reFratchData clears it.
     */
    public List<CourseBean> resource_lists = new ArrayList<>();

    /**
     * Only rows whose DataModel type is 6, the type fillAdapter gives course rows, open a detail
     * screen; the type 1120 placeholder row does nothing when tapped.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            DataModel model = (DataModel) adapter.getItems().get(position);
            if(model.type == 6){
                CourseBean courseBean = (CourseBean) model.object;
                // The detail intent is built with code 103. If no activity can handle it, a toast
                // is shown instead of starting it.
                Intent intent = CourseParticularsActivity.newInstance(context,courseBean,null,103);
                if (ServerUrls.isIntentAvailable(context, intent, false)) {
                    ServerUrls.startActivity(context, intent);
                }else{
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getString(R.string.str_cant_start_activity));
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        context = this;
        // The screen is added to ActivityStack here and removed in onDestroy, so the two calls
        // must stay paired.
        ActivityStack.getInstance().addActivity(this);
        //顶部bar
        RelativeLayout top = (RelativeLayout) findViewById(R.id.layout_cart_top_view);
        setViewBgColor(top,BaseActivity.colorBlue);
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText(R.string.str_course_has_buyed);
        //返回
        ImageView backIcon = (ImageView) findViewById(R.id.iv_toolbar_back);
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        backIcon.setImageResource(R.drawable.ic_return);
        TextView clearText = (TextView) findViewById(R.id.tv_toolbar_clear);
        // INVISIBLE rather than GONE hides the clear action but keeps its space in the toolbar.
        clearText.setVisibility(View.INVISIBLE);
        // Must run after setContentView so its findViewById calls find the layout's views, and
        // before onResume, whose reFratchData uses scrollListener.
        initViews();
    }


    /**
     * Resets the listener's page index and drops the loaded courses before requesting, so onUpdate
     * adds to an empty list; since onResume calls this, coming back to the screen reloads
     * everything.
     */
    public void reFratchData() {
        scrollListener.resetPageIndex();
        resource_lists.clear();
        loadPurchasedCourses(scrollListener.pageIndex, 10);
    }

    private void loadPurchasedCourses(int pageIndex, int pageSize) {
        // The request is made with the context only; results come back through the callback
        // methods below.
        HttpUtil.getUserCourseList2(context, new LoadCallback() {
            @Override
            public void onStart() {
                // Any exception while showing the toast is caught and printed, not thrown back
                // into the request code.
                try {
                    if(context != null){
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),context.getResources().getString(R.string.str_net_exception));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onUpdate(Object update) {
                try {
                    // Expects a CourseBeanPack. A different type or a null list throws into the
                    // catch below, which only prints the trace, so no message is sent and the
                    // screen stays as it was.
                    CourseBeanPack pack = (CourseBeanPack)update;
                    List<CourseBean> courseBeanList = pack.courseBeanList;
                    // Passes the pack's total count to the scroll listener before the page's
                    // courses are added.
                    scrollListener.setTotalCount(pack.num);
                    for (CourseBean bean : courseBeanList) {
                        resource_lists.add(bean);
                    }
                    // No UI work is done here; the empty message goes to CartHandler, whose
                    // handleMessage calls applyStatusBarPadding on the handler's thread.
                    bannerAdapter.obtainMessage().sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                try {
                    if(context != null){
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(),context.getResources().getString(R.string.str_net_exception));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * A Handler created along with the activity, so it runs its messages on the thread that
     * constructed the activity.
     */
    private CartHandler bannerAdapter = new CartHandler(this);
    /**
     * Static, and holding only a weak reference, so a pending message does not keep a finished
     * activity alive; once the activity has been collected the message is simply dropped.
     */
    private static class CartHandler extends Handler{

        private final WeakReference<CourseCartActivity> activityRef;
        private CartHandler(CourseCartActivity activity){
            activityRef = new WeakReference<CourseCartActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CourseCartActivity activity = activityRef.get();
            if(activity != null){
                activity.applyStatusBarPadding();
            }

        }
    }

    /**
     * Hides the loading bar and switches between the list and the empty layout. With 3 courses
     * loaded, the count text is the str_course_total_num format filled with 3, and the list is
     * shown and rebuilt.
     */
    private void applyStatusBarPadding() {
        loadingBar.setVisibility(View.INVISIBLE);
        if(resource_lists.size()>0){
            statisLayout.setVisibility(View.VISIBLE);
            String sting0 = String.format(getResources().getString(R.string.str_course_total_num),new Object[]{Integer.valueOf(resource_lists.size())});
            courseNumberText.setText(sting0);
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);
            // Rebuilds the adapter from every loaded course, not just the latest page, so each
            // page load redraws the whole list.
            fillAdapter();
        }else{
            statisLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps each course in a DataModel of type 6; when there are none, a single type 1120 row
     * carries the placeholder text instead.
     */
    private void fillAdapter(){
        List<DataModel> result = new ArrayList<>();
        if(resource_lists != null && resource_lists.size() > 0){
            for(CourseBean bean : resource_lists){
                DataModel model = new DataModel();
                model.type = 6;
                model.object = bean;
                result.add(model);
            }
        }else{
            //无数据时显示提示
            DataModel model = new DataModel();
            model.type = 1120;
            model.object = "暂无数据";
            result.add(model);
        }
        adapter.swapItems(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads on every resume, including the first one right after onCreate.
        reFratchData();
    }


    private void initViews() {
        statisLayout = (RelativeLayout)findViewById(R.id.rl_statis);
        courseNumberText = (TextView) findViewById(R.id.tv_course_number);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_all_tags_course);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new CourseListAdapter(context);
        adapter.setEditable(false);
        adapter.setItemListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        // Footer changes are posted to the RecyclerView rather than made inside the scroll
        // callback, so they run after the current scroll pass.
        scrollListener = new PagingScrollListener(mLayoutManager,context,recyclerView) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addLoadMoreFooter();
                    }
                });
                loadPurchasedCourses(page, totalItemsCount);
            }

            @Override
            public void onReachEnd(final boolean finished) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeFooter();
                        if(finished){
                            adapter.addLoadFinishedFooter();
                        }
                    }
                });
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Starting state until the first result arrives: only the loading bar is visible.
        recyclerView.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the intent that opens this screen; callers start it themselves.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, CourseCartActivity.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }
}
