/*
 * Pairs a name with an integer order value.
 */
package com.sylelix.cash.export.bean.cpc;

/**
 * 功能描述: 广告位排序数据
 */
public class ApkOrderConfig {
    public int order;
    public String name;
}
