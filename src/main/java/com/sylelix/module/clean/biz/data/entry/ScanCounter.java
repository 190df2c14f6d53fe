/*
 * Holds one shared set of scan counters: the next free node id for three levels, and running byte
 * totals per junk kind that the scan code adds to directly.
 */
package com.sylelix.module.clean.biz.data.entry;

/**
 * 扫描计数器
 */
public class ScanCounter {
    /**
     * 单例
     */
    private static ScanCounter instance;

    /**
     * The three id counters start apart (10, 1000, 10000), so each level begins in its own range.
     */
    public int secondNodeIndex = 10;
    public int appNodeIndex = 1000;
    public int innerNodeIndex = 10000;
    public long sysCacheJunkSize;
    public long appCacheJunkSize;
    public long apkJunkSize;
    public long uninstallJunkSize;
    public long adJunkSize;
    public long runningAppJunkSize;    //运行内存

    public static ScanCounter getInstance() {
        if (instance == null)
            instance = new ScanCounter();
        return instance;
    }


    /**
     * 初始化
     */
    public ScanCounter initialize() {
        // Restores every starting value and returns this, so it can be chained after
        // getInstance().
        secondNodeIndex = 10;
        appNodeIndex = 1000;
        innerNodeIndex = 10000;
        sysCacheJunkSize = 0;
        appCacheJunkSize = 0;
        apkJunkSize = 0;
        uninstallJunkSize = 0;
        adJunkSize = 0;
        runningAppJunkSize = 0;
        return this;
    }
}
