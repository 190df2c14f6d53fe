/*
 * Route path strings, in ARouter-style group/name form, for the withdrawal page and the coin
 * detail page.
 */
package com.sylelix.cash.export.router;

public class CashRouterTable {
    /**
     * 提现页
     */
    public static final String ROUTER_PATH_CASH_WITHDRAWAL = "/cash/withdrawal";
    /**
     * 金币详情页
     */
    public static final String ROUTER_PATH_CASH_COIN_DETAIL = "/cash/coinDetail";
}
