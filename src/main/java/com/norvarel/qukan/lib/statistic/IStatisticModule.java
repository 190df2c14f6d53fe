package com.norvarel.qukan.lib.statistic;

/**
 * Statistic events: now() posts each event at once, delay() keeps them in a local database and
 * posts them in batches.
 */
public interface IStatisticModule {

    StatisticService now();

    StatisticService delay();
}
