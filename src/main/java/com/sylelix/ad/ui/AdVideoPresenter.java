/*
 * Runs one rewarded-video request for one ad slot and forwards the results to an IAdVideoView.
 * Call initTask before requestAd; requestAd returns early while the slot is unset. requestAd first
 * serves a video cached under the slot's position. Otherwise it asks the ProbabilityProcessor for
 * config and either reports the limit or tries channels one at a time through
 * startAdRequestProcessor. Timeouts move on to the next channel. Three cases end in
 * handleCommonVideoAd, which plays a video cached under a shared fallback position or reports
 * failure: running out of channels, more than three timeouts, or the total-time callback. isShowAd
 * records that something has been shown, so later successes are cached instead of played.
 */
package com.sylelix.ad.ui;

import android.content.Context;

import com.sylelix.ad.AdCollectUtils;
import com.sylelix.ad.AdEvParameBuild;
import com.sylelix.ad.ProbabilityProcessor;
import com.sylelix.ad.cache.PreLoadVideoManager;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.lib.utils.Logger;
import com.jk.adqjp.video.AdVideoRequestFactory;
import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.video.AdVideoCallBack;
import com.jk.core.qjpsped.video.AdVideoEntity;
import com.jk.core.qjpsped.video.IAdVideoRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励视频推广
 */
public class AdVideoPresenter {
    /**
     * Limit on per-channel timeouts: fallback runs only when timeOutCount exceeds it, so on the
     * fourth timeout.
     */
    private static final int totalADRequestTimeOut = 3;
    private AdSolt adSolt;
    private int goldType;
    private ProbabilityProcessor processor;
    /**
     * Counts timeouts across every channel tried by this presenter, not per channel, and resets to
     * 0 whenever a fallback starts.
     */
    protected int timeOutCount = 0;
    private boolean isClickReported;
    private IAdVideoView adVideoView;

    private final static String TAG = AdVideoPresenter.class.getSimpleName();
    /**
     * Becomes true once a video is shown or a fallback starts, and nothing here sets it back to
     * false. After that, further successes are cached and timeouts stop chaining to new channels.
     */
    private boolean isShowAd = false;
    /**
     * Holds the request for the channel currently being tried and is replaced on each new channel.
     * It is cast to AdVideoRequestFactory to call removeCallBack when giving up.
     */
    private IAdVideoRequest adVideoRequest;

    public AdVideoPresenter(IAdVideoView adVideoView) {
        this.adVideoView = adVideoView;
    }

    //配置广告请求策略
    public void initTask(AdSolt task) {
        this.adSolt = task;
        // The processor is keyed by the slot's position and decides both the limit check and the
        // order in which channels are tried.
        processor = new ProbabilityProcessor(task.getAdPosition());
    }

    //通过各个平台sdk请求广告
    public void requestAd() {
        if (adVideoView == null || adSolt == null) {
            return;
        }
        // A video cached under this slot, for example one stored by enqueueCache after an earlier
        // late success, is shown without any new request.
        if (PreLoadVideoManager.init().isHaveCache(adSolt.getAdPosition())) {
            //存在激励视频广告缓存
            AdVideoEntity videoEntity = PreLoadVideoManager.init().fetchCashVideo(adSolt.getAdPosition());
            // A cache hit that still yields no entity goes straight to the shared fallback rather
            // than to a fresh request.
            if (videoEntity == null) {
                handleCommonVideoAd();//调用通用广告展现
                return;
            }
            if (adVideoView != null) {
                adVideoView.onShowVideo(videoEntity.getVideoObj());
                return;
            }
            Logger.i("adVideoInfo", "缓存队列 激励视频 adPositionId = " + adSolt.getAdPosition() + ">>>已过期");
        }
        try {
            // The callback receives isLimit; when it is true the view is told about the limit and
            // no channel is requested.
            processor.getAdConfig(isLimit -> {
                if (isLimit) {
                    if (adVideoView != null) adVideoView.onVideoHasLimit();
                } else {
                    startAdRequestProcessor();
                }
            });
        } catch (Exception e) {

        }
    }

