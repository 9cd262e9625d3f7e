package cn.com.brirerel.mooc.schedule;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide timer for repeating background tasks (study ticks, sync submits, download checks),
 * keyed by the Runnable so a task can be asked about, replaced or cancelled.
 */
public class TaskScheduler {
    private static TaskScheduler instance;
    private ScheduledExecutorService executor;
    private final Map<Runnable, ScheduledFuture<?>> tasks = new HashMap<>();

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    /** Creates the worker thread if there is none yet. */
    public synchronized void start() {
        if (executor == null || executor.isShutdown()) {
            executor = new ScheduledThreadPoolExecutor(1);
        }
    }

    /** Runs task after delay ms, then every period ms, replacing an earlier schedule of it. */
    public synchronized void schedule(Runnable task, long delay, long period) {
        start();
        cancel(task);
        tasks.put(task, executor.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS));
    }

    public synchronized boolean isScheduled(Runnable task) {
        ScheduledFuture<?> future = tasks.get(task);
        return future != null && !future.isDone();
    }

    /** A run already under way finishes; no later run starts. */
    public synchronized void cancel(Runnable task) {
        ScheduledFuture<?> future = tasks.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }
}
