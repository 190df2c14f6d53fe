/*
 * Carries one int event code from the host into the SDK; HOST_CLICK_OTHER_TAB_EVENT, value 0, is
 * the only code defined.
 */
package com.norvarel.feed.video.config;

/**
 * 宿主点击其他资讯tab通知sdk给状态集合
 *
 *     0,//宿主点击other tab
 */
public class FeedHostCallSdkEvent {
    public static final int HOST_CLICK_OTHER_TAB_EVENT=0;

    private int eventType;

    public FeedHostCallSdkEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
