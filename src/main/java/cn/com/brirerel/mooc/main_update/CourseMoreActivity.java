/*
 * Paged course list with search, sort and price filter. onCreate reads the extras and builds the
 * views; outside search mode it loads the first page at once. search(), the sort tabs and the
 * price filter all change the query state (keyword, order, desc, pricePosition) and call reload(),
 * which clears the list and asks for offset 0. Further pages come from PagingScrollListener as the
 * user scrolls. Every reply, success or failure, sends REFRESH_COURSES to the handler, which
 * rebuilds the rows from the courses list. Replies whose offset no longer matches are dropped.
 */
package cn.com.brirerel.mooc.main_update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.adapter.SearchHistoryAdapter;
import cn.com.brirerel.mooc.adapter.TagAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseBeanPack;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.Tag;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.search.SearchHistory;
import cn.com.brirerel.mooc.sqlite.beans.SearchBean;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.PlatformApi;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Course list opened by the search bar, categories, carousels and "more" rows. The "catagory"
 * extra picks what is listed (a keyword search with its history, one tag, or all courses), "sort"
 * the first order; the sort tabs and the price filter change the query, and pages load on scroll
 * (app/studyPlan/toPlanCourseListByOrder.do).
 */
public class CourseMoreActivity extends BaseActivity {

    /**
     * The number of courses asked for in each request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * The only message the handler acts on; all request callbacks send it to have the list
     * redrawn.
     */
    private static final int REFRESH_COURSES = 100;
    /** Price ranges of the filter: name, min, max. The first is the default, which sends none. */
    private static final String[] PRICE_NAMES = {"全部", "免费", "1-100元", "100-500元", "500元以上"};
    /**
     * Kept in step with PRICE_NAMES by index; for example, position 2 ("1-100元") sends a minimum
     * of 1 and a maximum of 100.
     */
    private static final int[][] PRICE_RANGES = {{0, 5000000}, {0, 0}, {1, 100}, {100, 500}, {500, 5000000}};

    /**
     * Values that start with CATAGORY_TYPE_SEARCH turn on search mode; CATAGORY_TYPE_SEARCH_AUTO
     * also opens the keyboard.
     */
    private String catagory;
    /**
     * Null until the first search. While it is null, showHistory may show the history list; after
     * a search the history stays hidden.
     */
    private String keyword;
    /**
     * From the "tag" extra. Its id narrows every request, and its name is the fallback title.
     */
    private TagBean tagBean;
    /** -1 no order, else the server's order: 0 newest, 1 price, 2 learners. */
    private int order = -1;
    /**
     * 1 or 0. Only a repeated tap on the price tab flips it; every other sort tab sets it back to
     * 1.
     */
    private int desc = 1;
    /**
     * Index into both PRICE_NAMES and PRICE_RANGES; 0 is the entry selected at start.
     */
    private int pricePosition = 0;

    /**
     * All pages loaded so far for the current query. Its size is the offset the next page must
     * have, and reload empties it.
     */
    private final List<CourseBean> courses = new ArrayList<>();
    /**
     * Stays false until the first reply, so the "nothing found" row is not shown before any answer
     * has come.
     */
    private boolean loaded;
    private CourseListAdapter adapter;
    private PagingScrollListener pagingHelper;
    private SearchHistoryAdapter historyAdapter;
    private TagAdapter priceAdapter;
    private EditText searchInput;
    private LinearLayout historyLayout;
    private RecyclerView recyclerView;
    private RecyclerView priceRecycler;
    private TextView[] sortViews;
    /**
     * Created on the main thread, so refreshCourses runs there no matter which thread the
     * callbacks use.
     */
    private final CourseHandler handler = new CourseHandler(this);

    public static Intent newInstance(Context context, String catagory, String sort) {
        return newInstance(context, catagory, sort, null, null);
    }

    /**
     * Tag and title may be null; the two-argument version passes null for both.
     */
    public static Intent newInstance(Context context, String catagory, String sort, TagBean tagBean, String title) {
        Intent intent = new Intent(context, CourseMoreActivity.class);
        intent.putExtra("catagory", catagory);
        intent.putExtra("sort", sort);
        intent.putExtra("tag", tagBean);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_more);
        catagory = getIntent().getStringExtra("catagory");
        tagBean = (TagBean) getIntent().getSerializableExtra("tag");
        // Only "SORT_NEWEST" changes the order, to 0; any other value, or none, leaves it at -1.
        if ("SORT_NEWEST".equals(getIntent().getStringExtra("sort"))) {
            order = 0;
        }
        // Must run before reload(), which uses pagingHelper and sortViews, both created here.
        initViews();
        // Search mode loads nothing at first; it shows the saved searches and waits for a keyword.
        if (isSearch()) {
            showHistory();
            if ("CATAGORY_TYPE_SEARCH_AUTO".equals(catagory)) {
                searchInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            reload();
        }
    }

