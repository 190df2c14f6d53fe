/*
 * Carries no fields, so only its type tells receivers apart.
 */
package com.sylelix.module.cash.withdrawals;

/**
 * @ClassName: OnRefreshWithDrawalDataEvent
 * @Description: 刷新数据的EVENT
 */

public class OnRefreshWithDrawalDataEvent {

    public OnRefreshWithDrawalDataEvent() {
    }
}
