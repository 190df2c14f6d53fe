/*
 * Callbacks for a rewarded-video screen. AdVideoPresenter calls onShowVideo with the loaded ad
 * object, and it forwards show, click, close and completion, the limit and onGetAdFail.
 */
package com.sylelix.ad.ui;

import com.bykv.vk.openvk.TTRdVideoObject;

public interface IAdVideoView {
    void onGetAdFail();

    void onShowVideo(Object videoObj);

    void onVideoShow();

    void onAdVideoError(int code, String message, int position);

    void onAdVideoClose();

    void onAdVideoClick();


    void onAdVideoComplete();

    void onVideoHasLimit();

    /**
     * 视频播放失败
     */
    public void onPlayFail();

    /**
     * 以下是穿山甲视频广告回调方法
     */
    void onCSJDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onCSJIdle();

    void onCSJRewardVideoCached(TTRdVideoObject rewardVideoObject);

}
