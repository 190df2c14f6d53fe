/*
 * Public-field holder for coin details: a rate, totals, per-day Sums and a paged Flow of
 * CoinListItem entries. Sums and Flow are inner classes, so each instance needs an enclosing
 * CoinDetail.
 */
package com.sylelix.module.cash.modle;

import java.math.BigDecimal;
import java.util.List;

public class CoinDetail {

    public BigDecimal rate;
    public int total;
    public Flow flow;
    public List<Sums> sums;
    public int today;
    public int cur;
    public class Sums{
        public String day;
        public int coin;
    }
    public class Flow{
        public int total;
        public int page;
        public int size;
        public List<CoinListItem>list;
    }
}
