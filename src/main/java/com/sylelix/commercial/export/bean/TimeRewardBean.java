package com.sylelix.commercial.export.bean;

/**
 * 时点时段 奖励 具体数据 待领取
 */
public class TimeRewardBean {
    /**
     * Reward data that is still waiting to be claimed; countDown is presumably in seconds, as in
     * TaskBean.
     */
    public int coinAmount;
    public int countDown;
    public int multiple;
}
