package com.norvarel.feed.video.compatibleApi.common;

/**
 * What the feed tells a player manager about the next video.
 */
public class SimplePlayConfig {

    /** 1 fills the container, 0 fits the video inside it. */
    public int aspectRatio;
}
