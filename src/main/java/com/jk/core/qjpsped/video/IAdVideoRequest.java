package com.jk.core.qjpsped.video;

import android.content.Context;

/**
 * 视频广告请求
 */
public interface IAdVideoRequest {
    /**
     * Results arrive through adCallBack, not a return value.
     */
    void requestAdVideo(Context context, AdVideoCallBack adCallBack);
}
