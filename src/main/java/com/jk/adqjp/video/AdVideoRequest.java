/*
 * Shared base for rewarded-video requests. It stores the channel, context and callback, and for
 * non-common ad positions it arms a 3-second timer that reports reqTimeOut if no subclass has
 * marked the load successful by then. Subclasses call super.requestAdVideo first, so the callback
 * and timer are in place before their own load starts.
 */
package com.jk.adqjp.video;

import android.content.Context;
import android.os.Handler;

import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.video.AdVideoCallBack;
import com.jk.core.qjpsped.video.IAdVideoRequest;

/**
 * 功能描述：视频广告请求基类
 */
public abstract class AdVideoRequest implements IAdVideoRequest {
    /**
     * Ad Channel
     */
    protected AdChannelBean mAdChannelBean;
    protected Context mContext;
    /**
     * 广告请求是否成功标识
     */
    protected boolean isRequestSuccess = false;

    /**
     * 是否为通用广告位
     */
    protected boolean isCommonAdPosition = false;
    /**
     * 单个广告请求是否超时
     */
    protected boolean isTimeOut = false;

    protected AdVideoCallBack adVideoCallBack;
    protected Handler mHandler;

    protected int cpcCountdown;

    /**
     * Milliseconds passed to postDelayed. The timer counts from when requestAdVideo runs, not from
     * construction.
     */
    private static final int singleAdTimeOut = 3000; // 3s
    public AdVideoRequest(AdChannelBean adChannelBean) {
        this.mAdChannelBean = adChannelBean;
        // Bound to the constructing thread's Looper, so the timeout Runnable runs on that thread
        // and the constructor needs a Looper-backed thread.
        mHandler = new Handler();
    }

    public void setCpcCountdown(int cpcCountdown) {
        this.cpcCountdown = cpcCountdown;
    }

    @Override
    public void requestAdVideo(Context context, AdVideoCallBack adCallBack) {
        this.mContext = context;
        this.adVideoCallBack = adCallBack;
        if (!isCommonAdPosition) {
            // 当前非通用广告位
            startCountDown();
        }
    }
    /**
     * @Description：开启倒计时任务，如果超时后该dspCode还未填充，则回调请求超时
     */
    private void startCountDown() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRequestSuccess) {
                    isTimeOut = true;
                    executeTimeOut();
                }
            }
        }, singleAdTimeOut);
    }
    private void executeTimeOut() {
        adVideoCallBack.reqTimeOut();
    }

}
