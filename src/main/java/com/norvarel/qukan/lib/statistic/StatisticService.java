package com.norvarel.qukan.lib.statistic;

import java.util.Map;

/**
 * Records statistic events and posts them to StatisticsCfg.URL_NEW_REPORT.
 */
public interface StatisticService {

    /**
     * Shared instances, built when the interface loads; DELAY keeps events in the local database
     * before posting.
     */
    StatisticService DELAY = new DelayStatisticService();

    StatisticService NOW = new InstantStatisticService();

    void onEvent(int cmd, int action, int metric, Map<String, Object> params);

    void onEvent(int cmd, int action, Map<String, Object> params);

    void onEvent(int cmd, Map<String, Object> params);

    void onEvent(NewReportEvent event);

    /** Posts what is waiting; DELAY also re-arms its timer. */
    void post();
}
