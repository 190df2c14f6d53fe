/*
 * Receives a parsed timer data model once a repository request succeeds.
 */
package com.norvarel.feed.video.timer.core;

import com.norvarel.feed.video.timer.model.TimerMoreDataBean;

public interface TimeDataCallBack {

    void updateTimerDataModel(TimerMoreDataBean timerDataBean);
}
