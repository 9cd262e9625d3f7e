/*
 * Shows each member's progress on one study task, paged through PlatformApi.getStudyPlanLogs. The
 * task id and title come either from a serialized MissionForMineBean under "DATA" or from a
 * "studyPlanId" extra plus a cached name. Each page reported by onUpdate is appended to progresses
 * and the whole list is re-rendered.
 */
package cn.com.brirerel.mooc.mission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.bbs.SocialScreens;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.PlatformApi;
import cn.com.brirerel.openlibrary.cache.CacheManager;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress of each member of a published study task, ten a page. Opened with the task ("DATA")
 * from the task list, or with only its id ("studyPlanId") from a reminder link; the name then
 * comes from the cache the task list fills.
 */
@Route(path = "/ui/mission_progress")
public class MissionProgressActivity extends BaseActivity {

    /**
     * Comes from whichever extra was supplied. It may be null or empty, in which case no request
     * is made at start.
     */
    private String studyPlanId;
    private CourseListAdapter adapter;
    private PagingScrollListener pager;
    /**
     * All pages loaded so far. It is never cleared, so rows only accumulate.
     */
    private final List<MissionForMineProgressBean> progresses = new ArrayList<>();

    /**
     * Puts only the id, so onCreate takes the cache branch for the title.
     */
    public static Intent newInstance(Context context, String studyPlanId) {
        Intent intent = new Intent(context, MissionProgressActivity.class);
        intent.putExtra("studyPlanId", studyPlanId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_progress);
        MissionForMineBean mission = (MissionForMineBean) getIntent().getSerializableExtra("DATA");
        String name;
        // "DATA" wins when both extras are present.
        if (mission != null) {
            studyPlanId = mission.studyPlanId;
            name = mission.name;
        } else {
            studyPlanId = getIntent().getStringExtra("studyPlanId");
            // The cache key is "study_plan_name_" followed by the id, for example
            // "study_plan_name_42". A missing entry gives an empty title.
            name = CacheManager.getInstance(HJApplication.getAppContext()).getAsString("study_plan_name_" + studyPlanId);
        }

        // An empty name falls back to a fixed title.
        SocialScreens.initToolbar(this, R.id.layout_mission_progress_toolbar, TextUtils.isEmpty(name) ? "任务进度" : name);

        adapter = new CourseListAdapter(this);
        pager = SocialScreens.pagedList(this, (RecyclerView) findViewById(R.id.rv_progress), adapter,
                new SocialScreens.PageLoader() {
                    @Override
                    public void onLoadMore(int pageIndex, int pageSize) {
                        // The page number is passed through unchanged. The course picker, by
                        // contrast, converts it to an offset itself.
                        loadProgress(pageIndex, pageSize);
                    }
                });
        if (!TextUtils.isEmpty(studyPlanId)) {
            // The first page is page 0 with ten rows.
            loadProgress(0, 10);
        }
    }

    /** pageIndex is the page number; the request turns it into the offset. */
    private void loadProgress(int pageIndex, int pageSize) {
        PlatformApi.getStudyPlanLogs(this, studyPlanId, pageIndex, pageSize, new SocialScreens.UpdateCallback() {
            @Override
            public void onStart() {
                SocialScreens.toastNetError();
            }

            @Override
            public void onUpdate(Object value) {
                MissionProgressPageResult page = (MissionProgressPageResult) value;
                // The total tells the pager when to stop asking for more pages.
                pager.setTotalCount(page.total);
                progresses.addAll(page.progressMissions);
                showProgress();
            }

            @Override
            public void onError(Exception e) {
                SocialScreens.toastNetError();
            }
        });
    }

    private void showProgress() {
        // Rebuilds the adapter rows from the full accumulated list each time.
        adapter.resetItems(SocialScreens.rowsOrEmpty(progresses, 255));
        adapter.notifyDataSetChanged();
    }
}
