package com.sylelix.cash.export.bean;

/**
 * 全屏签到积分奖励数据类
 */
public class SignCoinReward {
    /**
     * 连续签几天
     */
    public int days;
    /**
     * 奖励金币
     */
    public int coin;
    /**
     * 奖励提现额度（单位分）
     */
    public int cash;
    /**
     * 双倍金币
     */
    public int doubleCoin;
}
