/*
 * Lifecycle subclass whose init override is empty, so it adds no startup work.
 */
package com.norvarel.feed.video.app;

import com.norvarel.framework.router.support.AbsLifecycle;

public class VideoAppMapping extends AbsLifecycle {

    @Override
    public void init() {
    }
}
