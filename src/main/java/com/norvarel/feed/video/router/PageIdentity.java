package com.norvarel.feed.video.router;

/**
 * Route strings for the feed pages; they must match the registered routes exactly.
 */
public class PageIdentity {
    public static final String VIDEO_CONTAINER = "qkan://app/fragment/feed/video_container";
    // Feed 外层容器
    public final static String FEED_CONTAINER_FRAGMENT = "qkan://app/fragment/feed/pager_view_container";
}
