package com.sylelix.lib.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared pool for short background work.
 */
public class DefaultPoolExecutor extends ThreadPoolExecutor {
    private static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;

    /**
     * volatile so the double-checked creation below never hands out a half-built pool.
     */
    private static volatile DefaultPoolExecutor instance;

    private DefaultPoolExecutor() {
        // Unbounded queue: tasks wait instead of being rejected, and the pool never grows past
        // CORE_POOL_SIZE, e.g. 9 threads on 8 cores.
        super(CORE_POOL_SIZE, CORE_POOL_SIZE, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Idle threads end after 30 seconds, so an unused pool holds no threads.
        allowCoreThreadTimeOut(true);
    }

    public static DefaultPoolExecutor getInstance() {
        if (instance == null) {
            synchronized (DefaultPoolExecutor.class) {
                if (instance == null) {
                    instance = new DefaultPoolExecutor();
                }
            }
        }
        return instance;
    }
}
