/*
 * Test support that runs a StubServer on a port the system picks, publishes its address in the
 * mooc.server system property, clears the app's static singletons by reflection, and runs the main
 * looper while polling a condition. start replaces any running server. freshProcess runs before
 * the application's onCreate. waitUntil lets main-thread work queued from background threads run
 * between its checks.
 */
package cn.com.brirerel.mooc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import stubserver.StubServer;

/** Test support: the stand-in server on a free loopback port, and waiting for the app's callbacks. */
public final class StandIn {

    /**
     * At most one server at a time; start stops the previous one before making another.
     */
    private static StubServer server;

    private StandIn() {
    }

    /** Starts a fresh stand-in server (seeded from stubs/server/data.json) and points the app at it. */
    public static StubServer start() {
        // Stopping first keeps a server from an earlier test from staying open next to the new
        // one.
        stop();
        try {
            server = new StubServer();
            int port = server.start(0);
            System.setProperty("mooc.server", "http://127.0.0.1:" + port + "/");
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The app's process-wide singletons (stores, open databases, schedulers), cleared as in a new process. */
    private static final String[] SINGLETONS = {
            "cn.com.brirerel.openlibrary.prefs.CacheManager#instance", "cn.com.brirerel.openlibrary.cache.CacheManager#instance",
            "com.alibaba.android.arouter.launcher.ARouter#instance", "cn.com.brirerel.mooc.HJApplication#courseSession",
            "cn.com.brirerel.mooc.greendao.DatabaseManager#instance", "cn.com.brirerel.mooc.database.DaoManager#session",
            "cn.com.brirerel.mooc.database.DaoManager#dao", "cn.com.brirerel.mooc.db.DatabaseManager#instance",
            "cn.com.brirerel.mooc.db.LocalDataStore#dbHelper", "cn.com.brirerel.mooc.db.BookmarkDatabase#instance",
            "cn.com.brirerel.mooc.tag.TagDatabase#instance", "cn.com.brirerel.mooc.tag.TagDao#tagDatabase",
            "cn.com.brirerel.mooc.sqlite.manager.TagDbManager#instance", "cn.com.brirerel.mooc.sqlite.dao.TagDao#tagDbManager",
            "cn.com.brirerel.mooc.search.SearchDatabase#instance", "cn.com.brirerel.mooc.search.SearchHistory#database",
            "cn.com.brirerel.mooc.passwordmanager.DatabaseManager#instance", "cn.com.brirerel.mooc.passwordmanager.PasswordDao#dbManager",
            "cn.com.brirerel.mooc.exam.cards.QuestionCardDao#instance", "cn.com.brirerel.mooc.exam.model.ExamData#questionList",
            "cn.com.brirerel.mooc.util.ActivityStack#instance", "cn.com.brirerel.mooc.download.library.DownloadManager#instance",
            "cn.com.brirerel.mooc.download.library.DownLoadService#downloadManager", "cn.com.brirerel.mooc.synchronize.SynchronizeTools#instance",
            "cn.com.brirerel.mooc.jobScheduler.AliveJobScheduler#instance", "cn.com.brirerel.mooc.main_update.HjMainActivity#instance",
            "cn.com.brirerel.mooc.schedule.TaskScheduler#instance", "cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard#lastClickTime"};

    static void freshProcess() {
        for (String name : SINGLETONS) {
            try {
                // Each entry is "class#field". A missing class or field throws
                // IllegalStateException naming the entry, so any test whose application is created
                // fails at once.
                String[] parts = name.split("#");
                Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                Object old = field.get(null);
                // The TaskScheduler instance's executor is shut down with shutdownNow before the
                // instance is dropped, so its queued tasks are discarded and its running ones
                // interrupted.
                if (old != null && parts[0].endsWith("TaskScheduler")) {
                    Field executor = old.getClass().getDeclaredField("executor");
                    executor.setAccessible(true);
                    Object service = executor.get(old);
                    if (service != null) {
                        ((ExecutorService) service).shutdownNow();
                    }
                }
                // A primitive long field cannot be set to null, so it gets 0; every other field is
                // set to null. Only long is handled among the primitives.
                field.set(null, field.getType() == long.class ? (Object) 0L : null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        // The deadline is 10 seconds from the first call. The condition is checked after each idle
        // and again before the timeout check, so a condition met at the last pass still returns.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // idle runs every task already queued on the main looper, such as callbacks that
                // network threads post back, before the condition is read.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
