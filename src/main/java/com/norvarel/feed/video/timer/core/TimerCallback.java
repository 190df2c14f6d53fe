/*
 * Hooks for timer clicks and moves, animation ends and a completed round.
 */
package com.norvarel.feed.video.timer.core;

public interface TimerCallback {

    void timerClick();

    void timerMove();

    void goldEggAnimEnd();

    void redBagAnimEnd(boolean isActionClick);

    void roundComplete();
}
