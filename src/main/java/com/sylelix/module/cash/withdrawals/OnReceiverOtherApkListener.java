package com.sylelix.module.cash.withdrawals;

/**
 * @ClassName: OnReceiverOtherApkListener
 * @Description: 第三方数据监听  同玩，应用宝
 */

public interface OnReceiverOtherApkListener {

    /**
     * Reports whether a third-party app task finished.
     */
    void onSuccess();

    void onFailed();
}
