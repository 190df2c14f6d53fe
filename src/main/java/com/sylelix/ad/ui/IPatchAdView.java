package com.sylelix.ad.ui;

import com.jk.core.qjpsped.BaseAdEntity;

/**
 * 补丁位置广告view
 */
public interface IPatchAdView {
    /**
     * 广告信息
     */
    public void onGetAdInfo(BaseAdEntity baseAdEntity);

    /**
     * 获取补丁位置的开屏广告
     */
    public void onGetOpenAd(BaseAdEntity baseAdEntity);
}
