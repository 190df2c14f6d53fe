package com.sylelix.module.clean.biz.data.utils;

import com.sylelix.lib.thread.DefaultPoolExecutor;

/**
 * Runs work off the calling thread, on the app's shared pool.
 */
public class ThreadUtils {
    /**
     * Returns without waiting for the runnable to run.
     */
    public static void execute(Runnable runnable) {
        DefaultPoolExecutor.getInstance().execute(runnable);
    }
}
