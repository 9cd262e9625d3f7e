/*
 * Follows one user from the course page's download panel to opening each file offline. Three
 * materials are picked and DownLoadService runs until each row shows status 4, then the test
 * checks where the files landed and that the stored video differs from the served bytes. It then
 * opens My downloads from the panel, expands the cached course, and opens the slides in an
 * external viewer, the e-book in the reader and the video in a player dialog. The player must
 * receive the served bytes back. rowOf and material find rows by material id in a DataAdapter, and
 * DownloadRulesTest reuses rowOf.
 */
package cn.com.brirerel.mooc.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.adapter.DataAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.course.CacheManagerActivity;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.reader_deserted.WebViewActivity;

/** Offline study: materials picked on the course page's download panel are fetched and open from My downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJourneyTest {

    private ServiceController<DownLoadService> service;

    @Before
    public void setUp() {
        // Downloads are cleared before login, so each run starts with no files or records left by
        // earlier tests.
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
    public void pickedMaterialsDownloadAndOpenOfflineFromMyDownloads() throws Exception {
        DownloadDisposeActivity panel = Session.openDownloadPanel(Session.openCourse("c1"));
        RecyclerView list = panel.findViewById(R.id.rv_download_dispose);
        // Each tap adds one material to the selection. m12 is left out and must stay at status 0.
        for (String id : new String[]{"m11", "m14", "m16"}) {
            Journey.tap(list, rowOf(list, id));
        }
        // The service is started only after the picks, so all three are queued when it runs. It is
        // kept in a field so tearDown can destroy it even when an assertion fails.
        service = Journey.runStartedService(DownLoadService.class);

        // Each poll reads the row's bean afresh through material, so status changes written by the
        // service are seen.
        StandIn.waitUntil(() -> material(list, "m11").downloadStatus == 4 && material(list, "m14").downloadStatus == 4
                && material(list, "m16").downloadStatus == 4);
        assertEquals(0, material(list, "m12").downloadStatus);
        // the e-book where the reader looks for it, the others under their material's id; the video encrypted
        File book = new File(DownloadManager.buildEpubFilePath("c1", material(list, "m11").materialDownloadUrl, ".epub"));
        assertTrue(book.isFile());
        File video = new File(DownloadManager.buildMaterialPath("c1", "m14"));
        byte[] served = DownloadRulesTest.serverBytes(material(list, "m14").materialDownloadUrl);
        // Only the first served.length bytes of the stored file are compared. A match there would
        // mean the video was stored exactly as served.
        assertFalse(Arrays.equals(served, Arrays.copyOf(Files.readAllBytes(video.toPath()), served.length)));
        File slides = new File(DownloadManager.buildMaterialPath("c1", "m16"));

        panel.findViewById(R.id.tv_download_cache).performClick();
        Intent myDownloads = shadowOf(panel).getNextStartedActivity();
        assertEquals(CacheManagerActivity.class.getName(), myDownloads.getComponent().getClassName());
        CacheManagerActivity cache = Robolectric.buildActivity(CacheManagerActivity.class, myDownloads).setup().get();
        RecyclerView cached = cache.findViewById(R.id.rv_cache);
        List<DataModel> rows = ((DataAdapter) cached.getAdapter()).getItems();
        // All three materials belong to c1, so My downloads shows one course row. Tapping it
        // replaces the list with per-material detail rows.
        assertEquals(1, rows.size());
        assertEquals(DataModel.TYPE_CACHED, rows.get(0).type);
        Journey.tap(cached, 0);
        assertEquals(DataModel.TYPE_CACHED_DETAIL, ((DataAdapter) cached.getAdapter()).getItems().get(0).type);
        Journey.tap(cached, rowOf(cached, "m16"));
        Intent viewer = shadowOf(cache).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The slides go to another app through ACTION_VIEW on a file Uri of the path built for
        // m16.
        assertEquals(Uri.fromFile(slides), viewer.getData());

        // the e-book opens in the reader on the course page, which shows its text
        Journey.tap(cached, rowOf(cached, "m11"));
        // Opening the cached e-book goes through the course page, which starts WebViewActivity.
        // Journey.started returns that intent so the reader can be built and its text read.
        Robolectric.buildActivity(CourseParticularsActivity.class, shadowOf(cache).getNextStartedActivity()).setup();
        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class, Journey.started(WebViewActivity.class)).setup().get();
        // The reader must show a phrase taken from the served book's text.
        assertTrue(Journey.readerText(reader).contains("工作簿由多个工作表组成"));

        // the video plays in the player from its file, decrypted
        Journey.tap(cached, rowOf(cached, "m14"));
        Robolectric.buildActivity(CourseParticularsActivity.class, shadowOf(cache).getNextStartedActivity()).setup();
        // The player appears in a dialog without the test calling it directly, so the test waits
        // for a dialog before reading the video view's URI.
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        String played = shadowOf(Journey.videoOf(ShadowDialog.getLatestDialog())).getVideoURIString();
        // The file the player is pointed at must begin with exactly the served bytes, so the video
        // is decrypted before playback.
        assertArrayEquals(served, Arrays.copyOf(Files.readAllBytes(new File(Uri.parse(played).getPath()).toPath()), served.length));
    }

    /**
     * Returns the adapter position of the first row whose object is a MaterialBean with this id,
     * skipping rows of any other kind. A missing id fails the test with an AssertionError instead
     * of returning -1.
     */
    static int rowOf(RecyclerView list, String materialId) {
        List<DataModel> rows = ((DataAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).object instanceof MaterialBean && materialId.equals(((MaterialBean) rows.get(i).object).materialID)) {
                return i;
            }
        }
        throw new AssertionError("no row for " + materialId);
    }

    /**
     * Returns the bean behind that row, so downloadStatus and materialDownloadUrl reflect what the
     * adapter currently holds.
     */
    private static MaterialBean material(RecyclerView list, String materialId) {
        return (MaterialBean) ((DataAdapter) list.getAdapter()).getItems().get(rowOf(list, materialId)).object;
    }
}
