/*
 * Bean for a page of CashHistory entries with total page and item counts.
 */
package com.sylelix.cash.export.bean;

import com.sylelix.lib.base.bean.BaseBean;

import java.util.List;

public class CashHistoryData extends BaseBean {
    public int totalPage;
    public int totalCount;
    public List<CashHistory> list;
}
