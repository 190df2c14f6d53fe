/*
 * Reward result type returned by all four coin endpoints in CoinApiService.
 */
package com.sylelix.ad.bean;

public class CoinInfoData {
    public int userId;
    public int times;
    public int multiple;
    public String tuid;
    public String ticket;
    public int balance;
    public int coin;
}
