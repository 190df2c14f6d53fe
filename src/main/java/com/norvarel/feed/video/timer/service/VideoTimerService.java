/*
 * Contract callers use to show, hide, reset, pause and resume a floating countdown timer and to
 * tell it the current page name.
 */
package com.norvarel.feed.video.timer.service;

import android.app.Activity;

public interface VideoTimerService {

    // 显示倒计时
    void showTimer(Activity activity);

    // 隐藏倒计时
    void hideTimer();

    // 清除缓存
    void clearData();

    // 播放开始时重新恢复计时器
    void resumeTimer();

    // 播放暂停时暂停计时器
    void pauseTimer();

    // 设置页面名称
    void setPage(String activityName);
}
