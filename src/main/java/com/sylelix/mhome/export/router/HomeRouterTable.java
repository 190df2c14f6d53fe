/*
 * Route path constants for the home screen and its two fragments, read by HomeServiceUtil when
 * navigating.
 */
package com.sylelix.mhome.export.router;

import com.sylelix.lib.base.router.BaseRouterTable;

public class HomeRouterTable extends BaseRouterTable {
    public static final String ROUTER_PATH_HOME = "/home/main";
    public static final String ROUTER_PATH_HOME_FRAGMENT = "/home/fragment";
    public static final String ROUTER_PATH_HOME_AUDIT_FRAGMENT = "/home/auditfragment";
}
