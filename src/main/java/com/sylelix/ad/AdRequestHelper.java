/*
 * Drives one ad-slot request. When the shared AdCachePoolManager already holds ads for the slot,
 * it serves them from there. Otherwise it asks ProbabilityProcessor for the slot's config and
 * tries its channels one after another until one returns ads or the processor reports the end with
 * code -1. The isShowAd flag is shared by every callback: once an ad has gone to the listener,
 * later results from other channels are put into the cache pool instead. Requests and returns are
 * reported through AdCollectUtils, and callers report show and click through the public collect
 * methods. setRequestType and setRealPosition need to be called before requestAd, because the
 * request and its reports read them.
 */
package com.sylelix.ad;

import android.os.Handler;
import android.os.Looper;

import com.bykv.vk.openvk.TTVfObject;
import com.sylelix.ad.cache.AdCachePoolManager;
import com.sylelix.lib.utils.Logger;
import com.jk.adqjp.AdRequestImpl;
import com.jk.core.qjpsped.AdCallBack;
import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.AdRequest;
import com.jk.core.qjpsped.BaseAdEntity;
import com.jk.retrofit.utils.AppUtils;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class AdRequestHelper {
    //当前广告位ID
    private String mAdPositionId;
    //当前广告位广告类型
    private int _adType;
    //广告请求管理类
    private ProbabilityProcessor mProcessor;
    //当前广告位广告回调
    private AdRequestListener mListener;
    //当前广告位是否已经显示了广告，已经显示了广告则其他二级渠道广告数据放到缓存池
    private boolean isShowAd = false;
    //是否预加载广告
    private boolean mIsPreLoad = false;
    /**
     * Channel being tried now; replaced on each call to startAdRequestProcessor.
     */
    private AdChannelBean adChannelBean;
    /**
     * Passed into each AdRequestImpl created for a channel; defaults to 0.
     */
    private int requestType = 0;
    /**
     * Reported as the "position" key for this helper's events; null until setRealPosition is
     * called.
     */
    private String realPosition;

    /**
     * 广告请求二级渠道
     *
     * @param adPositionId id
     * @param adType       广告类型
     * @param isPreLoad    是否是预加载
     * @param adRequest    请求回调
     */
    public void requestAd(String adPositionId, int adType, boolean isPreLoad,
                          AdRequestListener adRequest) {
        // _adType is set only here; the three-argument overload keeps whatever value an earlier
        // call left, which is 0 on a fresh helper.
        _adType = adType;
        requestAd(adPositionId, isPreLoad, adRequest);
    }

    /**
     * 广告请求二级渠道
     *
     * @param adPositionId 当前广告位ID
     * @param isPreLoad    是否是预加载
     * @param adRequest    请求的回调
     */
    public void requestAd(String adPositionId, boolean isPreLoad, AdRequestListener adRequest) {
        // Each call replaces the listener and builds a new ProbabilityProcessor, so the channel
        // order starts over from this slot's config.
        mListener = adRequest;
        mAdPositionId = adPositionId;
        mProcessor = new ProbabilityProcessor(mAdPositionId);
        mIsPreLoad = isPreLoad;
        // A cache hit skips the network entirely and answers the listener synchronously on the
        // calling thread.
        boolean hasCache = AdCachePoolManager.init().isHaveCache(mAdPositionId);
        if (hasCache) {
            Logger.i("WangMai", "fetch cache positionId:" + mAdPositionId);
            //有缓存直接从缓存展示
            BaseAdEntity adEntity;
            // Preload reads through getCacheAd and a display request through fetchAd; both
            // branches set isShowAd, so any later channel results on this helper go to the cache
            // pool.
            if (mIsPreLoad) {
                adEntity = AdCachePoolManager.init().getCacheAd(mAdPositionId);
                //预加载 广告没有显示
                isShowAd = true;
            } else {
                adEntity = AdCachePoolManager.init().fetchAd(mAdPositionId);
                //广告显示了
                isShowAd = true;
            }
            if (mListener != null) {
                mListener.onRequestSuccess(adEntity);
            }
        } else {
            try {
                mProcessor.getAdConfig(new ProcessCallback() {
                    @Override
                    public void finish(boolean isFinish) {
                        // finish(true) answers the listener with null at once; finish(false)
                        // starts trying channels in the processor's order.
                        if (isFinish) {
                            if (mListener != null) {
                                mListener.onRequestSuccess(null);
                            }
                        } else {
                            //开始依次请求二级渠道广告
                            startAdRequestProcessor();
                        }
                    }
                });
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * 重置是否展示广告
     */
    public void resetShowAd() {
        // Needs calling before reusing the helper after an ad was served; while isShowAd stays
        // true, SDK results are cached and never passed to the listener.
        isShowAd = false;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setRealPosition(String position) {
        realPosition = position;
    }

    /**
     * A DSP code of -1 ends the chain: the listener gets null and isShowAd is set, so any late
     * result is cached rather than delivered.
     */
    private void startAdRequestProcessor() {
        adChannelBean = mProcessor.nextRequestChannel();
        if (adChannelBean.getDspCode() == -1) {
            if (mListener != null) {
                mListener.onRequestSuccess(null);
            }
            isShowAd = true;
            return;
        }
        // Channel ADDEVIL_FISH (14) is routed to requestAdFromApi; every other code goes through
        // the SDK request.
        if (adChannelBean.getDspCode() == AdChannel.ADDEVIL_FISH) {
            requestAdFromApi(adChannelBean);
        } else {
            requestAdFromSDK(adChannelBean);
        }

    }

    /**
     * 从三方SDK请求广告时调用
     *
     * @param adChannelBean 广告实体类
     */
    private void requestAdFromSDK(AdChannelBean adChannelBean) {
        // A fresh AdRequestImpl is made per channel and reads requestType here, so a later
        // setRequestType affects only channels tried after it.
        AdRequest adRequest =
                new AdRequestImpl(AppUtils.getApp(), adChannelBean, requestType);
        // The request event is reported before the SDK call, with the channel's configured request
        // count as adcount.
        collectReqData(adChannelBean);
        adRequest.requestAd(new AdCallBack() {
            @Override
            public void reqSuccess(List<BaseAdEntity> list) {
                // A return event is reported on every success, with the list size as backcount; a
                // null or empty list reports 0 and therefore no backcount key.
                collectResData(adChannelBean, list == null ? 0 : list.size());
                if (list == null || list.isEmpty()) {
                    // An empty result cancels this request's countdown and moves to the next
                    // channel, unless an ad is already shown or the timeout has fired; in that
                    // case reqTimeOut has already moved on, and this check keeps the chain from
                    // advancing twice for one channel.
                    adRequest.cancelCountDown();
                    if (!isShowAd && !adRequest.isTimeOut()) {
                        startAdRequestProcessor();
                    }
                } else if (!isShowAd) {
                    // The first channel to deliver wins: the flag is set before onGetAdInfo, so
                    // callbacks arriving afterwards take the cache branch.
                    isShowAd = true;
                    onGetAdInfo(list);
                } else {
                    // Ads that arrive after one was already shown, e.g. from a channel answering
                    // after its timeout, are kept in the slot's cache pool.
                    AdCachePoolManager.init().addAd(mAdPositionId, list);
                }
            }

            @Override
            public void reqFail(int errorCode, String errorMsg) {
                // A failure reports a return of 0 and advances under the same two conditions as an
                // empty success.
                collectResData(adChannelBean, 0);
                adRequest.cancelCountDown();
                if (!isShowAd && !adRequest.isTimeOut()) {
                    Logger.i("WangMai", "1s reqFail positionID:" +
                            adChannelBean.getDspPositionCode());
                    startAdRequestProcessor();
                }
            }

            @Override
            public void reqTimeOut() {
                // A timeout advances to the next channel while nothing is shown; the timed-out
                // request may still answer later, and its ads are then shown if nothing has been
                // shown yet, or cached otherwise.
                if (!isShowAd) {
                    Logger.i("WangMai", "reqTimeOut positionID:" +
                            adChannelBean.getDspPositionCode());
                    startAdRequestProcessor();
                }
            }
        });
    }

    /**
     * 从广告API请求广告时调用
     *
     * @param adChannelBean 广告实体类
     */
    private void requestAdFromApi(AdChannelBean adChannelBean) {

    }

    /**
     * 回调请求的广告实体
     *
     * @param adData list
     */
    private void onGetAdInfo(List<BaseAdEntity> adData) {
        if (adData == null || adData.isEmpty()) return;
        //如果是预加载，加入缓存
        if (mIsPreLoad) {
            AdCachePoolManager.init().addAd(mAdPositionId, adData);
            if (mListener != null) {
                mListener.onRequestSuccess(adData.get(0));
            }
            return;
        }
        //优先使用第一条，其余放入缓存
        BaseAdEntity entity = adData.get(0);
        // Display requests hand the first ad to the listener on the main thread; entity is
        // captured before remove(0), so the posted task still sees it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onRequestSuccess(entity);
            }
        });
        // Changes the list it was given: with 3 ads, one goes to the listener and the other 2 are
        // cached; with 1 ad nothing is cached.
        adData.remove(0);
        if (!adData.isEmpty()) {
            AdCachePoolManager.init().addAd(mAdPositionId, adData);
        }
    }

    public void collectCallbackData(BaseAdEntity baseAdEntity) {
    }

    private void collectReqData(AdChannelBean adChannelBean) {
        if (adChannelBean == null) return;
        // Request report with 0 returns, no entity and isretreatad "1"; AdCollectUtils turns
        // _adType and the channel code into reqtype and platform.
        AdCollectUtils.reportAdEvent(AdEvParameBuild.buildAdCollectEvent(mAdPositionId, realPosition,
                adChannelBean.getDspPositionCode(), adChannelBean.getRequests(), 0,
                _adType, adChannelBean.getDspCode(), AdCollectUtils.AD_COLLECT_ACTION_REQUEST, null,
                "1"));
    }

    private void collectResData(AdChannelBean adChannelBean, int resNum) {
        if (adChannelBean == null) return;
        AdCollectUtils.reportAdEvent(AdEvParameBuild.buildAdCollectEvent(mAdPositionId, realPosition,
                adChannelBean.getDspPositionCode(), adChannelBean.getRequests(), resNum, _adType,
                adChannelBean.getDspCode(), AdCollectUtils.AD_COLLECT_ACTION_RETURN, null,
                "1"));
    }

    public void collectShowData(BaseAdEntity baseAdEntity) {
        if (baseAdEntity == null) return;
        // Show events use the entity's own place ID and channel, so the report names the channel
        // that served the ad even when it came from the cache; the server upload that follows uses
        // the entity's ad type, not _adType.
        AdCollectUtils.reportAdEvent(AdEvParameBuild.buildAdCollectEvent(mAdPositionId, realPosition,
                baseAdEntity.getAdPlaceId(), 0, 0,
                _adType, baseAdEntity.getAdChannel(), AdCollectUtils.AD_COLLECT_ACTION_SHOW, baseAdEntity,
                "1"));

        //上报展示数据到服务端
        AdCollectUtils.uploadAdData(mAdPositionId, baseAdEntity.getAdType(), baseAdEntity.getAdChannel(),
                baseAdEntity.getAdAppCode(), baseAdEntity.getAdPlaceId());
    }

    public void collectClickData(BaseAdEntity baseAdEntity) {
        if (baseAdEntity == null) return;
        // Click reports match show reports but send nothing to the server.
        AdCollectUtils.reportAdEvent(AdEvParameBuild.buildAdCollectEvent(mAdPositionId, realPosition,
                baseAdEntity.getAdPlaceId(), 0, 0,
                _adType, baseAdEntity.getAdChannel(), AdCollectUtils.AD_COLLECT_ACTION_CLICK, baseAdEntity,
                "1"));
    }

    private void collectClickData(AdChannelBean adChannelBean) {
        if (adChannelBean == null) return;
        AdCollectUtils.reportAdEvent(AdEvParameBuild.buildAdCollectEvent(mAdPositionId, "",
                adChannelBean.getDspPositionCode(), 0, 0, 1,
                adChannelBean.getDspCode(), AdCollectUtils.AD_COLLECT_ACTION_CLICK, null,
                "1"));
    }

    /**
     * Returns a listener bound to one entity; only onVideoLoad forwards to collectCallbackData,
     * and every other callback is empty.
     */
    public TTVfObject.VideoVfListener getTTVideoListener(BaseAdEntity baseAdEntity) {
        return new TTVfObject.VideoVfListener() {
            @Override
            public void onVideoLoad(TTVfObject ttVfObject) {
                collectCallbackData(baseAdEntity);
            }

            @Override
            public void onVideoError(int i, int i1) {

            }

            @Override
            public void onVideoStartPlay(TTVfObject ttVfObject) {

            }

            @Override
            public void onVideoPaused(TTVfObject ttVfObject) {

            }

            @Override
            public void onVideoContinuePlay(TTVfObject ttVfObject) {

            }

            @Override
            public void onProgressUpdate(long l, long l1) {

            }

            @Override
            public void onVideoComplete(TTVfObject ttVfObject) {

            }
        };
    }

    /**
     * Returns a new listener each call; all of its callbacks are empty.
     */
    public NativeADMediaListener getGDTVideoListener() {
        return new NativeADMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady() {

            }

            @Override
            public void onVideoLoaded(int i) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoCompleted() {

            }

            @Override
            public void onVideoError(AdError adError) {

            }

            @Override
            public void onVideoStop() {

            }

            @Override
            public void onVideoClicked() {

            }
        };
    }

    /**
     * Single callback for every outcome; null means no ad was obtained, either from finish(true)
     * or from an exhausted channel chain.
     */
    public interface AdRequestListener {
        void onRequestSuccess(BaseAdEntity baseAdEntity);
    }

}
