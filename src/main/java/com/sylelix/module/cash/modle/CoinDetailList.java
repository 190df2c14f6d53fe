/*
 * Public-field holder for one page of CoinListItem entries, with its total, day, page and size.
 */
package com.sylelix.module.cash.modle;

import java.util.List;

public class CoinDetailList{
    public int total;
    public int day;
    public int page;
    public int size;
    public List<CoinListItem>list;
}
