package cn.com.brirerel.mooc.mission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.PlatformApi;
import cn.com.brirerel.mooc.util.ToastUtil;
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

    private String studyPlanId;
    private CourseListAdapter adapter;
    private PagingScrollListener pager;
    private final List<MissionForMineProgressBean> progresses = new ArrayList<>();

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
        if (mission != null) {
            studyPlanId = mission.studyPlanId;
            name = mission.name;
        } else {
            studyPlanId = getIntent().getStringExtra("studyPlanId");
            name = CacheManager.getInstance(HJApplication.getAppContext()).getAsString("study_plan_name_" + studyPlanId);
        }

        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.layout_mission_progress_toolbar);
        BaseActivity.setViewBgColor(toolbar, BaseActivity.colorBlue);
        ((TextView) toolbar.findViewById(R.id.tv_toolbar_title)).setText(TextUtils.isEmpty(name) ? "任务进度" : name);
        ImageView back = (ImageView) toolbar.findViewById(R.id.iv_toolbar_back);
        back.setImageResource(R.drawable.ic_return);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_progress);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new CourseListAdapter(this);
        recyclerView.setAdapter(adapter);
        pager = new PagingScrollListener(manager, this, recyclerView) {
            @Override
            public void onLoadMore(int pageIndex, int pageSize) {
                loadProgress(pageIndex, pageSize);
            }

            @Override
            public void onReachEnd(boolean hasMultiPage) {
            }
        };
        recyclerView.addOnScrollListener(pager);
        if (!TextUtils.isEmpty(studyPlanId)) {
            loadProgress(0, 10);
        }
    }

    /** pageIndex is the page number; the request turns it into the offset. */
    private void loadProgress(int pageIndex, int pageSize) {
        PlatformApi.getStudyPlanLogs(this, studyPlanId, pageIndex, pageSize, new LoadCallback() {
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(Object value) {
            }

            @Override
            public void onUpdate(Object value) {
                MissionProgressPageResult page = (MissionProgressPageResult) value;
                pager.setTotalCount(page.total);
                progresses.addAll(page.progressMissions);
                showProgress();
            }
        });
    }

    private void showProgress() {
        List<DataModel> rows = new ArrayList<>();
        for (MissionForMineProgressBean progress : progresses) {
            DataModel model = new DataModel();
            model.type = 255;
            model.object = progress;
            rows.add(model);
        }
        if (rows.isEmpty()) {
            DataModel empty = new DataModel();
            empty.type = 1120;
            empty.object = "暂无数据";
            rows.add(empty);
        }
        adapter.resetItems(rows);
        adapter.notifyDataSetChanged();
    }
}
