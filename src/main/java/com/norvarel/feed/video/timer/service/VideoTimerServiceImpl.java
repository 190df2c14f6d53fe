/*
 * Forwards each service call straight to the shared TimerManager singleton, so every caller acts
 * on the same timer state. Playback start maps to startWhenVideoStart, pause maps to
 * pauseWhenVideoEnd, and hiding calls the manager's destroy.
 */
package com.norvarel.feed.video.timer.service;

import android.app.Activity;

import com.norvarel.feed.video.timer.core.TimerManager;

public class VideoTimerServiceImpl implements VideoTimerService {

    @Override
    public void showTimer(Activity activity) {
        TimerManager.getInstance().init(activity, "");
    }

    @Override
    public void hideTimer() {
        TimerManager.getInstance().destroy();
    }

    @Override
    public void clearData() {
        TimerManager.getInstance().clearData();
    }

    @Override
    public void resumeTimer() {
        TimerManager.getInstance().startWhenVideoStart();
    }

    @Override
    public void pauseTimer() {
        TimerManager.getInstance().pauseWhenVideoEnd();
    }

    @Override
    public void setPage(String activityName) {
        TimerManager.getInstance().setPageName(activityName);
    }
}
