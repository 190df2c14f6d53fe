/*
 * Public-field record of one coin entry: type, description, coin amount and time string.
 */
package com.sylelix.module.cash.modle;

public class CoinListItem {
    public String subTypeDesc;
    public int type;
    public int coin;
    public String time;
}
