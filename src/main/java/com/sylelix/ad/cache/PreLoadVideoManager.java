/*
 * Preloads video ads into an in-memory cache keyed by position, so a video can be shown later
 * without waiting for it to load. preLoadVideoToCache loads the channel config for adPosition
 * through ProbabilityProcessor, and preLoadVideo draws one channel and requests a video from it.
 * On success, the loaded object is wrapped with a time stamp and stored under adPosition, and
 * fetchCashVideo later hands out entries younger than two hours. Request, return, show and click
 * events are reported through AdCollectUtils.
 */
package com.sylelix.ad.cache;

import com.sylelix.ad.AdCollectUtils;
import com.sylelix.ad.AdEvParameBuild;
import com.sylelix.ad.ProbabilityProcessor;
import com.sylelix.lib.utils.Logger;
import com.jk.adqjp.video.AdVideoRequestFactory;
import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.video.AdVideoCallBack;
import com.jk.core.qjpsped.video.AdVideoEntity;
import com.jk.core.qjpsped.video.IAdVideoRequest;
import com.jk.retrofit.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PreLoadVideoManager {
    private static final String TAG = "pre_load_video";
    /**
     * Created lazily by init; volatile plus the double check keeps other threads from seeing a
     * half-built instance.
     */
    private static volatile PreLoadVideoManager adCachePoolManager;
    /**
     * Maps each key to the list most recently stored for it by addAd.
     */
    private Map<String, List<AdVideoEntity>> cacheVideoQueueMap = new HashMap<>();
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, compared with each entity's stored time stamp in
     * isOverdueAd.
     */
    private static final long CACHE_TIMEOUT = 2 * 60 * 60 * 1000;     //缓存超时时间为两个小时
    /**
     * The one position whose config and cache slot every preload in this class uses.
     */
    public final static String adPosition = "task_tongyong_2";

    public static PreLoadVideoManager init() {
        if (adCachePoolManager == null) {
            synchronized (PreLoadVideoManager.class) {
                if (adCachePoolManager == null) {
                    adCachePoolManager = new PreLoadVideoManager();
                }
            }
        }
        return adCachePoolManager;
    }

    private PreLoadVideoManager() {

    }

    /**
     * Both branches replace any earlier list under the key, so new videos replace cached ones
     * instead of being added to them. A null key throws on equals.
     */
    public void addAd(String cacheKey, List<AdVideoEntity> baseAdEntityList) {
        if (cacheKey.equals(adPosition)) {
            cacheVideoQueueMap.remove(cacheKey);
            cacheVideoQueueMap.put(adPosition, baseAdEntityList);
        } else {
            cacheVideoQueueMap.put(cacheKey, baseAdEntityList);
        }

    }


    /**
     * Takes the first entry younger than two hours off the list and returns it, removing older
     * entries it passes; null when none qualifies.
     */
    public AdVideoEntity fetchCashVideo(String cacheKey) {
        List<AdVideoEntity> mAdEntityList = cacheVideoQueueMap.get(cacheKey);
        if (mAdEntityList != null && mAdEntityList.size() > 0) {
            Iterator<AdVideoEntity> iterable = mAdEntityList.iterator();
            AdVideoEntity baseAdEntity;
            while (iterable.hasNext()) {
                baseAdEntity = iterable.next();
                if (!isOverdueAd(baseAdEntity)) {
                    iterable.remove();
                    return baseAdEntity;
                }
                iterable.remove();
            }
        }
        return null;
    }

    /**
     * True for any non-empty list, even one whose entries have all expired.
     */
    public boolean isHaveCache(String cacheKey) {
        return cacheVideoQueueMap.get(cacheKey)!=null&&!cacheVideoQueueMap.get(cacheKey).isEmpty();
    }

    /**
     * Counts keys, not videos: one key holding several entries counts as one.
     */
    public int getCacheSize() {
        if (cacheVideoQueueMap != null) {
            return cacheVideoQueueMap.size();
        }
        return 0;
    }

    /**
     * Example: a video stamped three hours ago gives 10,800,000 ms, which is over 7,200,000, so it
     * counts as expired.
     */
    private boolean isOverdueAd(AdVideoEntity baseAdEntity) {
        long timeSpan = baseAdEntity.getTimeSpan();
        long span = System.currentTimeMillis() - timeSpan;
        return span > CACHE_TIMEOUT;
    }

    private boolean isClickReported;

    private void startNextProcessor() {
        preLoadVideoToCache();
    }

    public void preLoadVideoToCache() {
        // The shared position's config is loaded first; a position at its limit preloads nothing.
        ProbabilityProcessor probabilityProcessor = new ProbabilityProcessor(adPosition);
        // The flag is true only when the server sent a config with no channels. A failed request
        // reports false and still preloads, drawing from an empty list.
        probabilityProcessor.getAdConfig(isLimit -> {
            if (!isLimit) preLoadVideo(probabilityProcessor);
        });
    }

    private void preLoadVideo(ProbabilityProcessor probabilityProcessor) {
        // One channel is drawn per preload and no other is tried after an error. An empty list
        // yields an AD_CHANNEL_ERR bean, which is still passed to the factory.
        AdChannelBean adChannelBean = probabilityProcessor.nextRequestChannel();
        IAdVideoRequest adRequest = new AdVideoRequestFactory(adChannelBean, true);
        final String dspPositionCode = adChannelBean.getDspPositionCode();
        final int dspCode = adChannelBean.getDspCode();
        // The request event is sent before the request starts, so it is counted even when loading
        // later fails.
        AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adPosition, "", dspPositionCode, adChannelBean.getRequests(),
                0, 2, dspCode, "request", null,""));
        adRequest.requestAdVideo(AppUtils.getApp(), new AdVideoCallBack() {
            @Override
            public void onError(int code, String message) {
                Logger.i("adVideoInfo preLoadVideoToCache", message);
                // A failed load is reported as a return event; nothing is cached.
                AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adPosition, "", dspPositionCode, 1,
                        0, 2, dspCode, "return", null,""));
            }

            @Override
            public void reqTimeOut() {
                Logger.i("adVideoInfo preLoadVideoToCache", "reqTimeOut");
            }

            @Override
            public void showCommonAdVideo() {

            }

            @Override
            public void onADShow() {
                Logger.i("adVideoInfo preLoadVideoToCache", "onADShow");
                // relayShowAdPosition is read when the callback fires, not when the preload
                // started, so it holds whatever value the field has at show time.
                Logger.i("adVideoInfo preLoadVideoToOnADShow", "adPosition=" + adPosition + ";relayShowAdPosition=" + relayShowAdPosition);

                AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adPosition,
                        relayShowAdPosition, dspPositionCode,
                        0, 0, 2, dspCode, "show", null,""));
            }

            @Override
            public void onADClick() {
                Logger.i("adVideoInfo preLoadVideoToCache", "onADClick");
                Logger.i("adVideoInfo preLoadVideoToOnADClick", "adPosition=" + adPosition + ";relayShowAdPosition=" + relayShowAdPosition);

                // Click events carry the same position pair as show events, read at click time.
                AdCollectUtils.collectAdEvent(AdEvParameBuild.buildAdCollectEvent(adPosition, relayShowAdPosition, dspPositionCode, 0,
                        0, 2, dspCode, "click", null,""));
            }

            @Override
            public void onVideoComplete() {
                Logger.i("adVideoInfo preLoadVideoToCache", "onVideoComplete");
            }

            @Override
            public void onADClose() {
                Logger.i("adVideoInfo preLoadVideoToCache", "onADClose");
            }

            @Override
            public void onADLoad() {
                Logger.i("adVideoInfo preLoadVideoToCache", "onADLoad");
            }

            @Override
            public void onADSuccess(Object baseAdEntity) {
                //下载成功并缓存,有一个填充就进行缓存
                AdVideoEntity baseAdEntityWrapper = new AdVideoEntity();
                // This time stamp starts the two-hour expiry that fetchCashVideo checks.
                baseAdEntityWrapper.setTimeSpan(System.currentTimeMillis());
                baseAdEntityWrapper.setVideoObj(baseAdEntity);
                // The one-element list replaces whatever addAd had cached under adPosition.
                List<AdVideoEntity> mList = new ArrayList<>();
                mList.add(baseAdEntityWrapper);
                addAd(adPosition, mList);
            }

        });
    }

    /**
     * 展示占位广告信源页的外显渠道。
     */
    public String relayShowAdPosition;

}
