/*
 * Static helpers that reach the home module through ARouter with paths from HomeRouterTable: one
 * opens the home screen, and two return fragments.
 */
package com.sylelix.mhome.export;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.lib.base.BaseFragment;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.mhome.export.router.HomeRouterTable;

public class HomeServiceUtil extends BaseServiceUtil {

    public static void navigateHomeActivity() {
        ARouter.getInstance().build(HomeRouterTable.ROUTER_PATH_HOME).navigation();
    }

    public static BaseFragment navigateHomeFragment() {
        // The navigation result is cast, so a route resolving to something other than a
        // BaseFragment throws ClassCastException.
        return (BaseFragment) ARouter.getInstance().build(HomeRouterTable.ROUTER_PATH_HOME_FRAGMENT)
                .navigation();
    }

    public static BaseFragment navigateAuditHomeFragment() {
        return (BaseFragment) ARouter.getInstance().build(
                HomeRouterTable.ROUTER_PATH_HOME_AUDIT_FRAGMENT)
                .navigation();
    }
}
