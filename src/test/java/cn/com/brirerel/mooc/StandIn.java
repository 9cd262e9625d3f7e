package cn.com.brirerel.mooc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Test support: the stand-in server on a free loopback port, and waiting for the app's callbacks. */
public final class StandIn {

    private static StubServer server;

    private StandIn() {
    }

    /** Starts a fresh stand-in server (seeded from stubs/server/data.json) and points the app at it. */
    public static StubServer start() {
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

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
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
