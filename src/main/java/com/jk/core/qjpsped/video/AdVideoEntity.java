package com.jk.core.qjpsped.video;

/**
 * 缓存的视频广告：加载时间与SDK的视频对象
 */
public class AdVideoEntity {
    private long timeSpan;
    /**
     * Object, as in onADSuccess, because the type belongs to the ad SDK.
     */
    private Object videoObj;

    public long getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public Object getVideoObj() {
        return videoObj;
    }

    public void setVideoObj(Object videoObj) {
        this.videoObj = videoObj;
    }
}
