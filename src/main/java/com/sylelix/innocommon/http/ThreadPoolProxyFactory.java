package com.sylelix.innocommon.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Hands out the shared background pool that the analytics uploads and the user store run on.
 */
public class ThreadPoolProxyFactory {

    /**
     * volatile lets the double-checked creation below publish a fully built pool.
     */
    private static volatile ExecutorService normalThreadPoolProxy;

    public static ExecutorService getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) {
            synchronized (ThreadPoolProxyFactory.class) {
                if (normalThreadPoolProxy == null) {
                    // The pool has three threads. The queue is unbounded, so extra tasks wait
                    // instead of being rejected.
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>());
                    // Even the core threads exit after 30 s idle, so a quiet pool holds no
                    // threads.
                    executor.allowCoreThreadTimeOut(true);
                    normalThreadPoolProxy = executor;
                }
            }
        }
        return normalThreadPoolProxy;
    }
}
