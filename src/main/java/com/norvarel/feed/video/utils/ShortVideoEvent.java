/*
 * Event that carries a single play flag, read through toPlay().
 */
package com.norvarel.feed.video.utils;

public class ShortVideoEvent {
    private boolean toPlay;

    public ShortVideoEvent(boolean toPlay) {
        this.toPlay = toPlay;
    }

    public boolean toPlay() {
        return toPlay;
    }

}
