/*
 * Rebuilds the download screen from the user's download records on every refresh and turns them
 * into three levels of rows, with openCourse and cachingOpen marking the level. A record with
 * status 4 counts as finished and feeds the course list or the open course's materials; any other
 * status counts as still downloading. Taps, the edit toggle, deletes, resume and each
 * DownloadEvent while not editing all end in refresh. Back first returns to the course list,
 * leaving edit mode, and only then leaves the screen.
 */
package cn.com.brirerel.mooc.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.CourseDownPackage;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.download.library.DownloadManager2;
import cn.com.brirerel.mooc.download.library.db.DownloadInfoDao;
import cn.com.brirerel.mooc.download.library.info.DownloadInfo;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.xevent.DownloadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * My downloads: the materials still downloading (one row, 91) and each course with cached
 * materials (90). A course opens its cached materials (92), which open offline; the downloading
 * row opens the queue (93), where a tap pauses or resumes. Edit mode selects rows to delete.
 */
public class CacheManagerActivity extends BaseActivity {

    private DataAdapter adapter;
    /**
     * Obtained from the download service in onCreate. It is shared with the adapter and used for
     * task state, pausing, deleting and the overall cache status.
     */
    private DownloadManager downloadManager;
    private TextView editText;
    private View deleteLayout;
    /** The open level: the course list, a course's cached materials (openCourse) or the queue (cachingOpen). */
    private CourseBean openCourse;
    /**
     * Set only from the course list and cleared only by back. While true, refresh lists the
     * downloading materials as single rows.
     */
    private boolean cachingOpen;
    /**
     * While true, a tap toggles selection instead of opening, and download events do not refresh,
     * so the list does not change while the user is selecting.
     */
    private boolean editing;

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            DataModel model = adapter.getItems().get(position);
            // In edit mode, every row type only flips its selected flag, and just that row is
            // redrawn instead of rebuilding the list.
            if (editing) {
                select(model);
                adapter.notifyItemChanged(position);
            } else if (model.type == DataModel.TYPE_CACHED) {
                openCourse = (CourseBean) model.object;
                refresh();
            } else if (model.type == DataModel.TYPE_CACHING) {
                cachingOpen = true;
                refresh();
            } else if (model.type == DataModel.TYPE_CACHED_DETAIL) {
                openOffline((MaterialBean) model.object);
            } else if (model.type == DataModel.TYPE_CACHING_DETAIL) {
                toggleTask((MaterialBean) model.object);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_manager);
        downloadManager = DownLoadService.getDownloadManager(this);

