/*
 * Lazily creates one shared statistics module that exposes two fixed reporting services,
 * StatisticService.DELAY for delayed upload and StatisticService.NOW for immediate upload, and
 * reports the name statistic at version 1 through the Module interface.
 */
package com.norvarel.qukan.lib.statistic;

import com.norvarel.framework.core.model.Module;

public class StatisticModule implements Module, IStatisticModule {

    private static IStatisticModule INSTANCE;
    /**
     * 数据延迟上报
     */
    private final StatisticService delay;
    /**
     * 数据实时上报
     */
    private final StatisticService now;

    private StatisticModule() {
        delay = StatisticService.DELAY;
        now = StatisticService.NOW;
    }

    /**
     * 实时统计
     */
    @Override
    public StatisticService now() {
        return now;
    }

    /**
     * 延时统计
     */
    @Override
    public StatisticService delay() {
        return delay;
    }

    /**
     * 实例化
     */
    public static synchronized IStatisticModule get() {
        // The method is synchronized, so concurrent first calls build only one instance, and every
        // later call returns that cached instance.
        if (INSTANCE == null) {
            INSTANCE = new StatisticModule();
        }
        return INSTANCE;
    }

    @Override
    public String moduleName() {
        return "statistic";
    }

    @Override
    public int moduleVersion() {
        return 1;
    }
}
