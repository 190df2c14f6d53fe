package com.jk.csjcore.qjp;

import android.content.Context;

import com.bykv.vk.openvk.TTVfSdk;

/**
 * 穿山甲 SDK 配置与初始化（只初始化一次）
 */
public class TTAdManagerHolder {
    private static final TTAdManagerHolder INSTANCE = new TTAdManagerHolder();
    private boolean isInit;

    public static TTAdManagerHolder getInstance() {
        return INSTANCE;
    }

    public String getCsjId() {
        return "";
    }

    public synchronized void initAdChannel(Context context, String appId) {
        // Later calls are ignored, even with another appId; synchronized so two threads cannot
        // both init.
        if (!isInit) {
            TTVfSdk.init(context.getApplicationContext(), appId);
            isInit = true;
        }
    }
}
