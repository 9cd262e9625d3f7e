/*
 * Hosts three pages in a ViewPager (pending, approved and history) and owns the history page's
 * edit toggle. The public mode field is shared state: each page receives its starting value when
 * it is constructed. The edit button flips mode between 4 and 3, after which only the history page
 * is asked to refresh. updateFromFragment shows the button only on page 2 and labels it from mode,
 * and onItemClick toggles picks only while mode is 3 and page 2 is showing. Pages report load
 * problems through failed, which closes the screen once.
 */
package cn.com.brirerel.mooc.curriculumassess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseAssessHistoryBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.curriculumassess.history.AssessHistoryFragment;
import cn.com.brirerel.mooc.curriculumassess.history.CourseListFragment;
import cn.com.brirerel.mooc.curriculumassess.history.PendingCourseFragment;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.FragmentListPagerAdapter;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.ToastUtil;

/**
 * Course approval for teachers the server lets approve (can_approved): pending courses, the
 * approved list and the approval history, whose entries can be picked and deleted in edit mode.
 * mode is 4 for browsing and 3 for picking; the pages read it when they rebuild their rows.
 */
public class CurriculumAssessManager extends BaseActivity implements ItemClickListener {

    /**
     * Public so the pages can read it. It starts at 4, and the toggle below only ever produces 3
     * or 4.
     */
    public int mode = 4;

    private ViewPager viewPager;
    private TextView editView;
    private AssessHistoryFragment historyFragment;
    private boolean failed;

    public static Intent newInstance(Context context) {
        return new Intent(context, CurriculumAssessManager.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_assess);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_me_curriculum_assess);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editView = (TextView) findViewById(R.id.tv_confirm);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 4 becomes 3 (picking), and a second tap turns it back to 4. Only the
                // history page is refreshed; the other two keep their rows.
                mode = mode == 3 ? 4 : 3;
                historyFragment.refresh();
            }
        });

        // Kept in a field because the toggle and onItemClick reach its adapter directly. Each page
        // is given mode's value as it is at this point, which is 4.
        historyFragment = new AssessHistoryFragment(this, mode);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PendingCourseFragment(this, mode));
        fragments.add(new CourseListFragment(this, mode));
        fragments.add(historyFragment);
        viewPager = (ViewPager) findViewById(R.id.vp_assess);
        // An offscreen limit equal to the page count keeps all three pages alive, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        int[] titles = {R.string.str_me_assess_pending, R.string.str_me_assess_approved, R.string.str_me_assess_history};
        // Titles are set after setupWithViewPager has created the tabs from the adapter; index i
        // matches the order in which the pages were added above.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateFromFragment();
            }
        });
        // Called once for the first page, since onPageSelected is not fired for the page shown
        // initially.
        updateFromFragment();
    }

    /** The edit button belongs to the history page: "edit" while browsing, "done" while picking. */
    public void updateFromFragment() {
        editView.setVisibility(viewPager.getCurrentItem() == 2 ? View.VISIBLE : View.GONE);
        editView.setText(mode == 3 ? R.string.str_finished : R.string.str_me_edit);
    }

    /** A page could not load (no such user, not an approver): the screen has nothing to show. */
    public void failed(String message) {
        // Several pages may fail; the flag limits this to one toast and one finish.
        if (failed) {
            return;
        }
        failed = true;
        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), message);
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        // In edit mode a history entry (not a day header) toggles its pick.
        if (mode != 3 || viewPager.getCurrentItem() != 2) {
            return;
        }
        // The cast runs before the type check, so this code relies on every history row's object
        // being a CourseAssessHistoryBean.
        DataModel model = historyFragment.getAdapter().getItems().get(position);
        CourseAssessHistoryBean bean = (CourseAssessHistoryBean) model.object;
        // Only rows of type 120 with a non-empty history id can be picked. A toggle flips
        // bean.selected and redraws just that row.
        if (model.type == 120 && bean.courseApproveHistory_id != null && !bean.courseApproveHistory_id.isEmpty()) {
            bean.selected = !bean.selected;
            historyFragment.getAdapter().notifyItemChanged(position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
