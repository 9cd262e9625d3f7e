/*
 * Builds its rows from the course and the material list passed in the intent, reads each
 * material's cache state from DownloadManager, and queues materials for download. A tap on an
 * eligible material row, or the download-all button, calls download, which adds a task and marks
 * the material 1; startDownloads then starts the download service and redraws. Between onCreate
 * and onDestroy the screen is registered with EventBus and rebuilds the rows whenever a task
 * succeeds, fails or is deleted. The same MaterialBean objects sit in materials and in the rows,
 * so a status that download sets shows on the next redraw.
 */
package cn.com.brirerel.mooc.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.course.CacheManagerActivity;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.download.library.DownloadManager2;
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
 * Panel under the course page's download button: the course's chapters and materials with their
 * cache state; a tap on a material (or "download all") queues it for offline study.
 */
public class DownloadDisposeActivity extends BaseActivity {

    private CourseBean course;
    /**
     * Starts empty so that showMaterials and download-all still work when the intent carries no
     * list.
     */
    private List<MaterialBean> materials = new ArrayList<>();
    private DataAdapter adapter;
    private DownloadManager downloadManager;

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            DataModel model = adapter.getItems().get(position);
            if (model.type == DataModel.TYPE_DOWNLOAD_KNOT) {
                MaterialBean material = (MaterialBean) model.object;
                // Entries whose chapterType is "1", and entries not in state 0, are never queued,
                // so tapping a material that is already queued or cached does nothing.
                if (!"1".equalsIgnoreCase(material.chapterType) && material.downloadStatus == 0) {
                    download(course, material);
                    startDownloads();
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_dispose);
        Intent intent = getIntent();
        course = (CourseBean) intent.getSerializableExtra("course_bean");
        List<MaterialBean> list = (List<MaterialBean>) intent.getSerializableExtra("data_list");
        if (list != null) {
            materials = list;
        }
        downloadManager = DownloadManager.getInstance();

        // the panel starts below the download button; a tap above it closes
        View root = findViewById(R.id.rl_download_dispose);
        // location_y defaults to 0, which puts the panel at the very top.
        root.setPadding(0, intent.getIntExtra("location_y", 0), 0, 0);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // The root and the close icon share one listener, so both taps just finish the screen.
        root.setOnClickListener(close);
        findViewById(R.id.iv_download_close).setOnClickListener(close);
        findViewById(R.id.tv_download_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every eligible material is queued first, and the service is started only once,
                // after the loop.
                for (MaterialBean material : materials) {
                    if (!"1".equalsIgnoreCase(material.chapterType) && material.downloadStatus == 0) {
                        download(course, material);
                    }
                }
                startDownloads();
            }
        });
        findViewById(R.id.tv_download_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(DownloadDisposeActivity.this, CacheManagerActivity.newInstance(DownloadDisposeActivity.this));
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_download_dispose);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DataAdapter(this, downloadManager);
        adapter.setListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        showMaterials();
        // Registration comes after showMaterials, so the first rows are built before any event can
        // trigger a rebuild.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Rows: the course as header (50), then each chapter and material (51) with its cache state. */
    private void showMaterials() {
        List<DataModel> models = new ArrayList<>();
        DataModel header = new DataModel();
        header.type = DataModel.TYPE_DOWNLOAD_CHAPTER;
        header.object = course;
        models.add(header);
        for (MaterialBean material : materials) {
            // stored 2 waiting, 3 loading, 5 paused show as downloading (1); 4 is cached
            int status = downloadManager.getCacheStatusById(this, material.materialID);
            // Example: a stored 3 gives 1, a stored 4 stays 4 and a stored 0 stays 0; any other
            // non-zero value also maps to 1.
            material.downloadStatus = status == 4 ? 4 : status == 0 ? 0 : 1;
            DataModel model = new DataModel();
            model.type = DataModel.TYPE_DOWNLOAD_KNOT;
            model.object = material;
            models.add(model);
        }
        adapter.replaceItems(models);
        adapter.notifyDataSetChanged();
    }

    /** Queues the material, to be saved at filePath. */
    public static void download(CourseBean course, MaterialBean material) {
        // Without a download url nothing is queued and downloadStatus is left unchanged, so the
        // row stays downloadable.
        if (TextUtils.isEmpty(material.materialDownloadUrl)) {
            return;
        }
        // The task is keyed by material and course id, and the path comes from filePath. Status 1
        // is set at once so the row shows as downloading before any event arrives.
        DownloadManager.getInstance().addTaskWithSize(material.materialDownloadUrl, filePath(course, material),
                material.materialID, course.courseID, BaseBean.conventMaterialType2Integer(material.materialType));
        material.downloadStatus = 1;
    }

    /** An e-book goes to the course's cache folder under its url's id, where the reader looks; the others under the material's id. */
    public static String filePath(CourseBean course, MaterialBean material) {
        return material.materialType == BaseBean.MaterialType.EPUB
                ? DownloadManager.buildEpubFilePath(course.courseUrl, material.materialDownloadUrl, ".epub")
                : DownloadManager.buildMaterialPath(course.courseID, material.materialID);
    }

    private void startDownloads() {
        // Without a network only a toast is shown; the service is still started.
        if (!AppUtils.isNetworkAvailable(this)) {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
        }
        DownloadManager2.startDownloadService(HJApplication.getAppContext());
        // Redraws so the materials that download has just marked 1 show as downloading.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        // Any other action is ignored; each of these three rebuilds every row from the stored
        // cache state.
        if ("onSuccess".equals(event.action) || "onError".equals(event.action) || "onDelete".equals(event.action)) {
            showMaterials();
        }
    }

    /**
     * dataList is an ArrayList so that it can travel as a Serializable extra; onCreate reads it
     * back under "data_list".
     */
    public static Intent newInstance(Context context, int locationY, CourseBean course, ArrayList<MaterialBean> dataList) {
        Intent intent = new Intent(context, DownloadDisposeActivity.class);
        intent.putExtra("location_y", locationY);
        intent.putExtra("course_bean", course);
        intent.putExtra("data_list", dataList);
        return intent;
    }
}
