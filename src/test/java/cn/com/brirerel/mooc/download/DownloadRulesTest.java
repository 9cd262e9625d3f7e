/*
 * Checks the rules downloads depend on, each test starting logged in, with no downloads and course
 * c1 open. network fakes Wi-Fi coming and going through Robolectric's ConnectivityManager shadow
 * and announces each change with a broadcast. The resume and upgrade tests write DownloadInfo
 * records and files by hand to recreate what an earlier run leaves. They then restart the app or
 * rerun onCreate and watch DownloadManager and the file system. serverBytes fetches a material
 * straight from the server so stored files can be compared byte for byte.
 */
package cn.com.brirerel.mooc.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.course.CacheManagerActivity;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownLoadService;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.download.library.db.DownloadInfoDao;
import cn.com.brirerel.mooc.download.library.db.DownloadPaths;
import cn.com.brirerel.mooc.download.library.info.DownloadInfo;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.openlibrary.prefs.CacheManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The rules downloads rest on: nothing is fetched while the network is lost, an interrupted download resumes where it stopped, a deleted one takes only its file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    private ServiceController<DownLoadService> service;
    private CourseParticularsActivity page;

    @Before
    public void setUp() {
        Journey.login("13800000003");
        Session.clearDownloads();
        page = Session.openCourse("c1");
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        StandIn.stop();
    }

    /**
     * Makes Wi-Fi the only candidate network, either connected or not. Mobile is always reported
     * disconnected, and the active network is null while offline.
     */
    private static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) Session.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(cm);
        NetworkInfo.State state = wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, wifi, state);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        shadow.setActiveNetworkInfo(wifi ? wifiInfo : null);
        // Broadcasting CONNECTIVITY_ACTION lets receivers registered by the app notice the change
        // without any further call from the test.
        Session.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void nothingIsFetchedWhileTheNetworkIsLostAndTheDownloadGoesOnWhenItReturns() throws Exception {
        network(false);
        DownloadDisposeActivity panel = Session.openDownloadPanel(page);
        RecyclerView list = panel.findViewById(R.id.rv_download_dispose);
        Journey.tap(list, DownloadJourneyTest.rowOf(list, "m12"));
        service = Journey.runStartedService(DownLoadService.class);
        // No event marks that nothing happened, so the test sleeps to give the service time to
        // act. It then flushes pending work before checking that no file exists.
        Thread.sleep(1500);
        StandIn.waitUntil(() -> true);
        File file = new File(DownloadManager.buildEpubFilePath("c1", LocalDataStore.getMaterial(Session.context(), "m12").materialDownloadUrl, ".epub"));
        assertFalse(file.exists());
        // Status 0 means m12 still counts as not downloaded while offline.
        assertEquals(0, DownloadManager.getInstance().getCacheStatusById(Session.context(), "m12"));

        network(true);
        // Only the network is restored here. The queued download must go on by itself, reach
        // status 4, and end with the server's exact bytes.
        StandIn.waitUntil(() -> DownloadManager.getInstance().getCacheStatusById(Session.context(), "m12") == 4);
        assertArrayEquals(serverBytes(LocalDataStore.getMaterial(Session.context(), "m12").materialDownloadUrl),
                Files.readAllBytes(file.toPath()));
    }

    @Test
    public void anInterruptedDownloadResumesFromItsPartialFile() throws Exception {
        MaterialBean material = LocalDataStore.getMaterial(Session.context(), "m12");
        String url = material.materialDownloadUrl;
        // half rounds down: for a 1001-byte file it is 500, and the other 501 bytes must come from
        // the server.
        byte[] full = serverBytes(url);
        int half = full.length / 2;
        DownloadManager.getInstance();

        // what a download stopped half way leaves: its record and the part file, sized in full, its first half fetched
        DownloadInfo record = new DownloadInfo();
        record.setPlatformID(AppUtils.getPlatformId(Session.context()));
        record.setUserPhone(AppUtils.getUserPhone(Session.context()));
        record.setTaskID(DownloadManager.getFileKey(url));
        record.setUrl(url);
        record.setFileName(DownloadManager.getFileNameWithExt(url));
        record.setFilePath(DownloadManager.buildMaterialPath("c1", "m12"));
        record.setMaterialID("m12");
        record.setCourseID("c1");
        record.setMediaType(BaseBean.conventMaterialType2Integer(material.materialType));
        record.setFileSize(full.length);
        record.setDownloadSize(half);
        // Status 2 with downloadSize set to half marks the download as started but unfinished.
        // fileSize is the full length, so the resumed fetch must end where the server's bytes end.
        record.setDownloadStatus(2L);
        new DownloadInfoDao(Session.context()).saveDownloadInfo(record);
        byte[] fetched = new byte[half];
        // The first half is filled with '#' rather than the real bytes. That shows whether the
        // resume kept the part file or fetched again from byte zero.
        Arrays.fill(fetched, (byte) '#');
        // The part file's path is the temp directory, then the task id in parentheses, then the
        // file name; for task id k and name a.epub that is tempDir/(k)a.epub.
        File part = new File(DownloadPaths.getTempDir() + "/(" + record.getTaskID() + ")" + record.getFileName());
        part.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(part, "rw")) {
            out.setLength(full.length);
            out.write(fetched);
        }

        // the app starts again: the queue is restored from the records and the download service resumes it
        Session.restart();
        DownloadManager.getInstance();
        service = Journey.runStartedService(DownLoadService.class);
        StandIn.waitUntil(() -> DownloadManager.getInstance().getCacheStatusById(Session.context(), "m12") == 4);
        byte[] stored = Files.readAllBytes(new File(record.getFilePath()).toPath());
        assertEquals(full.length, stored.length);
        // The stored file must keep the '#' half untouched and hold the server's second half after
        // it, so the fetch went on from byte half.
        assertArrayEquals(fetched, Arrays.copyOfRange(stored, 0, half));
        assertArrayEquals(Arrays.copyOfRange(full, half, full.length), Arrays.copyOfRange(stored, half, full.length));
    }

    @Test
    public void deletingOneDownloadedMaterialRemovesOnlyItsFile() {
        DownloadDisposeActivity panel = Session.openDownloadPanel(page);
        RecyclerView list = panel.findViewById(R.id.rv_download_dispose);
        // Both materials are downloaded so that deleting one can be checked against the other.
        Journey.tap(list, DownloadJourneyTest.rowOf(list, "m11"));
        Journey.tap(list, DownloadJourneyTest.rowOf(list, "m12"));
        service = Journey.runStartedService(DownLoadService.class);
        StandIn.waitUntil(() -> DownloadManager.getInstance().getCacheStatusById(Session.context(), "m11") == 4
                && DownloadManager.getInstance().getCacheStatusById(Session.context(), "m12") == 4);
        File m11 = new File(DownloadManager.buildEpubFilePath("c1", LocalDataStore.getMaterial(Session.context(), "m11").materialDownloadUrl, ".epub"));
        File m12 = new File(DownloadManager.buildEpubFilePath("c1", LocalDataStore.getMaterial(Session.context(), "m12").materialDownloadUrl, ".epub"));

        // Row 0 is the course, and tapping it expands the materials. The toolbar's right button
        // then turns on selection, and m11 is selected before delete is pressed.
        CacheManagerActivity cache = Robolectric.buildActivity(CacheManagerActivity.class, CacheManagerActivity.newInstance(panel)).setup().get();
        RecyclerView cached = cache.findViewById(R.id.rv_cache);
        Journey.tap(cached, 0);
        cache.findViewById(R.id.tv_toolbar_right).performClick();
        Journey.tap(cached, DownloadJourneyTest.rowOf(cached, "m11"));
        cache.findViewById(R.id.tv_cache_delete).performClick();
        // The test waits for m11's file to vanish. m12's file must survive, and the list must
        // shrink to m12's single row, which rowOf confirms by not throwing.
        StandIn.waitUntil(() -> !m11.exists());
        assertTrue(m12.isFile());
        assertEquals(1, cached.getAdapter().getItemCount());
        DownloadJourneyTest.rowOf(cached, "m12");
    }

    @Test
    public void theFirstStartAfterAnUpgradeMovesDownloadsToTheNewPathBeforeThePlatformsAreCleared() throws Exception {
        // a download kept at the old path (course url, material id), as versions before 236 left it
        String platform = AppUtils.getPlatformId(Session.context());
        String url = LocalDataStore.getMaterial(Session.context(), "m12").materialDownloadUrl;
        DownloadInfo record = new DownloadInfo();
        record.setPlatformID(platform);
        record.setUserPhone(AppUtils.getUserPhone(Session.context()));
        record.setTaskID(DownloadManager.getFileKey(url));
        record.setUrl(url);
        record.setMaterialID("m12");
        record.setCourseID("c1");
        DownloadInfoDao records = new DownloadInfoDao(Session.context());
        records.saveDownloadInfo(record);
        // findLocalFile builds the old path from the course url and the material url. The file
        // there holds "book" so the move can be checked by content.
        File old = new File(DownloadManager.findLocalFile(LocalDataStore.getCourse(Session.context(), "c1").courseUrl, url));
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "book".getBytes());

        // the first start after the upgrade, neither step done yet; the pool is busy until onCreate returns
        CacheManager.get(Session.context()).remove("moveDownloadResource");
        CacheManager.get(Session.context()).remove("DELETE_CLOUD_PLATFORM_FLAG");
        CountDownLatch busy = new CountDownLatch(1);
        // Five tasks waiting on the latch hold the pool's threads, so work onCreate hands to that
        // pool cannot start until countDown. The move must still take place afterwards.
        for (int i = 0; i < 5; i++) {
            HjMainActivity.getFixedThreadPool().execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        // The finally releases the latch even if onCreate throws, so the blocked tasks end and the
        // pool is not left stuck for later tests.
        try {
            Journey.app().onCreate();
        } finally {
            busy.countDown();
        }
        // "true" stored under moveDownloadResource marks the move as done. The file at the new
        // path built from course and material id must hold "book", and the user's record must
        // point to that path.
        StandIn.waitUntil(() -> "true".equals(CacheManager.get(Session.context()).get("moveDownloadResource")));
        String moved = DownloadManager.buildMaterialPath("c1", "m12");
        assertArrayEquals("book".getBytes(), Files.readAllBytes(new File(moved).toPath()));
        assertEquals(moved, records.getUserDownloadInfos(platform, AppUtils.getUserPhone(Session.context())).get(0).getFilePath());
    }

    /**
     * Fetches the url synchronously with a fresh OkHttpClient and returns the whole response body.
     * The result is what the server serves for that url, and DownloadJourneyTest uses it too.
     */
    static byte[] serverBytes(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }
}
