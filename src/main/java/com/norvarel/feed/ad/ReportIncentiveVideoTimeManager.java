/*
 * Measures the milliseconds between startCountTime() and reportUseTime() and uploads that value
 * through ReportUtils. getInstance() returns a new object each time, so the caller must keep the
 * same instance for both calls.
 */
package com.norvarel.feed.ad;

import com.norvarel.feed.video.utils.ReportUtils;

public class ReportIncentiveVideoTimeManager {
    private long startTime;
    private ReportIncentiveVideoTimeManager manager;

    private ReportIncentiveVideoTimeManager() {
    }

    public static ReportIncentiveVideoTimeManager getInstance() {
        ReportIncentiveVideoTimeManager timerManager = new ReportIncentiveVideoTimeManager();
        return timerManager;
    }

    public void startCountTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * If startCountTime() was never called, startTime is 0 and the uploaded value is the current
     * epoch time in milliseconds.
     */
    public void reportUseTime() {
        long endTime = System.currentTimeMillis();
        long usedTime = endTime - startTime;
        ReportUtils.uploadPageShowTime(usedTime);
    }

}
