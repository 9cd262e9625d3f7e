/*
 * Drives the app-update flow under Robolectric against a StubServer started before each test.
 * offeredUpdate runs AppUpdateService once, waits until it stops itself, and reads the next
 * activity the application was asked to start. The first test publishes version numbers and checks
 * which screen, if any, that yields. The second test builds AppUpdateActivity directly, clicks its
 * confirm button, and checks that the downloaded package is gone and nothing was launched.
 */
package cn.com.brirerel.mooc.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.service.AppUpdateService;
import cn.com.brirerel.mooc.start.AppUpdateActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Constants;
import stubserver.StubServer;

/** App update: the version check offers the update screen only for a newer build, and a package whose md5 differs is never installed. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private StubServer server;
    private ShadowApplication app;

    @Before
    public void setUp() {
        // The server is started per test and stopped in tearDown, so versions published in one
        // test do not carry into the next.
        server = StandIn.start();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** What the version check that HJApplication starts below API 26 offers: the next screen it opens, or null. */
    private Intent offeredUpdate() {
        // startCommand(0, 1) delivers a single start with flags 0 and start id 1. The check counts
        // as finished only once the service stops itself, so the test polls isStoppedBySelf.
        final AppUpdateService check = Robolectric.buildService(AppUpdateService.class).create().startCommand(0, 1).get();
        StandIn.waitUntil(() -> shadowOf(check).isStoppedBySelf());
        // getNextStartedActivity consumes the intent it returns, so each call sees only what that
        // one check started, or null.
        return app.getNextStartedActivity();
    }

    @Test
    public void updateIsOfferedForANewerVersionOnly() {
        int local = AppUtils.getVersionCode(Session.context());
        // With a local version code of 10, this publishes 11 and 9. The offered intent must then
        // carry 11 as version_code and a force flag of false.
        server.publishVersion(local + 1, local - 1);
        Intent offer = offeredUpdate();
        assertEquals(AppUpdateActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(local + 1, offer.getIntExtra("version_code", 0));
        assertFalse(offer.getBooleanExtra("apk_update_force_flag", true));

        // Publishing the local code itself, for example 10 against 10, must offer no screen at
        // all.
        server.publishVersion(local, local - 1);
        assertNull(offeredUpdate());
    }

    @Test
    public void packageWithAnotherMd5IsDeletedAndNotInstalled() {
        // Storage permissions are granted up front so the screen can write the package into
        // Constants.downloadDir.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = AppUpdateActivity.newInstance(Session.context(), "fixes", "1.1", AppUtils.getBaseUrl() + "files/hbjtedu",
                "00000000000000000000000000000000", 2, 1, 1, false);
        ActivityController<AppUpdateActivity> screen = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup();
        TextView yes = screen.get().findViewById(R.id.alert_yes);
        // The confirm button must have text and sit inside the command row. The progress bar stays
        // hidden until a download starts.
        assertTrue(yes.length() > 0 && yes.getParent() == screen.get().findViewById(R.id.ll_update_command));
        assertFalse(screen.get().findViewById(R.id.pb_download).isShown());
        yes.performClick();
        // The screen finishing marks the end of the download and its check. After that, hjedu.apk
        // must be absent and no install intent may have been started.
        StandIn.waitUntil(() -> screen.get().isFinishing());
        assertFalse(new File(Constants.downloadDir, "hjedu.apk").exists());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
