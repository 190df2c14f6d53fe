/*
 * Picks one ad for a patch-ad view and hands it to IPatchAdView.onGetAdInfo, or hands null on
 * failure. requestAd serves a cached entity for the slot's position first; otherwise it asks the
 * ProbabilityProcessor for its config and then tries its channels one at a time through
 * AdRequestImpl. The isShowAd flag is shared by the request callbacks, the timeout check and
 * onRequestFail. It is set at the first delivery and blocks later ones until requestAd resets it,
 * and ads that arrive after that go into AdCachePoolManager. initTaskInfo must run before
 * requestAd.
 */
package com.sylelix.ad.ui;

import android.os.Handler;
import android.os.Looper;

import com.sylelix.ad.AdCollectUtils;
import com.sylelix.ad.AdEvParameBuild;
import com.sylelix.ad.ProbabilityProcessor;
import com.sylelix.ad.cache.AdCachePoolManager;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.utils.Logger;
import com.jk.adqjp.AdRequestImpl;
import com.jk.core.qjpsped.AdCallBack;
import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.AdRequest;
import com.jk.core.qjpsped.BaseAdEntity;
import com.jk.retrofit.utils.AppUtils;

import java.util.List;

public class PatchAdActivityPresenter {

    /**
     * Window in milliseconds, counted from startRequestTime, that checkTimeOut waits out once
     * every channel has been tried.
     */
    private static final long REQUEST_TIME_OUT = 3000;
    private Handler mTimeOutHandler; // 用于超时
    private boolean isClickReported = false;
    private AdSolt adSolt;
    private IPatchAdView patchAdView;
    private ProbabilityProcessor processor;
    /**
     * True once a result (ad or null) has gone to the view for the current requestAd; later
     * results are cached or dropped instead.
     */
    private boolean isShowAd = false;
    private long startRequestTime = 0;

    public PatchAdActivityPresenter(IPatchAdView patchAdView) {
        this.patchAdView = patchAdView;
        // The no-argument Handler binds to the constructing thread's Looper, so that thread must
        // have one; checkTimeOut reposts run on it.
        mTimeOutHandler = new Handler();
    }

    /**
     * Must be called before requestAd, which silently returns while adSolt is null; the processor
     * supplies the channel order for this position.
     */
    public void initTaskInfo(AdSolt adSolt) {
        this.adSolt = adSolt;
        processor = new ProbabilityProcessor(adSolt.getAdPosition());
    }

    public void dispatchRequestAd() {
        requestAd();
    }

