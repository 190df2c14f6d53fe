package com.jk.gdtcore.qjp;

/**
 * 广点通 SDK 配置：应用ID（与宿主 getGDT_APP_ID 相同，未配置）
 */
public class GDTAdManager {
    /**
     * Eager singleton; CpcAdManager reads its app id.
     */
    private static final GDTAdManager INSTANCE = new GDTAdManager();

    public static GDTAdManager getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return "";
    }
}