        BaseActivity.setViewBgColor((RelativeLayout) findViewById(R.id.rl_course_collection_header), colorBlue);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_my_cache);
        ImageView backIcon = (ImageView) findViewById(R.id.iv_toolbar_back);
        backIcon.setImageResource(R.drawable.icon_return_selector);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        editText = (TextView) findViewById(R.id.tv_toolbar_right);
        editText.setText(R.string.str_cache_edit);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!editing);
            }
        });
        deleteLayout = findViewById(R.id.ll_cache_delete);
        findViewById(R.id.tv_cache_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_cache);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DataAdapter(this, downloadManager);
        adapter.setListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // Registered here and unregistered in onDestroy, so download events keep refreshing the
        // list while the screen is paused behind another one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up downloads that finished or were removed while
        // another screen was open.
        refresh();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving a course or the queue also ends edit mode. setEditing refreshes, which shows the
        // course list again.
        if (openCourse != null || cachingOpen) {
            openCourse = null;
            cachingOpen = false;
            setEditing(false);
        } else {
            super.onBackPressed();
        }
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        editText.setText(editing ? R.string.str_cache_done : R.string.str_cache_edit);
        deleteLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        refresh();
    }

    /** Rebuilds the rows of the open level from the user's download records. */
    private void refresh() {
        // Every row built in one refresh gets the same value, 3 while editing and 4 otherwise,
        // which the adapter reads per row.
        int editmode = editing ? 3 : 4;
        List<DownloadInfo> records = new DownloadInfoDao(this).getUserDownloadInfos(AppUtils.getPlatformId(this),
                AppUtils.getUserPhone(this));
        List<MaterialBean> downloading = new ArrayList<>();
        List<String> cachedCourseIds = new ArrayList<>();
        List<MaterialBean> courseMaterials = new ArrayList<>();
        for (DownloadInfo record : records) {
            // A material missing from the local store is dropped from both material lists. A
            // finished record still adds its course id, because the course list does not need the
            // material.
            MaterialBean material = LocalDataStore.getMaterial(this, record.getMaterialID());
            // Any status other than 4 puts the material in the downloading group, whichever level
            // is open.
            if (record.getDownloadStatus() != 4L) {
                if (material != null) {
                    downloading.add(material);
                }
            } else if (openCourse != null) {
                if (material != null && openCourse.courseID.equals(record.getCourseID())) {
                    courseMaterials.add(material);
                }
            } else if (!cachedCourseIds.contains(record.getCourseID())) {
                cachedCourseIds.add(record.getCourseID());
            }
        }
        List<DataModel> models = new ArrayList<>();
        if (cachingOpen || openCourse != null) {
            // Each material row gets the current editmode before it is wrapped, so the adapter can
            // show or hide its selection state.
            for (MaterialBean material : cachingOpen ? downloading : courseMaterials) {
                material.editmode = editmode;
                models.add(model(cachingOpen ? DataModel.TYPE_CACHING_DETAIL : DataModel.TYPE_CACHED_DETAIL, material));
            }
        } else {
            // All downloading materials collapse into one queue row that carries them and the
            // manager's overall cache status. The row is left out when nothing is downloading.
            if (!downloading.isEmpty()) {
                CourseDownPackage caching = new CourseDownPackage();
                caching.materialBeens = downloading;
                caching.courseCacheStatus = downloadManager.getCourseCacheStatus(this);
                caching.editmode = editmode;
                models.add(model(DataModel.TYPE_CACHING, caching));
            }
            for (String courseId : cachedCourseIds) {
                CourseBean course = LocalDataStore.getCourse(this, courseId);
                // A course whose details are no longer in the local store is skipped, so its
                // finished downloads get no row.
                if (course != null) {
                    course.editmode = editmode;
                    models.add(model(DataModel.TYPE_CACHED, course));
                }
            }
        }
        // Added whenever the open level has nothing. For example, a queue opened after all its
        // downloads finished shows this row instead of a blank list.
        if (models.isEmpty()) {
            models.add(model(DataModel.TYPE_EMPTY, getString(R.string.str_cache_empty)));
        }
        adapter.replaceItems(models);
        adapter.notifyDataSetChanged();
    }

    /**
     * Wraps an object and its row type into the model the adapter holds.
     */
    private static DataModel model(int type, Object object) {
        DataModel model = new DataModel();
        model.type = type;
        model.object = object;
        return model;
    }

    private void select(DataModel model) {
        // Only the tapped row's own object is flipped. The queue row's flag stands for all of its
        // materials at once.
        if (model.object instanceof CourseBean) {
            ((CourseBean) model.object).selected = !((CourseBean) model.object).selected;
        } else if (model.object instanceof MaterialBean) {
            ((MaterialBean) model.object).selected = !((MaterialBean) model.object).selected;
        } else if (model.object instanceof CourseDownPackage) {
            ((CourseDownPackage) model.object).selected = !((CourseDownPackage) model.object).selected;
        }
    }

    private void deleteSelected() {
        // Walks the rows as currently shown, so only selections on the open level are acted on.
        for (DataModel model : adapter.getItems()) {
            if (model.object instanceof CourseBean && ((CourseBean) model.object).selected) {
                CourseBean course = (CourseBean) model.object;
                // Deleting a course removes a task for every material the local store holds for
                // it, not just the finished ones, and then clears the course's records.
                for (MaterialBean material : LocalDataStore.getMaterialsOfCourse(this, course.courseID)) {
                    // Tasks are addressed by the file key of the material's download URL, the same
                    // key toggleTask uses.
                    downloadManager.deleteTask(DownloadManager.getFileKey(material.materialDownloadUrl));
                }
                DownloadManager.clearCourseRecords(this, course);
            } else if (model.object instanceof MaterialBean && ((MaterialBean) model.object).selected) {
                downloadManager.deleteTask(DownloadManager.getFileKey(((MaterialBean) model.object).materialDownloadUrl));
            } else if (model.object instanceof CourseDownPackage && ((CourseDownPackage) model.object).selected) {
                for (MaterialBean material : ((CourseDownPackage) model.object).materialBeens) {
                    downloadManager.deleteTask(DownloadManager.getFileKey(material.materialDownloadUrl));
                }
            }
        }
        // Leaving edit mode refreshes, so the deleted rows disappear and the delete bar hides.
        setEditing(false);
    }

    /** A running download pauses; a waiting or paused one starts through the download service. */
    private void toggleTask(MaterialBean material) {
        String taskId = DownloadManager.getFileKey(material.materialDownloadUrl);
        if (downloadManager.isTaskActive(taskId)) {
            downloadManager.pauseTask(taskId);
        } else {
            // The service gets the task by id under the extra key_task_id. The application context
            // is used, so the start does not depend on this activity staying alive.
            Intent service = new Intent(HJApplication.getAppContext(), DownLoadService.class);
            service.putExtra("key_task_id", taskId);
            DownloadManager2.startServiceWithIntent(HJApplication.getAppContext(), service);
        }
        // Rereads the download records, so the row shows whatever state they hold at this moment.
        refresh();
    }

    /** Players, documents and e-books open in the course page, as from the study records; other files in a viewer. */
    private void openOffline(MaterialBean material) {
        // Cached material rows are built only while a course is open, so openCourse is set
        // whenever this runs.
        CourseBean course = openCourse;
        if (material.materialType == BaseBean.MaterialType.PDF || material.materialType == BaseBean.MaterialType.MEDIA
                || material.materialType == BaseBean.MaterialType.AUDIO || material.materialType == BaseBean.MaterialType.EPUB) {
            // The course page gets both the course and the material. The intent starts only if
            // canStartActivity accepts it; otherwise a toast is shown.
            Intent intent = CourseParticularsActivity.newInstance(this, course, material, 105);
            if (AppUtils.canStartActivity(this, intent, false)) {
                AppUtils.startActivity(this, intent);
            } else {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_cant_start_activity));
            }
        } else {
            // Other types open the local file at the path built from the course id and the
            // material id.
            AppUtils.openFile(this, DownloadManager.buildMaterialPath(course.courseID, material.materialID));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        // Skipped while editing. Leaving edit mode refreshes anyway, so no event's change is lost.
        if (!editing) {
            refresh();
        }
    }

    public static Intent newInstance(Context context) {
        return new Intent(context, CacheManagerActivity.class);
    }
}
