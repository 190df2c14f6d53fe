package com.sylelix.lib.base.bean;

/**
 * The coin and cash amounts of account/info.
 */
public class CoinInfo {
    public String availableCash;
    public String availableCoins;
    /**
     * The only number here; the other amounts come as text.
     */
    public double availableCoinsCash;
    public String totalAvailableCash;
    public String totalCoinsToday;
}
