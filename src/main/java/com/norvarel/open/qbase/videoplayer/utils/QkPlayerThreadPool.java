package com.norvarel.open.qbase.videoplayer.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The players' shared background threads, used for their progress ticks.
 */
public class QkPlayerThreadPool {

    private static final QkPlayerThreadPool INSTANCE = new QkPlayerThreadPool();
    /**
     * One thread, so every player's ticks run one after another and a slow tick delays the rest.
     * Daemon, so it never keeps the process alive.
     */
    private final ScheduledExecutorService scheduleExecutor = Executors.newScheduledThreadPool(1, r -> {
        Thread thread = new Thread(r, "qk-player-schedule");
        thread.setDaemon(true);
        return thread;
    });

    public static QkPlayerThreadPool getInstance() {
        return INSTANCE;
    }

    public ScheduledExecutorService getScheduleExecutor() {
        return scheduleExecutor;
    }
}
