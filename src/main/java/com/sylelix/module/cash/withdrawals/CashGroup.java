/*
 * Plain holder that pairs a module type value with its display name for a group title.
 */
package com.sylelix.module.cash.withdrawals;

/**
 * @ClassName: CashGroup
 */

public class CashGroup {

    /**
     * 标题的类型
     */
    public int cashModuleType;
    /**
     * 标题类型名称
     */
    public String cashModuleName;

    public CashGroup() {
    }
}
