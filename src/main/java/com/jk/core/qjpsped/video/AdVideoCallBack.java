package com.jk.core.qjpsped.video;

/**
 * 视频广告的回调接口
 */
public interface AdVideoCallBack {
    /**
     * Passed to IAdVideoRequest.requestAdVideo; each method reports one stage of that request.
     */
    void onADLoad();

    /**
     * The SDK's own reward video object, ready to show.
     */
    void onADSuccess(Object videoObj);

    void onADShow();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(int code, String message);

    void reqTimeOut();

    void showCommonAdVideo();
}
