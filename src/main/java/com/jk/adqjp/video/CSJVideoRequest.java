/*
 * Loads a rewarded video through the CSJ SDK and relays its lifecycle to AdVideoCallBack.
 * requestAdVideo starts the base timeout, initialises the SDK channel with the app id, builds a
 * VfSlot from the channel's position code and calls loadRdVideoVr. On load it marks the request
 * successful and wires interaction and download listeners onto the returned object. It then
 * reports onADLoad followed by onADSuccess with that object. Load failures are reported as -10000
 * with the SDK message.
 */
package com.jk.adqjp.video;

import android.content.Context;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.video.AdVideoCallBack;
import com.jk.csjcore.qjp.TTAdManagerHolder;

/**
 * 功能描述：穿山甲视频请求
 */
public class CSJVideoRequest extends AdVideoRequest {

    private TTRdVideoObject _ttRewardVideoAd;

    /**
     * Set true at the first onDownloadActive and cleared again by onIdle.
     */
    protected boolean mHasShowDownloadActive = false;

    /**
     * Read once when the instance is created. requestAdVideo passes it to initAdChannel before the
     * loader is created.
     */
    private String csjAppId = TTAdManagerHolder.getInstance().getCsjId();

    public CSJVideoRequest(AdChannelBean adChannelBean) {
        super(adChannelBean);
    }

    @Override
    public void requestAdVideo(Context context, AdVideoCallBack adCallBack) {
        super.requestAdVideo(context, adCallBack);

        // Runs on every request, before getVfManager is used to create the native loader.
        TTAdManagerHolder.getInstance().initAdChannel(context, csjAppId);

        TTVfNative mTTAdNative = TTVfSdk.getVfManager().createVfNative(context.getApplicationContext());
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        //创建激励广告请求类型参数
        VfSlot adSlot = getAdSlot(mAdChannelBean.getDspPositionCode());

        //step5:请求广告，并设置回调
        mTTAdNative.loadRdVideoVr(adSlot, new TTVfNative.RdVideoVfListener() {

            @Override
            public void onError(int code, String message) {
                if(adCallBack != null){
                    // The SDK's own error code is dropped; callers see -10000 with the SDK
                    // message.
                    adCallBack.onError(-10000,message);
                }
            }

            @Override
            public void onRdVideoVrLoad(TTRdVideoObject ad) {
                _ttRewardVideoAd = ad;
                // Set first so the base timer no longer reports a timeout once the ad has arrived.
                isRequestSuccess = true;
                _ttRewardVideoAd.setRdVrInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {

                    @Override
                    public void onShow() {
                        if (adCallBack != null) {
                            adCallBack.onADShow();
                        }
                    }

                    @Override
                    public void onVideoBarClick() {
                        if (adCallBack != null) {
                            adCallBack.onADClick();
                        }
                    }

                    @Override
                    public void onClose() {
                        // The reference is dropped on close, so the object is not kept after the
                        // ad is dismissed.
                        _ttRewardVideoAd = null;
                        if (adCallBack != null) {
                            adCallBack.onADClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (adCallBack != null) {
                            adCallBack.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        if (adCallBack != null) {
                            // Playback failures use code 50001, distinct from the -10000 load
                            // failures.
                            adCallBack.onError(50001, "VideoError");
                        }
                    }

                    @Override
                    public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });

                _ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });

                // Listeners are attached before onADSuccess hands the object out, so events from a
                // show started inside that callback are already relayed.
                if (adCallBack != null) {
                    adCallBack.onADLoad();
                    adCallBack.onADSuccess(_ttRewardVideoAd);
                }
            }

            @Override
            public void onRdVideoCached() {

            }
        });
    }

    /**
     * 配置广告参数
     */
    private VfSlot getAdSlot(String codeId) {
        // Requests a 1080x1920 image size, orientation value 1, deep-link support and a reward
        // amount of 3 with the name string below. Only the code id varies per call.
        return new VfSlot.Builder().setCodeId(codeId)
                //支持deeplink
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();
    }
}
