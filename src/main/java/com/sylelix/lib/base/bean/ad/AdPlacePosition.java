/*
 * Fixed ad placement identifiers, passed as AdSolt's adPosition to mark which screen or task an ad
 * request comes from.
 */
package com.sylelix.lib.base.bean.ad;

/**
 * 商业化广告位位置标识
 *
 */
public final class AdPlacePosition {
    //弹窗广告
    //奖励中心
    public static final String ACT_JILIRENWU_1 = "act_jilirenwu_1";
    public static final String ACT_JILIQINGLI_1 = "act_jiliqingli_1";
    public static final String ACT_JILIQIANDAO_1 = "act_jiliqiandao_1";
    //视频广告
    public static final String ACT_CHAPINGQINGLI_2 = "act_chapingqingli_2";
    //天天领金币
    public static final String ACT_TIMEJILI_2 = "act_timejili_2";
    //任务
    public static final String ACT_RENWUJLTCCP_2 = "act_renwujltccp_2";
    /**
     * The value holds one more word than the constant name, so a search by value and a search by
     * name give different hits.
     */
    public static final String ACT_FEED_SURPRISE_2 = "act_feed_surprisegift_2";
}
