/*
 * Process-wide cache of loaded ads, where each cache key string holds a short list of ad entities.
 * addAd appends to a key's list or creates it, then trims lists that grow too long. fetchAd takes
 * out the first entry younger than thirty minutes and discards stale entries it passes; getCacheAd
 * only previews. The single instance comes from init. The map is concurrent, but each list is
 * stored as the caller passed it, so the caller and the cache share it.
 */
package com.sylelix.ad.cache;

import com.jk.core.qjpsped.BaseAdEntity;
import com.sylelix.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdCachePoolManager implements ICacheAd {
    private static final String TAG = "AdCachePool";
    /**
     * volatile plus the double check in init keeps other threads from seeing a half-built
     * instance.
     */
    private static volatile AdCachePoolManager adCachePoolManager;
    private Map<String, List<BaseAdEntity>> cacheQueueMap = new ConcurrentHashMap<>();
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, compared with each entity's stored time stamp in isOverdueAd.
     */
    private static final long CACHE_TIMEOUT = 30 * 60 * 1000;     //缓存超时时间为三十分钟

    public static AdCachePoolManager init(){
        if (adCachePoolManager==null){
            synchronized (AdCachePoolManager.class){
                if (adCachePoolManager==null){
                    adCachePoolManager=new AdCachePoolManager();
                }
            }
        }
        return adCachePoolManager;
    }

    public void initAdCachePool(){

    }

    private AdCachePoolManager() {
    }

    /**
     * Checks only that a non-empty list exists; its entries may all have expired, so fetchAd can
     * still return null.
     */
    public boolean isHaveCache(String cacheKey) {
        if (StringUtils.isEmpty(cacheKey)){
            return false;
        }else {
            return cacheQueueMap.get(cacheKey)!=null&&!cacheQueueMap.get(cacheKey).isEmpty();
        }
    }

    /**
     * Returns the stored list itself, or null for an unknown key.
     */
    public List<BaseAdEntity> getCacheList(String cacheKey){
        return cacheQueueMap.get(cacheKey);
    }

    @Override
    public void addAd(String cacheKey, List<BaseAdEntity> baseAdEntityList) {
        if (StringUtils.isEmpty(cacheKey))
            return;
        if (cacheQueueMap == null) {
            cacheQueueMap = new HashMap<>();
        }
        // Existing key: the new batch is appended only while the list holds fewer than three,
        // otherwise it is dropped. New key: the given list is stored as it is.
        if (cacheQueueMap.containsKey(cacheKey)) {
            List<BaseAdEntity> baseAdEntities = cacheQueueMap.get(cacheKey);
            if (baseAdEntities.size() < 3) {//如果超过三个则抛弃广告
                baseAdEntities.addAll(baseAdEntityList);
            }
        } else {
            cacheQueueMap.put(cacheKey, baseAdEntityList);
        }
        // Worked example: a list of 2 gets 3 added and holds 5, which is over 3, so it becomes a
        // new list of its first two (the oldest). A list of exactly 3 is left alone.
        removeSurplusCache(cacheKey);
    }

    //移除缓存池多余的广告数据
    private void removeSurplusCache(String cacheKey) {
        List<BaseAdEntity> baseAdEntities = cacheQueueMap.get(cacheKey);
        if (baseAdEntities != null && baseAdEntities.size() > 3) {
            List<BaseAdEntity> newList = new ArrayList<>();
            for(int i=0;i<2;i++){
                newList.add(baseAdEntities.get(i));
            }
            cacheQueueMap.put(cacheKey, newList);
        }
    }


    @Override
    public BaseAdEntity fetchAd(String cacheKey) {
        // Walks from the front. Each stale or null entry it passes is removed, and the first fresh
        // one is removed and returned; null when no fresh entry remains.
        List<BaseAdEntity> mAdEntityList = cacheQueueMap.get(cacheKey);
        if (mAdEntityList != null && mAdEntityList.size() > 0) {
            Iterator<BaseAdEntity> iterable = mAdEntityList.iterator();
            BaseAdEntity baseAdEntity;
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
     * 仅用来预览下，不删除缓存池数据
     */
    public BaseAdEntity getCacheAd(String cacheKey) {
        // Uses the same freshness test as fetchAd but removes nothing, expired entries included.
        List<BaseAdEntity> mAdEntityList = cacheQueueMap.get(cacheKey);
        if (mAdEntityList != null && mAdEntityList.size() > 0) {
            for (BaseAdEntity baseAdEntity : mAdEntityList) {
                if (!isOverdueAd(baseAdEntity)) {
                    return baseAdEntity;
                }
            }
        }
        return null;
    }

    @Override
    public void clearAdCacheQueue() {
        // Removes every key at once, not just expired entries.
        if (cacheQueueMap != null && cacheQueueMap.size() > 0) {
            cacheQueueMap.clear();
        }
    }

    @Override
    public void clearAdCacheInQueueIndex(String cacheKey, BaseAdEntity targetAdEntity) {
        if (cacheQueueMap != null && cacheQueueMap.size() > 0) {
            List<BaseAdEntity> mAdEntityList = cacheQueueMap.get(cacheKey);
            if (mAdEntityList != null && mAdEntityList.size() > 0) {
                Iterator<BaseAdEntity> mIteratorLost = mAdEntityList.iterator();
                BaseAdEntity baseAdEntity;
                while (mIteratorLost.hasNext()) {
                    baseAdEntity = mIteratorLost.next();
                    // Matched by equals, and only the first match is removed; an unknown key or
                    // absent entity changes nothing.
                    if (baseAdEntity.equals(targetAdEntity)) {
                        mIteratorLost.remove();
                        break;
                    }
                }
            }
        }
    }



    /**
     * A null entry counts as expired, so fetchAd removes it rather than returning it.
     */
    private boolean isOverdueAd(BaseAdEntity baseAdEntity) {
        if (baseAdEntity == null) {
            return true;
        }
        long timeSpan = baseAdEntity.getTimeSpan();
        // Example: an entity stamped 31 minutes ago gives 1,860,000 ms, which is over 1,800,000,
        // so it counts as expired.
        long span = System.currentTimeMillis() - timeSpan;
        return span > CACHE_TIMEOUT;
    }

}
