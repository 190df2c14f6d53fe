package com.sylelix.lib.arouter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.lib.base.router.BaseRouterTable;

/**
 * Opens the shared screens (login, web pages, app config) through ARouter, like BaseServiceUtil.
 */
public class BaseRouterService {
    /**
     * These paths must match the routes that the modules hosting the screens register.
     */
    public static final String ROUTER_PATH_LOGIN = "/account/login";
    public static final String ROUTER_PATH_WEB = "/setting/web";
    public static final String ROUTER_PATH_APP_CONFIG = "/setting/appconfig";

    /**
     * Login extras: whether to go on to KEY_PATH after logging in, and the origin handed on to it
     * as "from".
     */
    public static final String KEY_NAVIGATION = "key_navigation";
    public static final String KEY_PATH = "key_path";
    public static final String KEY_FROM = "from";

    public static final String KEY_H5_URL = "key_h5_url";
    public static final String KEY_IS_SHOW_TITLE = "key_is_show_title";
    public static final String KEY_H5_TITLE = "key_h5_title";

    public static void navigateLoginActivity() {
        // No follow-up screen and no origin.
        navigateLoginActivity(false, null, null);
    }

    public static void navigateLoginActivity(boolean navigation, String path) {
        navigateLoginActivity(navigation, path, null);
    }

    public static void navigateLoginActivity(boolean navigation, String path, String from) {
        // navigation() without a context starts the screen from ARouter's application context.
        ARouter.getInstance().build(ROUTER_PATH_LOGIN)
                .withBoolean(KEY_NAVIGATION, navigation)
                .withString(KEY_PATH, path)
                .withString(KEY_FROM, from)
                .navigation();
    }

    public static void navigateWebActivity(String url, boolean showTitle, String title) {
        // Both web routes get the same extras; only the path differs, so both screens must read
        // these keys.
        navigateWeb(ROUTER_PATH_WEB, url, showTitle, title);
    }

    public static void navigateTaskWebActivity(String url, boolean showTitle, String title) {
        navigateWeb(BaseRouterTable.ROUTER_PATH_TASK_WEB, url, showTitle, title);
    }

    public static void navigateAppConfigActivity() {
        ARouter.getInstance().build(ROUTER_PATH_APP_CONFIG).navigation();
    }

    private static void navigateWeb(String path, String url, boolean showTitle, String title) {
        ARouter.getInstance().build(path)
                .withString(KEY_H5_URL, url)
                .withBoolean(KEY_IS_SHOW_TITLE, showTitle)
                .withString(KEY_H5_TITLE, title)
                .navigation();
    }
}
