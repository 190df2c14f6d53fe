package com.sylelix.module.cash.withdrawals;

/**
 * @ClassName: OnRequestTongWanEvent
 * @Description: 返回刷新数据状态
 */

public class OnRequestTongWanEvent {

    /**
     * Carries no data; posting it is the whole signal.
     */
    public OnRequestTongWanEvent() {
    }
}
