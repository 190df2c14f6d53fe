/*
 * Static shortcuts into ARouter, each building one BaseRouterTable path. Paths that name screens
 * are simply navigated to. Paths that name services return the object ARouter resolves for that
 * path, cast to the expected interface. If the resolved provider does not implement that
 * interface, the cast throws ClassCastException in the caller.
 */
package com.sylelix.lib.base.router;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.lib.base.service.BaseService;
import com.sylelix.lib.base.service.BisAdService;

/**
 * 服务调用工具类
 *
 */
public class BaseServiceUtil {

    public static void navigateSettingActivity() {
        ARouter.getInstance()
                .build(BaseRouterTable.ROUTER_PATH_SETTING)
                .navigation();
    }

    public static void navigateAboutActivity() {
        ARouter.getInstance()
                .build(BaseRouterTable.ROUTER_PATH_ABOUT)
                .navigation();
    }

    public static BaseService navigateUpgradeService() {
        // The upgrade path and the clean path both resolve to BaseService, so checkUpgrade and the
        // clean methods come from whichever provider is bound to each path.
        return (BaseService) ARouter.getInstance()
                .build(BaseRouterTable.ROUTER_PATH_UPGRADE)
                .navigation();
    }

    public static BaseService navigateCleanService() {
        return (BaseService) ARouter.getInstance()
                .build(BaseRouterTable.ROUTER_PATH_BASE_CLEAN)
                .navigation();
    }

    public static BisAdService navigateBisAdService() {
        // The caller gets the ad service here and then calls initAdBis or showAd on it.
        return (BisAdService) ARouter.getInstance()
                .build(BaseRouterTable.ROUTER_PATH_AD)
                .navigation();
    }
}
