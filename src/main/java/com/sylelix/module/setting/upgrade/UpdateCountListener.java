package com.sylelix.module.setting.upgrade;

/**
 * These are analytics hooks for the upgrade dialog. Closing the dialog also sends
 * reportUpload(true).
 */
public interface UpdateCountListener {

    void receiverCoin(String coinType, String coinCount);


    /**
     * 需要埋点 点击弹窗
     *
     * @param unforceId 非强制更新点击
     */
    void reportUpload(boolean unforceId);


}
