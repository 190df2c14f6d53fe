/*
 * Loads a GDT rewarded video with RewardVideoAD and relays its listener events to AdVideoCallBack.
 * requestAdVideo starts the base timer, builds the ad with the manager's app id and the position
 * code, then calls loadAD. onADLoad marks the request successful and hands the RewardVideoAD out
 * through onADSuccess.
 */
package com.jk.adqjp.video;

import android.content.Context;
import android.os.SystemClock;

import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.video.AdVideoCallBack;
import com.jk.gdtcore.qjp.GDTAdManager;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

/**
 * 功能描述：GDT激励视频请求
 */
public class GdtVideoRequest extends AdVideoRequest {
    private String appId = GDTAdManager.getInstance().getAppId();
    private RewardVideoAD rewardVideoAD;

    public GdtVideoRequest(AdChannelBean adChannelBean) {
        super(adChannelBean);
    }

    @Override
    public void requestAdVideo(Context context, AdVideoCallBack adCallBack) {
        super.requestAdVideo(context, adCallBack);

        // The field is assigned before loadAD runs, so the listener's onADLoad can pass it to
        // onADSuccess.
        rewardVideoAD = new RewardVideoAD(context, appId, mAdChannelBean.getDspPositionCode(), new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                isRequestSuccess = true;
                if (adCallBack != null) {
                    adCallBack.onADLoad();
                    adCallBack.onADSuccess(rewardVideoAD);
                }
            }

            @Override
            public void onVideoCached() {
                // When caching completes, an ad that is gone, already shown, or within 1000 ms of
                // its expire timestamp is reported as error -1 with the DSP code as text. For
                // example, an expiry of 60000 and an elapsedRealtime of 59200 give 59200 >= 59000,
                // so it is reported.
                if (rewardVideoAD == null || rewardVideoAD.hasShown() || SystemClock.elapsedRealtime() >= rewardVideoAD.getExpireTimestamp() - 1000) {
                    if (adCallBack != null) {
                        adCallBack.onError(-1, mAdChannelBean.getDspCode()+"");
                    }
                }
            }

            @Override
            public void onADShow() {
                if (adCallBack != null) {
                    adCallBack.onADShow();
                }
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onADClick() {
                if (adCallBack != null) {
                    adCallBack.onADClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (adCallBack != null) {
                    adCallBack.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                // Cleared on close, so the null check in onVideoCached treats a closed ad as
                // unusable.
                rewardVideoAD = null;
                if (adCallBack != null) {
                    adCallBack.onADClose();
                }
            }

            @Override
            public void onError(AdError adError) {
                // The SDK code and message are folded into the text while the reported code stays
                // -10000. For example, code 7 yields "onError, error code: 7, error msg: "
                // followed by the SDK message.
                String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());

                if (adCallBack != null) {
                    adCallBack.onError(-10000, msg);
                }

            }
        });
        rewardVideoAD.loadAD();
    }
}
