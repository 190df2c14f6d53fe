/*
 * Public-field holder of a status, a total money value, a countdown and a list of RedMoneyDetail
 * entries, each with a time, title and money.
 */
package com.sylelix.module.cash.modle;

import java.util.List;

public class RedInfo{
    public List<RedMoneyDetail> moneyDetail;
    public int status;
    public double totalMoney;
    public int countDown;

    public class RedMoneyDetail{
        public String time;
        public String title;
        public double money;

    }
}
