/*
 * Holds the route path strings for the account screens, one public compile-time constant per
 * destination, all under the "/account/" prefix, for callers to use when routing to those screens.
 */
package com.sylelix.account.export.router;

import com.sylelix.lib.base.router.BaseRouterTable;

/**
 *@class :com.sylelix.account.export.router.AccountRouterTable
 *@description :账号相关router table
 */
public class AccountRouterTable extends BaseRouterTable {
    public static final String ROUTER_PATH_ACCOUNT_LOGIN_FRAGMENT = "/account/login";
    public static final String ROUTER_PATH_ACCOUNT_VERIFY_FRAGMENT = "/account/verify";
    public static final String ROUTER_PATH_ACCOUNT_FRAGMENT = "/account/fragment";
    public static final String ROUTER_PATH_ACCOUNT_SETTING = "/account/setting";
    public static final String ROUTER_PATH_ACCOUNT_INFO = "/account/info";
    public static final String ROUTER_PATH_ACCOUNT_LOGOFF = "/account/logoff";
    public static final String ROUTER_PATH_ACCOUNT_CANCELLATION = "/account/cancellation";
}
