package com.sylelix.lib.thread.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued tasks one after another, in order, on one background thread.
 */
public class QueueManager {
    /**
     * Made when the class loads, so all callers share one queue and one thread.
     */
    private static final QueueManager INSTANCE = new QueueManager();

    /**
     * One thread keeps tasks in submission order; as a daemon it does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "task-queue");
        thread.setDaemon(true);
        return thread;
    });

    public static QueueManager ins() {
        return INSTANCE;
    }

    /**
     * Returns at once; the task runs later on "task-queue", not on the caller's thread.
     */
    public void inQueue(BaseTask task) {
        executor.execute(task);
    }
}