    /**
     * 优先使用缓存广告，否则发起请求
     */
    public void requestAd() {
        if (patchAdView == null || adSolt == null) {
            return;
        }
        // Resetting the clock and the flag here lets each new requestAd deliver exactly one fresh
        // result.
        startRequestTime = System.currentTimeMillis();
        isShowAd = false;
        // A cached ad is delivered synchronously on the caller's thread, with no processor call
        // and no request or return events.
        if (AdCachePoolManager.init().isHaveCache(adSolt.getAdPosition())) {
            BaseAdEntity baseAdEntity = AdCachePoolManager.init().fetchAd(adSolt.getAdPosition());
            isShowAd = true;
            if (patchAdView != null) {
                patchAdView.onGetAdInfo(baseAdEntity);
            }
            return;
        }
        try {
            /*
            将广告请求交由概率处理器处理
             */
            processor.getAdConfig(failed -> {
                // A failed config lookup delivers null at once; otherwise the channel walk starts.
                if (failed) {
                    onRequestFail();
                } else {
                    startAdRequestProcessor();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 检测请求是否超时
     */
    private void checkTimeOut() {
        // Example: started 1200 ms ago gives delay 1800, so it reposts itself; on that rerun
        // elapsed is at least 3000 and onRequestFail fires.
        long l = System.currentTimeMillis() - startRequestTime;
        long delay = REQUEST_TIME_OUT - l;
        if (l >= REQUEST_TIME_OUT) {
            onRequestFail();
        } else {
            // Rechecking instead of failing directly keeps the elapsed-time test as the single
            // point where the window is judged.
            mTimeOutHandler.postDelayed(() -> checkTimeOut(), delay);
        }
    }

    private void onRequestFail() {
        // Delivers null only if nothing has been shown yet, so a late timeout after a real ad does
        // nothing.
        if (!isShowAd) {
            isShowAd = true;
            if (patchAdView != null) {
                patchAdView.onGetAdInfo(null);
            }
        }
    }

    /**
     * 按概率处理器给出的渠道依次请求广告，渠道用尽后等待超时
     */
    private void startAdRequestProcessor() {
        AdChannelBean adChannelBean =
                processor.nextRequestChannel();
        // A dspCode of -1 marks the channels as used up. Failing is deferred to the end of the
        // window, because a channel that already hit reqTimeOut can still answer, and reqSuccess
        // will show its ad.
        if (adChannelBean.getDspCode() == -1) {
            checkTimeOut();
            return;
        }

        Logger.d("PatchAdActivityPresenter", "请求贴片广告 channel =" + adChannelBean.getDspCode() + " positionCode = " + adChannelBean.getDspPositionCode());
        AdRequest adRequest =
                new AdRequestImpl(AppUtils.getApp(), adChannelBean);

        // The request event is sent before the request starts; its matching return event comes
        // from reqSuccess or reqFail.
        collectReqData(adChannelBean);

        adRequest.requestAd(new AdCallBack() {
            @Override
            public void reqSuccess(List<BaseAdEntity> adInfo) {
                collectResData(adChannelBean, adInfo == null ? 0 : adInfo.size());
                // The countdown is cancelled so this request cannot also fire reqTimeOut. If it
                // already timed out, reqTimeOut has moved to the next channel, so advancing again
                // here would skip one.
                if (adInfo == null || adInfo.isEmpty()) {
                    adRequest.cancelCountDown();
                    if (!isShowAd && !adRequest.isTimeOut()) {
                        startAdRequestProcessor();
                    }
                } else if (!isShowAd) {
                    isShowAd = true;
                    onGetAdInfo(adInfo);
                } else {
                    // Already shown (by another channel or a fallback null), so the whole list is
                    // kept for later requests.
                    AdCachePoolManager.init().addAd(adSolt.getAdPosition(), adInfo);
                }
            }

            @Override
            public void reqFail(int code, String reason) {
                collectResData(adChannelBean, 0);
                adRequest.cancelCountDown();
                if (!isShowAd && !adRequest.isTimeOut()) {
                    startAdRequestProcessor();
                }
            }

            @Override
            public void reqTimeOut() {
                // Moves on without cancelling this request; a late answer still reaches reqSuccess
                // and is shown or cached.
                if (!isShowAd) {
                    startAdRequestProcessor();
                }
            }
        });
    }

    /**
     * Takes the head and caches the rest, e.g. three ads leave two in the pool; the list passed in
     * is modified.
     */
    private void onGetAdInfo(List<BaseAdEntity> baseAdEntities) {
        if (baseAdEntities == null || baseAdEntities.isEmpty()) {
            return;
        }
        BaseAdEntity baseAdEntity = baseAdEntities.get(0);
        // Posted to the main looper so the view is updated on the UI thread whatever thread the
        // SDK callback used.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (patchAdView != null) {
                patchAdView.onGetAdInfo(baseAdEntity);
            }
        });
        baseAdEntities.remove(0);
        if (!baseAdEntities.isEmpty()) {
            AdCachePoolManager.init().addAd(adSolt.getAdPosition(), baseAdEntities);
        }
    }

    /**
     * Request event for a channel, with an ad count of 0; collectResData sends the same fields
     * with the real count.
     */
    private void collectReqData(AdChannelBean bean) {
        if (bean == null) return;
        AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adSolt.getAdPosition(), "",
                bean.getDspPositionCode(), bean.getRequests(), 0, 3, bean.getDspCode(),
                "request", null, ""));
    }

    private void collectResData(AdChannelBean bean, int adNum) {
        if (bean == null) return;
        AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adSolt.getAdPosition(), "",
                bean.getDspPositionCode(), bean.getRequests(), adNum, 3, bean.getDspCode(),
                "return", null, ""));
    }

    public void collectShowData(BaseAdEntity baseAdEntity) {
        if (baseAdEntity == null) return;
        AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adSolt.getAdPosition(), adSolt.getAdPosition(),
                baseAdEntity.getAdPlaceId(), 0, 0, 3, baseAdEntity.getAdChannel(), "show", baseAdEntity, ""));
        // Besides the show event, the entity's type, channel, app code and place id are uploaded
        // for the slot.
        AdCollectUtils.uploadAdData(adSolt.getAdPosition(), baseAdEntity.getAdType(),
                baseAdEntity.getAdChannel(), baseAdEntity.getAdAppCode(), baseAdEntity.getAdPlaceId());
    }

    public void collectOpenShowData(BaseAdEntity baseAdEntity) {
    }

    public void collectClickData(BaseAdEntity baseAdEntity) {
        if (baseAdEntity == null) return;
        AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adSolt.getAdPosition(), adSolt.getAdPosition(),
                baseAdEntity.getAdPlaceId(), 0, 0, 3, baseAdEntity.getAdChannel(), "click", baseAdEntity, ""));
        // The click event is sent on every call; only the flag is limited to the first click.
        if (!isClickReported) {
            isClickReported = true;
        }
    }

    private void collectClickData(AdChannelBean bean) {
        if (bean == null) return;
        AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adSolt.getAdPosition(), adSolt.getAdPosition(),
                bean.getDspPositionCode(), 0, 0, 3, bean.getDspCode(), "click", null, ""));
    }

    public void collectOpenClickData(BaseAdEntity baseAdEntity) {
    }

    /**
     * baseAdEntity must be non-null; this is sent for the SDK's own show callback rather than the
     * render-time show.
     */
    public void collectCallbackData(BaseAdEntity baseAdEntity) {
        AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adSolt.getAdPosition(), adSolt.getAdPosition(),
                baseAdEntity.getAdPlaceId(), 0, 0, 3, baseAdEntity.getAdChannel(), "callback", baseAdEntity, ""));
    }

    /**
     * Later deliveries find no view and are dropped, while requests in flight keep running.
     */
    public void release() {
        if (patchAdView != null) {
            patchAdView = null;
        }
    }
}
