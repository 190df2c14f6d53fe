/*
 * Controls a coin timer's running and visibility state. It also takes the current item kind,
 * AD_TYPE or VIDEO_TYPE, and the played duration as a long.
 */
package com.sylelix.shortvideo.export.hick;

public interface CoinTimerService {

    //广告类型
    int AD_TYPE = 1;

    //视频
    int VIDEO_TYPE = 2;

    //暂停
    void pauseTimer();

    //开始
    void resumeTimer();

    //开始计时
    void showTimer();

    //结束计时
    void hideTimer();

    //设置类型
    void setItemType(int type);

    void playDuration(long duration);

    void resumeTimerWhenAdShow();
}
