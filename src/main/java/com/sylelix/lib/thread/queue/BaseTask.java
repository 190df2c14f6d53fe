package com.sylelix.lib.thread.queue;

/**
 * A unit of work for QueueManager: preExecute, then execute, on the queue's thread.
 */
public abstract class BaseTask implements Runnable {

    protected abstract void preExecute();

    protected abstract void execute();

    /**
     * Final, so every task runs preExecute before execute; if preExecute throws, execute is
     * skipped.
     */
    @Override
    public final void run() {
        preExecute();
        execute();
    }
}
