/*
 * Lets the user tick courses from a paged, searchable platform list. The chosen set starts from
 * the "DATA" extra and is changed only by toggle. It is matched by courseID and shared, as the
 * same list object, with SocialScreens.confirmSelection. Pages come from
 * PlatformApi.getPlanCourseList, are appended to courses, and the whole list is re-rendered after
 * each page. A search action or the first load goes through reload, which resets paging before
 * fetching from offset 0.
 */
package cn.com.brirerel.mooc.mission;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.bbs.SocialScreens;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseBeanPack;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.PlatformApi;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the courses of a study task from the platform's course list (searchable by name, ten a
 * page). Starts from the courses under "DATA" and returns the choice there.
 */
@Route(path = "/ui/course_select")
public class CourseSelectActivity extends BaseActivity {

    /**
     * final and only ever mutated in place, so the list handed to confirmSelection stays the one
     * toggle edits.
     */
    private final ArrayList<CourseBean> selected = new ArrayList<>();
    /**
     * Every page loaded since the last reload, in arrival order.
     */
    private final List<CourseBean> courses = new ArrayList<>();
    private CourseListAdapter adapter;
    private PagingScrollListener pager;
    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_select);
        // Unchecked cast of the serialized extra. It is null when the caller passed no "DATA",
        // leaving nothing preselected.
        List<CourseBean> current = (List<CourseBean>) getIntent().getSerializableExtra("DATA");
        if (current != null) {
            selected.addAll(current);
        }

        RelativeLayout toolbar = SocialScreens.initToolbar(this, R.id.layout_course_select_toolbar, "选择课程");
        SocialScreens.confirmSelection(this, toolbar, selected);

        searchEdit = (EditText) findViewById(R.id.et_course_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a reload. Other editor actions return
                // false and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideSoftInput(CourseSelectActivity.this, v);
                    reload();
                    return true;
                }
                return false;
            }
        });

        adapter = new CourseListAdapter(this);
        adapter.setEditable(true);
        // A tap on the selection control and a tap on the row both toggle the same position.
        adapter.setSelectionCallback(new PositionClickListener() {
            @Override
            public void onClick(int id, int position) {
                toggle(position);
            }
        });
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                toggle(position);
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        pager = SocialScreens.pagedList(this, (RecyclerView) findViewById(R.id.rv_course), adapter,
                new SocialScreens.PageLoader() {
                    @Override
                    public void onLoadMore(int pageIndex, int pageSize) {
                        // The request takes an offset rather than a page number. For example,
                        // pageIndex 2 with pageSize 10 asks from offset 20.
                        loadCourses(pageIndex * pageSize, pageSize);
                    }
                });
        // reload uses pager, so it must run after pagedList has created it.
        reload();
    }

    /** A course counts as chosen when one of the chosen has the same id. */
    public boolean ifSelect(CourseBean course) {
        return indexOfSelected(course) >= 0;
    }

    /**
     * Linear scan of the chosen list. A course whose courseID is null or empty never matches, so
     * it returns -1 for such a course.
     */
    private int indexOfSelected(CourseBean course) {
        for (int i = 0; i < selected.size(); i++) {
            if (!TextUtils.isEmpty(course.courseID) && course.courseID.equals(selected.get(i).courseID)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only rows of type 126 carry a CourseBean here. Other row types are ignored before the cast.
     */
    private void toggle(int position) {
        DataModel model = adapter.getItems().get(position);
        if (model.type != 126) {
            return;
        }
        CourseBean course = (CourseBean) model.object;
        int index = indexOfSelected(course);
        if (index >= 0) {
            selected.remove(index);
        } else {
            selected.add(course);
        }
        // Only the tapped row is redrawn to reflect its new state.
        adapter.notifyItemChanged(position);
    }

    /**
     * Order matters: the pager restarts, the accumulated pages are dropped, and then the first ten
     * are fetched.
     */
    private void reload() {
        pager.resetPageIndex();
        courses.clear();
        loadCourses(0, 10);
    }

    /** Newest first (ifDesc 1, no order key), no price or tag filter, filtered by the searched name. */
    private void loadCourses(int offset, int count) {
        // The text is read on every call, so later pages use whatever is in the box at that
        // moment, even if it was edited without searching.
        String name = searchEdit.getText().toString().trim();
        PlatformApi.getPlanCourseList(this, AppUtils.getToken(), offset, count, 1, -1, 0, null, name,
                0, 0, 5000000, null, new SocialScreens.UpdateCallback() {
                    @Override
                    public void onStart() {
                        SocialScreens.toastNetError();
                    }

                    @Override
                    public void onUpdate(Object value) {
                        CourseBeanPack pack = (CourseBeanPack) value;
                        // The pager uses this total to decide whether more pages remain.
                        pager.setTotalCount(pack.num);
                        courses.addAll(pack.courseBeanList);
                        showCourses();
                    }

                    @Override
                    public void onError(Exception e) {
                        SocialScreens.toastNetError();
                    }
                });
    }

    private void showCourses() {
        // Each page rebuilds the adapter's rows from the full accumulated list rather than adding
        // only the new ones.
        adapter.resetItems(SocialScreens.rowsOrEmpty(courses, 126));
        adapter.notifyDataSetChanged();
    }
}
