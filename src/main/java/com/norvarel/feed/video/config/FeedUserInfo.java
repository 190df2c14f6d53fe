package com.norvarel.feed.video.config;

/**
 * The host's user as the feed sees it; the default stands for none.
 */
public class FeedUserInfo {

    /**
     * One shared instance stands for "no user".
     */
    public static final FeedUserInfo DEFAULT_FEED_USERINFO = new FeedUserInfo();
}
