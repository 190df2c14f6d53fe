/*
 * Holds a single int field, canCashWithdraw, for page-level state.
 */
package com.sylelix.account.export.bean;

public class PageInfo {

    public int canCashWithdraw;
}
