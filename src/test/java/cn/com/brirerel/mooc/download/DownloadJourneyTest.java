package cn.com.brirerel.mooc.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.course.CacheManagerActivity;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.download.library.DownloadManager;

/** Offline study: a material picked on the course page's download panel is fetched and opens from My downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJourneyTest {

    private ServiceController<DownLoadService> service;

    @Before
    public void setUp() {
        Session.clearDownloads();
        Journey.login("13800000003");
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        StandIn.stop();
    }

    @Test
    public void pickedMaterialDownloadsAndOpensOfflineFromMyDownloads() throws Exception {
        DownloadDisposeActivity panel = Session.openDownloadPanel(Session.openCourse("c1"));
        RecyclerView list = panel.findViewById(R.id.rv_download_dispose);
        Journey.tap(list, rowOf(list, "m11"));
        service = Session.runStartedService(DownLoadService.class);

        StandIn.waitUntil(() -> DownloadManager.getInstance().getCacheStatusById(Session.context(), "m11") == 4);
        File file = new File(DownloadManager.buildMaterialPath("c1", "m11"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("认识工作表"));
        assertEquals(4, material(list, "m11").downloadStatus);
        assertEquals(0, material(list, "m12").downloadStatus);

        panel.findViewById(R.id.tv_download_cache).performClick();
        Intent myDownloads = shadowOf(panel).getNextStartedActivity();
        assertEquals(CacheManagerActivity.class.getName(), myDownloads.getComponent().getClassName());
        CacheManagerActivity cache = Robolectric.buildActivity(CacheManagerActivity.class, myDownloads).setup().get();
        RecyclerView cached = cache.findViewById(R.id.rv_cache);
        List<DataModel> rows = ((DataAdapter) cached.getAdapter()).getItems();
        assertEquals(1, rows.size());
        assertEquals(DataModel.TYPE_CACHED, rows.get(0).type);
        Journey.tap(cached, 0);
        assertEquals(DataModel.TYPE_CACHED_DETAIL, ((DataAdapter) cached.getAdapter()).getItems().get(0).type);
        Journey.tap(cached, 0);
        Intent viewer = shadowOf(cache).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.fromFile(file), viewer.getData());
    }

    static int rowOf(RecyclerView list, String materialId) {
        List<DataModel> rows = ((DataAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).object instanceof MaterialBean && materialId.equals(((MaterialBean) rows.get(i).object).materialID)) {
                return i;
            }
        }
        throw new AssertionError("no row for " + materialId);
    }

    private static MaterialBean material(RecyclerView list, String materialId) {
        return (MaterialBean) ((DataAdapter) list.getAdapter()).getItems().get(rowOf(list, materialId)).object;
    }
}
