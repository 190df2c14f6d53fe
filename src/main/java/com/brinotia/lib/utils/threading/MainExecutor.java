package com.brinotia.lib.utils.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each task on the main thread.
 */
class MainExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        // Posted even from the main thread, so the task always runs later.
        new Handler(Looper.getMainLooper()).post(command);
    }
}
