package com.norvarel.framework.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static final ThreadUtil INSTANCE = new ThreadUtil();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * One thread runs submitted tasks one at a time, in order.
     */
    private final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    public static ThreadUtil getInstance() {
        return INSTANCE;
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always posted, even from the UI thread, so it runs after the current work.
        MAIN.post(runnable);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public ExecutorService getSingleExecutor() {
        return singleExecutor;
    }
}
