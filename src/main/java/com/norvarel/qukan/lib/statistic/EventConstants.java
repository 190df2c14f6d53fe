package com.norvarel.qukan.lib.statistic;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

/**
 * Package-private, so only the statistic classes use DB_SCHEDULER.
 */
class EventConstants {

    /** One thread for the statistic database, so saves, reads and deletes run in order. */
    static final Scheduler DB_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());
}