    private void startAdRequestProcessor() {

        AdChannelBean adChannelBean = processor.nextRequestChannel();
        // A dsp code of -1 marks that the processor has no channel left to try.
        if (adChannelBean.getDspCode() == -1) {
            if (adVideoRequest != null) {
                ((AdVideoRequestFactory) adVideoRequest).removeCallBack();
            }
            Logger.i("adVideoInfo", "该位置的广告视频全部轮询完毕并且无任何广告,准备调用缓存里的通用广告展现>>> adPositionId = " + adSolt.getAdPosition());
            timeOutCount = 0;
            isShowAd = true;
            handleCommonVideoAd();
            return;
        }
        Logger.i("adVideoInfo", "channel = " + adChannelBean.getDspCode() + " placeId = " + adChannelBean.getDspPositionCode() + ";adPosition=" + adSolt.getAdPosition());
        adVideoRequest = new AdVideoRequestFactory(adChannelBean, false);
        collectReqData(adChannelBean);//收集广告上报埋点

        // The close countdown is set only when the configured time is positive and the channel's
        // dsp code is 6 or 13.
        int videoTime = ConfigUtil.getAdVideoShowCloseTime();
        if (videoTime > 0 && (adChannelBean.getDspCode() == 6
                || adChannelBean.getDspCode() == 13)) {
            ((AdVideoRequestFactory) adVideoRequest).setCpcCountdown(videoTime);//设置关闭倒计时
        }
        try {
            // The view is cast to Context, so implementations must be Context subclasses. Any
            // exception while starting the request falls through to the catch, which tries the
            // next channel.
            adVideoRequest.requestAdVideo((Context) adVideoView, new AdVideoCallBack() {
                @Override
                public void reqTimeOut() {
                    // Trace: timeouts 1, 2 and 3 each start the next channel while nothing is
                    // shown. Timeout 4 makes the count 4, which is greater than 3, so it falls
                    // back and resets the count.
                    timeOutCount++;
                    if (timeOutCount > totalADRequestTimeOut) {
                        ((AdVideoRequestFactory) adVideoRequest).removeCallBack();
                        timeOutCount = 0;
                        isShowAd = true;
                        handleCommonVideoAd();
                    } else {
                        if (!isShowAd) {
                            Logger.i("adVideoInfo", "该激励视频3s 超时：channel = " + adChannelBean.getDspCode() + " placeId = " + adChannelBean.getDspPositionCode() + ";adPosition=" + adSolt.getAdPosition());
                            startAdRequestProcessor();
                        }
                    }
                }

                @Override
                public void onADSuccess(Object videoObj) {
                    Logger.i("adVideoInfo" + " video : onADSuccess");
                    // A success that arrives after something was already shown is kept, for
                    // example from a slower channel that answers after a timeout moved on. The
                    // next requestAd on this slot can then use it.
                    if (!isShowAd) {//还没播放广告直接播放,否则缓存下来
                        isShowAd = true;
                        if (adVideoView != null) {
                            Logger.i("adVideoInfo" + " onShowVideo" + " positionId:" + adChannelBean.getDspPositionCode());
                            adVideoView.onShowVideo(videoObj);
                        }
                    } else {
                        Logger.i("adVideoInfo" + " enqueueCache" + " positionId:" + adChannelBean.getDspPositionCode());
                        enqueueCache(videoObj);//将广告放入缓存
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // Only code -10000 is reported as a failed return (success flag 0). Other
                    // errors are not acted on here, so moving to another channel relies on the
                    // timeout path.
                    if (code == -10000) {
                        collectResData(adChannelBean, 0);
                    }
                }

                @Override
                public void onADClose() {
                    if (adVideoView != null) {
                        adVideoView.onAdVideoClose();
                    }
                }

                @Override
                public void onADClick() {
                    if (adVideoView != null) {
                        adVideoView.onAdVideoClick();
                    }
                    collectClickData(adChannelBean);
                }

                @Override
                public void onADLoad() {
                    // A load counts as a successful return, flag 1, for the same channel.
                    collectResData(adChannelBean, 1);// 上报广告返回
                }

                @Override
                public void onVideoComplete() {
                    if (adVideoView != null) {
                        adVideoView.onAdVideoComplete();
                    }
                }

                @Override
                public void onADShow() {
                    // The show event is reported before the view is told, and the report includes
                    // an upload of the channel's app and position codes.
                    collectShowData(adChannelBean);
                    if (adVideoView != null) {
                        adVideoView.onVideoShow();
                    }
                }

                /**
                 * 广告请求总时长超时，改为展示通用广告
                 */
                @Override
                public void showCommonAdVideo() {
                    Logger.i("adVideoInfo", "总的广告请求时长超过10s 触发通用广告展现");
                    // Setting isShowAd first means any result still arriving goes to the cache
                    // rather than over the fallback video.
                    isShowAd = true;
                    handleCommonVideoAd();
                }
            });
        } catch (Exception e) {
            startAdRequestProcessor();
        }
    }

    private void playLotVideo(AdChannelBean bean) {
    }


    /**
     * 执行激励视频广告的兜底逻辑
     */
    private void handleCommonVideoAd() {
        Logger.i("adVideoInfo", "总的广告请求时长超过20s 触发通用广告展现");
        // The fallback reads a shared position distinct from the slot's own, so every slot draws
        // on one common cache.
        String currentCacheADPositionID = "task_tongyong_2";
        if (PreLoadVideoManager.init().isHaveCache(currentCacheADPositionID)) {
            AdVideoEntity videoEntity = PreLoadVideoManager.init().fetchCashVideo(currentCacheADPositionID);
            Logger.i("adVideoInfo", "获取出来的通用广告为:" + videoEntity);
            if (videoEntity != null && adVideoView != null) {
                // Records which slot is borrowing the shared video on the manager before the view
                // plays it.
                PreLoadVideoManager.init().relayShowAdPosition = adSolt.getAdPosition();
                adVideoView.onShowVideo(videoEntity.getVideoObj());
                Logger.i("adVideoInfo", "通用广告已使用开始预加载下一条通用广告 ");
                // The shared cached video has just been consumed, so a replacement is preloaded
                // right away for the next fallback.
                PreLoadVideoManager.init().preLoadVideoToCache();
                return;
            }
        }
        Logger.i("adVideoInfo", "缓存队列里面的通用位置的激励视频 adPositionId = " + currentCacheADPositionID + ">>>已过期或不存在");
        // With no usable shared video the view gets onGetAdFail, and a default "show" event is
        // recorded for the slot.
        if (adVideoView != null) {
            adVideoView.onGetAdFail();
        }
        AdCollectUtils.collectDefAdEvent(adSolt.getAdPosition(), 2, "show", "视频兜底");
    }

    /**
     * @param bean 上报广告请求数据
     */
    private void collectReqData(AdChannelBean bean) {
        // The request event differs from the return event only in the success flag and the event
        // name "request".
        AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adSolt.getAdPosition(), "",
                bean.getDspPositionCode(), 1, 0, 2,
                bean.getDspCode(), "request", null, ""));

    }

    /**
     * @param bean 上报广告返回数据
     */
    private void collectResData(AdChannelBean bean, int success) {
        AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adSolt.getAdPosition(), "",
                bean.getDspPositionCode(), 1, success, 2,
                bean.getDspCode(), "return", null, ""));
    }

    /**
     * 上报展现数据
     *
     * @param bean
     */
    public void collectShowData(AdChannelBean bean) {
        AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adSolt.getAdPosition(),
                adSolt.getAdPosition(), bean.getDspPositionCode(), 0, 0, 2,
                bean.getDspCode(), "show", null, ""));

        // Besides the show event, the show data (position type, dsp code, app code and position
        // code) is uploaded separately.
        AdCollectUtils.uploadAdData(adSolt.getAdPosition(), bean.getPositionType(),
                bean.getDspCode(), bean.getDspAppCode(), bean.getDspPositionCode());
    }

    /**
     * @param bean 上报点击广告数据
     */
    public void collectClickData(AdChannelBean bean) {
        AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adSolt.getAdPosition(), adSolt.getAdPosition(),
                bean.getDspPositionCode(), 0, 0, 2,
                bean.getDspCode(), "click", null, ""));
        if (!isClickReported) {
            isClickReported = true;
        }
    }


    private void enqueueCache(Object object) {

        // Wraps the loaded ad with the current time and adds it as a one-item list under this
        // slot's position.
        AdVideoEntity adVideoEntity = new AdVideoEntity();
        adVideoEntity.setTimeSpan(System.currentTimeMillis());
        adVideoEntity.setVideoObj(object);
        List<AdVideoEntity> list = new ArrayList<>();
        list.add(adVideoEntity);
        PreLoadVideoManager.init().addAd(adSolt.getAdPosition(), list);

        Logger.i("adVideoInfo", "将该广告位置的视频放入缓存队列：adPositionId=" + adSolt.getAdPosition() + ";缓存大小 size=" + PreLoadVideoManager.init().getCacheSize());

    }

    /**
     * Dropping the view stops forwarding: every callback checks for null, and requestAd returns at
     * once afterwards.
     */
    public void release() {
        if (adVideoView != null) {
            adVideoView= null;
        }
    }

}