    private boolean isSearch() {
        return catagory != null && catagory.startsWith("CATAGORY_TYPE_SEARCH");
    }

    private void initViews() {
        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.rl_course_more_header);
        BaseActivity.setViewBgColor(topBar, colorBlue);
        ImageView backIcon = (ImageView) findViewById(R.id.iv_toolbar_back);
        backIcon.setImageResource(R.drawable.icon_return_selector);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        String title = getIntent().getStringExtra("title");
        // Title fallback order: the "title" extra, then the tag's name, then "最新课程" when the order
        // is newest, otherwise "课程".
        if (TextUtils.isEmpty(title) && tagBean != null) {
            title = tagBean.tag_name;
        }
        titleView.setText(TextUtils.isEmpty(title) ? (order == 0 ? "最新课程" : "课程") : title);

        RelativeLayout searchBar = (RelativeLayout) findViewById(R.id.rl_course_search);
        searchBar.setVisibility(isSearch() ? View.VISIBLE : View.GONE);
        searchInput = (EditText) findViewById(R.id.et_course_search);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search key and the done key run the search; other keyboard actions are
                // left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_course_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchInput.getText().toString().trim());
            }
        });

        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        RecyclerView historyRecycler = (RecyclerView) findViewById(R.id.rv_search_history);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new SearchHistoryAdapter(this, null, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tapped history entry fills the box and searches again, which also moves it in
                // the history through addCourseSearch.
                String word = historyAdapter.getKeywords().get(position).keyword;
                searchInput.setText(word);
                search(word);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }, new PositionClickListener() {
            @Override
            public void onClick(int viewType, int position) {
                // 110: the row's clear icon
                SearchHistory.deleteCourseSearch(CourseMoreActivity.this, historyAdapter.getKeywords().get(position).keyword);
                // Reloads the history so the deleted row disappears; the section hides once the
                // list is empty.
                showHistory();
            }
        });
        historyRecycler.setAdapter(historyAdapter);
        findViewById(R.id.tv_search_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistory.clearCourseSearches(CourseMoreActivity.this);
                showHistory();
            }
        });

        // The tab order here must match the orders array below: default -1, newest 0, hot 2, price
        // 1.
        sortViews = new TextView[]{(TextView) findViewById(R.id.tv_sort_default), (TextView) findViewById(R.id.tv_sort_newest),
                (TextView) findViewById(R.id.tv_sort_hot), (TextView) findViewById(R.id.tv_sort_price)};
        final int[] orders = {-1, 0, 2, 1};
        for (int i = 0; i < sortViews.length; i++) {
            final int sortOrder = orders[i];
            sortViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap on the price tab turns the order round.
                    desc = (sortOrder == 1 && order == 1) ? 1 - desc : 1;
                    // Every tab tap starts again from the first page, even a tap on the tab that
                    // is already selected.
                    order = sortOrder;
                    reload();
                }
            });
        }
        markSort();

        priceRecycler = (RecyclerView) findViewById(R.id.rv_price_filter);
        priceRecycler.setLayoutManager(new LinearLayoutManager(this));
        List<Tag> prices = new ArrayList<>();
        for (String name : PRICE_NAMES) {
            Tag tag = new Tag();
            tag.name = name;
            prices.add(tag);
        }
        // Marks "全部" at start to match pricePosition 0.
        prices.get(0).selected = true;
        priceAdapter = new TagAdapter(this, prices, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Keeps exactly one price option selected, the tapped one.
                for (int i = 0; i < priceAdapter.getTags().size(); i++) {
                    priceAdapter.getTags().get(i).selected = i == position;
                }
                priceAdapter.notifyDataSetChanged();
                pricePosition = position;
                // The panel closes after a choice; tv_sort_filter opens it again.
                priceRecycler.setVisibility(View.GONE);
                reload();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        priceRecycler.setAdapter(priceAdapter);
        findViewById(R.id.tv_sort_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceRecycler.setVisibility(priceRecycler.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_course_more);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new CourseListAdapter(this);
        adapter.setEditable(true);
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DataModel model = adapter.getItems().get(position);
                // Only type 25 rows carry a CourseBean; footers and the "nothing found" row are
                // ignored.
                if (model.type == 25) {
                    Intent intent = CourseParticularsActivity.newInstance(CourseMoreActivity.this, (CourseBean) model.object, null, 99);
                    if (AppUtils.canStartActivity(CourseMoreActivity.this, intent, false)) {
                        AppUtils.startActivity(CourseMoreActivity.this, intent);
                    } else {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_cant_start_activity));
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        pagingHelper = new PagingScrollListener(manager, this, recyclerView) {
            @Override
            public void onLoadMore(int pageIndex, int pageSize) {
                // Posted so that the footer is added after the current scroll callback, not in the
                // middle of it.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addLoadMoreFooter();
                    }
                });
                // The offset is the number of rows already shown; for example, page index 2 with a
                // page size of 10 asks from offset 20.
                loadCourses(pageIndex * pageSize);
            }

            @Override
            public void onReachEnd(final boolean hasMultiPage) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeFooter();
                        // The "all loaded" footer appears only when the results filled more than
                        // one page.
                        if (hasMultiPage) {
                            adapter.addLoadFinishedFooter();
                        }
                    }
                });
            }
        };
        recyclerView.addOnScrollListener(pagingHelper);
    }

    private void markSort() {
        // Must stay in step with the orders array in initViews; the selected tab gets colorBlue
        // and the others grey.
        int[] orders = {-1, 0, 2, 1};
        for (int i = 0; i < sortViews.length; i++) {
            sortViews[i].setTextColor(orders[i] == order ? colorBlue : 0xFF666666);
        }
    }

    /** Records the keyword and lists the courses whose names hold it. */
    private void search(String word) {
        // An empty box only shows a prompt; the keyword and the list stay as they were.
        if (TextUtils.isEmpty(word)) {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), "请输入搜索内容");
            return;
        }
        keyword = word;
        // Saved to the history before loading, so the word is recorded even if the request fails.
        SearchHistory.addCourseSearch(this, word);
        AppUtils.hideSoftInput(this, searchInput);
        historyLayout.setVisibility(View.GONE);
        reload();
    }

    private void showHistory() {
        List<SearchBean> searches = SearchHistory.getCourseSearches(this);
        historyAdapter.setKeywords(searches);
        // The history shows only when it has entries and no search has run yet.
        historyLayout.setVisibility(searches.size() > 0 && keyword == null ? View.VISIBLE : View.GONE);
    }

    /** Starts the list again from its first page. */
    private void reload() {
        // Order matters: mark the tab, reset paging, then empty courses, so that offset 0 matches
        // courses.size() when the first page arrives.
        markSort();
        pagingHelper.resetPageIndex();
        courses.clear();
        loadCourses(0);
    }

    private void loadCourses(final int offset) {
        int[] range = PRICE_RANGES[pricePosition];
        String tagId = tagBean != null ? tagBean.tag_id : null;
        PlatformApi.getPlanCourseList(this, AppUtils.getToken(), offset, PAGE_SIZE, desc, order, 0, null,
                keyword, pricePosition, range[0], range[1], tagId, new LoadCallback() {
                    // Every callback except onSuccess ends by sending REFRESH_COURSES, so the list
                    // and its footer are redrawn after each reply.
                    @Override
                    public void onStart() {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
                        handler.obtainMessage(REFRESH_COURSES).sendToTarget();
                    }

                    @Override
                    public void onProgress(int status) {
                        // Status 2 or 3 sends the user to the login screen; other statuses just
                        // redraw the list as it is.
                        if (status == 2 || status == 3) {
                            AppUtils.navigateToLogin(CourseMoreActivity.this);
                        }
                        handler.obtainMessage(REFRESH_COURSES).sendToTarget();
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
                        handler.obtainMessage(REFRESH_COURSES).sendToTarget();
                    }

                    @Override
                    public void onSuccess(Object value) {
                    }

                    @Override
                    public void onUpdate(Object value) {
                        // Example: after a reload, courses is empty; a page for offset 10 that
                        // arrives late fails the check below and is skipped.
                        CourseBeanPack pack = (CourseBeanPack) value;
                        // A page for an earlier query that comes back after a reload is dropped.
                        if (offset == courses.size() && pack.courseBeanList != null) {
                            courses.addAll(pack.courseBeanList);
                            // Gives the paging helper the server's total, which it uses to decide
                            // when the end has been reached.
                            pagingHelper.setTotalCount(pack.num);
                        }
                        // Set even when the page was dropped, so an empty result can show the
                        // "nothing found" row.
                        loaded = true;
                        handler.obtainMessage(REFRESH_COURSES).sendToTarget();
                    }
                });
    }

    private void refreshCourses() {
        // Removes the load-more footer first; the rows are then rebuilt from courses.
        adapter.removeFooter();
        List<DataModel> models = new ArrayList<>();
        for (CourseBean courseBean : courses) {
            DataModel model = new DataModel();
            model.type = 25;
            model.object = courseBean;
            models.add(model);
        }
        // The "nothing found" row appears only after a reply, never before the first load.
        if (models.isEmpty() && loaded) {
            // 5: nothing found
            DataModel model = new DataModel();
            model.type = 5;
            models.add(model);
        }
        // The whole row list is replaced on every redraw rather than having the new page appended.
        adapter.replaceItems(models);
        adapter.notifyDataSetChanged();
    }

    /**
     * Static with a weak reference, so queued messages do not keep a closed screen alive; a
     * message that arrives after the screen has been freed is dropped.
     */
    private static class CourseHandler extends Handler {
        private final WeakReference<CourseMoreActivity> activityRef;

        private CourseHandler(CourseMoreActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CourseMoreActivity activity = activityRef.get();
            if (activity != null && msg.what == REFRESH_COURSES) {
                activity.refreshCourses();
            }
        }
    }
}
