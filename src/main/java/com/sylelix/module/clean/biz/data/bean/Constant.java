/*
 * Shared index numbers for the junk tree categories, and the timing rule for clearing the same
 * cache again.
 */
package com.sylelix.module.clean.biz.data.bean;

public interface Constant {

    int ROOT_NODE_INDEX = 0;
    int CACHE_NODE_INDEX = 1;
    int APKS_NODE_INDEX = 2;
    int RESIDUAL_NODE_INDEX = 3;
    int AD_NODE_INDEX = 4;
    int MEMORY_NODE_INDEX = 5;
    int SYSTEM_CACHE_NODE_INDEX = 6;

    /**
     * 10 * 60 * 1000 = 600000 milliseconds, which is ten minutes.
     */
    int MIN_CLEAR_CACHE_DURATION = 10 * 60 * 1000;//同一个缓存，最短的清理间隔，单位毫秒
    String SYSTEM_CACHE_CLEAR_TIME = "system_cache_clear_time";
}
