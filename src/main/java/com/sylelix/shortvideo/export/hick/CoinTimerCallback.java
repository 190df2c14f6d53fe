/*
 * Declares three no-argument void notifications around ad completion and coin progress thresholds.
 */
package com.sylelix.shortvideo.export.hick;

public interface CoinTimerCallback {

    //广告播完回调
    void startNext();

    //达到领取金币所需总时长
    void roundComplete();

    void moreThanTotalTimerLength();
}
