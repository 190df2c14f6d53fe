/*
 * Picks one concrete request from the channel's DSP code at construction and forwards calls to it,
 * so callers treat every channel through IAdVideoRequest. The common-position flag is copied onto
 * the delegate just before its request. removeCallBack clears the delegate's Handler queue, which
 * cancels a pending timeout.
 */
package com.jk.adqjp.video;

import android.content.Context;

import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.video.AdVideoCallBack;
import com.jk.core.qjpsped.video.IAdVideoRequest;

/**
 * 功能描述：视频广告请求工厂，按DSP编码创建对应的请求
 */
public class AdVideoRequestFactory implements IAdVideoRequest {

    private AdVideoRequest adVideoRequest;

    private boolean _isCommonAdVideo;
    public AdVideoRequestFactory(AdChannelBean adChannelBean,boolean isCommonAdVideo) {
        this._isCommonAdVideo = isCommonAdVideo;
        initRequest(adChannelBean);
    }

    public void setCpcCountdown(int cpcCountdown) {
        adVideoRequest.setCpcCountdown(cpcCountdown);
    }

    private void initRequest(AdChannelBean adChannelBean) {
        int code = adChannelBean.getDspCode(); // 获取DSP编码，如穿山甲、优量汇
        // Code 1 maps to the GDT request, 2 to CSJ, and both 6 and 13 to CPC. Any other code
        // leaves adVideoRequest null.
        switch (code) {
            case 1: // 优量汇
                requestGdtVideo(adChannelBean);
                break;
            case 2: // 穿山甲
                requestCsjVideo(adChannelBean);
                break;
            case 6: // CPC
            case 13:
                requestCpcVideo(adChannelBean);
                break;
        }
    }
    @Override
    public void requestAdVideo(Context context, AdVideoCallBack adCallBack) {
        if (adVideoRequest != null) {
            // Must be set before the delegate's requestAdVideo, because the base class reads it
            // there to decide whether to start the timer.
            adVideoRequest.isCommonAdPosition = this._isCommonAdVideo;
            adVideoRequest.requestAdVideo(context, adCallBack);
        } else {
            // An unmatched DSP code surfaces here as error -10000 instead of a request.
            adCallBack.onError(-10000, "未匹配到广告位");
        }

    }

    public void removeCallBack() {
        if (adVideoRequest != null) {
            // A null token removes every pending Runnable and message on that Handler, including
            // the timeout task.
            adVideoRequest.mHandler.removeCallbacksAndMessages(null);
        }
    }
    private void requestCsjVideo(AdChannelBean adChannelBean) {
        adVideoRequest = new CSJVideoRequest(adChannelBean);
    }
    private void requestGdtVideo(AdChannelBean adChannelBean) {
        adVideoRequest = new GdtVideoRequest(adChannelBean);
    }
    private void requestCpcVideo(AdChannelBean adChannelBean) {
        adVideoRequest = new CpcVideoRequest(adChannelBean);
    }

}
