/*
 * Route path strings for the setting screens, passed to ARouter build(). SettingServiceUtil opens
 * the about and second paths.
 */
package com.sylelix.msetting.export.router;

import com.sylelix.lib.base.router.BaseRouterTable;

public class SettingRouterTable extends BaseRouterTable {
    public static final String ROUTER_PATH_ABOUT = "/setting/about";
    public static final String ROUTER_PATH_SETTING_SECOND = "/setting/second";
    public static final String ROUTER_PATH_WEB = "/setting/web";
}
