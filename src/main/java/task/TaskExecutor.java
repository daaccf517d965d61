package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;

/** A named worker pool that can be started, stopped and started again; tasks run in order with one worker. */
public final class TaskExecutor {

    /** One worker thread. */
    public static final int TYPE_DEFAULT = 1;

    private final String name;
    private final int threads;
    private final boolean daemon;
    private ExecutorService service;

    /** type is the number of worker threads. */
    public TaskExecutor(String name, int type, boolean daemon) {
        this.name = name;
        this.threads = Math.max(1, type);
        this.daemon = daemon;
    }

    public synchronized void start() {
        if (service == null || service.isShutdown()) {
            final AtomicInteger count = new AtomicInteger();
            service = Executors.newFixedThreadPool(threads, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, name + "#" + count.incrementAndGet());
                    t.setDaemon(daemon);
                    return t;
                }
            });
        }
    }

    public synchronized void stop() {
        if (service != null) {
            service.shutdown();
            service = null;
        }
    }

    /** Runs the task on a worker; dropped while stopped. */
    public synchronized void execute(Runnable task) {
        if (service == null) {
            Logger.warn("core", name + " stopped, task dropped");
            return;
        }
        service.execute(task);
    }
}
