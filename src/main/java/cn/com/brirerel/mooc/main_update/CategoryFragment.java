/*
 * Shows the top-level course tags as a vertical list, with a toolbar button that opens course
 * search. After the view and adapter are built, each time the page becomes visible loadTags reads
 * the tags from TagDao and starts a network request on the shared thread pool. The request
 * callbacks post message 100 or 102 to RefreshHandler, which runs on the main looper and calls
 * updateList. updateList rebuilds the adapter items and swaps the content in for the loading
 * layout. The static needRefresh flag gates the whole refresh and is shared by every instance.
 */
package cn.com.brirerel.mooc.main_update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.ResponseCallback;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;
import cn.com.brirerel.mooc.tag.TagDao;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CategoryFragment extends BaseLazyFragment {

    /** Called by HjMainActivity after it switches to this page; the base class checks on its own. */
    public void checkLazyLoad() {
    }

    private Activity activity;
    private static final String TAG = "d";

    /**
     * Static, so once loadTags clears it in one instance, every instance skips refreshing until
     * the placeholder is tapped or state is saved.
     */
    public static boolean needRefresh = true;

    private CourseListAdapter adapter;

    private RecyclerView recyclerView;
    private TextView titleView;
    private View contentView;

    private ImageView backButton;

    private ImageView searchButton;
    /**
     * Created in onCreate, which precedes view creation, so updateList and the request callbacks
     * can post to it.
     */
    private RefreshHandler handler;
    /**
     * Replaced wholesale by each DAO read; updateList maps whatever it holds when the message is
     * handled.
     */
    private List<TagBean> tags = new ArrayList<>();

    private ActionListener categoryListener;

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // Drops the tap when ClickGuard.isFastClick reports true.
            if (ClickGuard.isFastClick()) {
                return;
            }
            DataModel model = (DataModel) adapter.getItems().get(pos);
            // 1120: 无数据占位项，点击后重新加载
            if (model.type == 1120) {
                // The flag must be set first, or loadTags returns without fetching.
                CategoryFragment.needRefresh = true;
                CategoryFragment.this.loadTags();
            }
        }


        @Override
        public void onItemLongClick(View view, int pos) {

        }
    };
    /**
     * Public so the system can recreate it; callers still use newInstance.
     */
    public CategoryFragment() {
        Logger.logError("SampleApp_平板生命周期__", this.getClass().getSimpleName() + "  " + "CategoryFragment call");
    }

    public void startAutoSearch() {
        // Opens the same search screen as the toolbar button, but with the auto-search type and no
        // extra arguments.
        Intent intent = CourseMoreActivity.newInstance(getActivity(), "CATAGORY_TYPE_SEARCH_AUTO", "SORT_DEFAULT");
        // Checks that some activity can handle the intent before starting it; otherwise only a
        // toast is shown.
        boolean canStart = AppUtils.isIntentAvailable(getActivity(), intent, false);
        if (canStart) {
            AppUtils.startActivity(getActivity(), intent);
        } else {
            // Any exception from showing the toast, such as while activity is null after onDetach,
            // is printed and dropped.
            try {
                ToastUtil.getInstance().showToast(getActivity(), activity.getString(R.string.str_cant_start_activity));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    private void updateList() {
        List<DataModel> datas = new ArrayList<>();
        if (tags.size() > 0) {
            // Each tag becomes one item whose object is the TagBean itself.
            for (TagBean bean : tags) {
                DataModel model = new DataModel();
                model.object = bean;
                // 140: 标签项
                model.type = 140;
                datas.add(model);
            }
            adapter.updateItems(datas);
        } else {
            // With no tags, one placeholder item is shown, so the list is never blank and tapping
            // it triggers a reload through itemClickListener.
            DataModel model = new DataModel();
            model.object = "暂无数据";
            model.type = 1120;
            datas.add(model);
            adapter.updateItems(datas);
        }
        adapter.notifyDataSetChanged();
        // Only the first call replaces the loading layout; after that the adapter change alone
        // updates the list.
        setContentView(contentView);
    }

    public void loadTags() {
        // Once a call clears needRefresh, later calls do nothing until something sets it true
        // again.
        if (!needRefresh) {
            return;
        }
        if (needRefresh) {
            needRefresh = false;
        }
        // The local tags are read first, so there is data even if the request fails; the list is
        // still built only when a handler message arrives.
        tags = TagDao.loadTopLevelTags();
        // The request runs off the main thread, and its results reach the UI only through handler
        // messages.
        HjMainActivity.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HttpUtil.getCourseTags((Context) null, new ResponseCallback() {
                    @Override
                    public void onStart() {
                        try {
                            if (activity != null) {
                                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getResources().getString(R.string.str_net_exception));
                            }
                            // Message 102 rebuilds the list from the tags already loaded locally.
                            handler.obtainMessage(102).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onUpdate(Object result) {
                        // Re-reads the tags from the DAO before posting 100, so updateList sees
                        // the current set.
                        tags = TagDao.loadTopLevelTags();
                        handler.obtainMessage(100).sendToTarget();
                    }

                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onProgress(int percent) {
                        // Each progress report rebuilds the list again from the current tags.
                        handler.obtainMessage(102).sendToTarget();
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure the list is still built, from the DAO read made before the
                        // request.
                        handler.obtainMessage(102).sendToTarget();
                    }


                });
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler takes its looper from getContext(), which is set here because onAttach has
        // already run.
        handler = new RefreshHandler(this);
        Logger.logError("SampleApp_平板生命周期__", this.getClass().getSimpleName() + "  " + "onCreate call");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        activity = (Activity) context;
        Logger.logError("SampleApp_平板生命周期__", this.getClass().getSimpleName() + "  " + "onAttach call");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; onLazyLoad refills it from getActivity() when the fragment is loaded
        // again.
        activity = null;
        Logger.logError("SampleApp_平板生命周期__", this.getClass().getSimpleName() + "  " + "onDetach call");
    }

    public static CategoryFragment newInstance() {
        Logger.logError("FRAGMENT__","CategoryFragment :: newInstance");
        // The arguments bundle is empty because the fragment takes no parameters.
        Bundle args = new Bundle();
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logError("SampleApp_平板生命周期__", this.getClass().getSimpleName() + "  " + "onStart call");
    }


    @Override
    public void onStop() {
        super.onStop();

        Logger.logError("SampleApp_平板生命周期__", this.getClass().getSimpleName() + "  " + "onStop call");
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.logError("SampleApp_平板生命周期__", this.getClass().getSimpleName() + "  " + "onPause call");
    }

    @Override
    public void onDestroy() {
        Logger.logError(TAG, "CategoryFragment:: onDestroy");
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forces the next visible pass to fetch again, for example after the fragment is recreated
        // from this saved state.
        CategoryFragment.needRefresh = true;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    // 100: 加载完成, 102: 加载失败, 两种情况都刷新列表
    static class RefreshHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed fragment alive; messages
         * handled after it is collected are dropped.
         */
        WeakReference<CategoryFragment> fragmentRef;


        public RefreshHandler(CategoryFragment fragment) {
            // Bound to the main looper, so handleMessage and updateList run on the UI thread
            // whatever thread posts the message.
            super(fragment.getContext().getMainLooper());
            fragmentRef = new WeakReference<CategoryFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CategoryFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Both codes lead to the same rebuild; any other code is ignored.
                if (msg.what == 100) {
                    fragment.updateList();
                } else if (msg.what == 102) {
                    fragment.updateList();
                }
            }
        }
    }

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once per fragment instance, because the base class caches the returned view and
        // reuses it.
        contentView = inflater.inflate(R.layout.fragment_category_new, container, false);
        // Any exception while wiring the views is printed, and the partly set-up view is still
        // returned.
        try {
            RelativeLayout topBar = (RelativeLayout) contentView.findViewById(R.id.rl_category_header);
            BaseActivity.setViewBgColor(topBar, BaseActivity.colorBlue);
            titleView = (TextView) contentView.findViewById(R.id.tv_toolbar_title);
            titleView.setText("分类");
            backButton = (ImageView) contentView.findViewById(R.id.iv_toolbar_back);
            // INVISIBLE hides the back icon but keeps its space in the toolbar layout.
            backButton.setVisibility(View.INVISIBLE);
            searchButton = (ImageView) contentView.findViewById(R.id.iv_toolbar_more);
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setImageResource(R.drawable.searchbar_icon_search);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens search with the plain search type; the two trailing arguments are
                    // passed as null.
                    Intent intent = CourseMoreActivity.newInstance(getActivity(), "CATAGORY_TYPE_SEARCH", "SORT_DEFAULT", null, null);
                    boolean canStart = AppUtils.isIntentAvailable(getActivity(), intent, false);
                    if (canStart) {
                        AppUtils.startActivity(getActivity(), intent);
                    } else {
                        try {
                            ToastUtil.getInstance().showToast(getActivity(), activity.getString(R.string.str_cant_start_activity));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_category);
            // Uses the activity field, which onAttach has set before the view is created.
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // The tags are loaded here, but the adapter stays empty until updateList runs from a
            // handler message.
            tags = TagDao.loadTopLevelTags();

            adapter = new CourseListAdapter(activity);
            adapter.setItemListener(itemClickListener);
            recyclerView.setAdapter(adapter);
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every item, the first included, gets 20 raw pixels above it; the value is in
                    // pixels, not dp, so the gap looks smaller on denser screens.
                    outRect.top = 20;
                }

            };
            recyclerView.addItemDecoration(itemDecoration);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.logError("SampleApp_平板生命周期__", this.getClass().getSimpleName() + "  " + "onCreateView call");
        return contentView;
    }

    @Override
    protected void onLazyLoad() {
        Logger.logError("SampleApp_平板生命周期__", this.getClass().getSimpleName() + "  " + "onViewCreated call");
        // Refills activity if onDetach cleared it; the data itself loads from onVisible, not here.
        if (activity == null) {
            activity = getActivity();
        }
    }

    @Override
    protected void onVisible() {
        // Runs after each resume while visible, but loadTags returns at once unless needRefresh is
        // true.
        loadTags();
        Logger.logError("SampleApp_平板生命周期__", this.getClass().getSimpleName() + "  " + "onResume call");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // This key is removed from the bundle before the base class restores view state from
            // it.
            savedInstanceState.remove("Android:support:fragments");
        }
        Logger.logError("SampleApp_平板生命周期__", this.getClass().getSimpleName() + "  " + "onViewStateRestored call");
        super.onViewStateRestored(savedInstanceState);
    }

    public void setCategoryListener(ActionListener listener) {
        categoryListener = listener;
    }
}
