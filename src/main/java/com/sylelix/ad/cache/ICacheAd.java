/*
 * Cache contract of AdCachePoolManager: add ads under a key, take one out, clear all, or remove
 * one entity.
 */
package com.sylelix.ad.cache;

import com.jk.core.qjpsped.BaseAdEntity;

import java.util.List;

public interface ICacheAd {

    void addAd(String cacheKey, List<BaseAdEntity> baseAdEntityList);

    BaseAdEntity fetchAd(String cacheKey);

    void clearAdCacheQueue();

    void clearAdCacheInQueueIndex(String cacheKey, BaseAdEntity targetAdEntity);
}
