/*
 * Ad provider resolved by ARouter at ROUTER_PATH_AD; every show call takes an AdSolt that must not
 * be null.
 */
package com.sylelix.lib.base.service;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.base.bean.ad.AdType;

/**
 * 业务广告服务
 *
 */
public interface BisAdService extends IProvider {

    void initAdBis();

    //广告召唤
    void showAd(@AdType int adType, @NonNull AdSolt param);

    void showInterScreenAdForH5(@NonNull AdSolt param);
}
