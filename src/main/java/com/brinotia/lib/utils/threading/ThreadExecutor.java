package com.brinotia.lib.utils.threading;

import java.util.concurrent.Executor;

/**
 * Runs each task on a new thread of its own, named after the executor.
 */
class ThreadExecutor implements Executor {
    private final String mName;

    ThreadExecutor(String name) {
        mName = name;
    }

    @Override
    public void execute(Runnable command) {
        // No pooling; every task gets a fresh thread, all sharing one name.
        new Thread(command, mName).start();
    }
}
