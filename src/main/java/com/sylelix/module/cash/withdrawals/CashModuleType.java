package com.sylelix.module.cash.withdrawals;

/**
 * @ClassName: CashModuleType
 * @Description: 小额零钱，大额现金
 */

public interface CashModuleType {

    /**
     * 小额零钱
     */
    int CASH_MODULE_SMALL = 1;

    /**
     * 大额现金
     */
    int CASH_MODULE_NORMAL = 2;

    /**
     * 每日一赚
     */
    int CASH_MODULE_HD = 3;


}
