/*
 * Static shortcuts that open setting, about, second-level setting and account screens through
 * ARouter paths, with no result returned.
 */
package com.sylelix.msetting.export;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.msetting.export.router.SettingRouterTable;

public class SettingServiceUtil extends BaseServiceUtil {

    public static void navigateSettingActivity() {
        ARouter.getInstance()
                .build("/setting/main")
                .navigation();
    }

    public static void navigateAboutActivity() {
        ARouter.getInstance()
                .build(SettingRouterTable.ROUTER_PATH_ABOUT)
                .navigation();
    }

    public static void navigateSecondSettingActivity(String title) {
        ARouter.getInstance()
                .build(SettingRouterTable.ROUTER_PATH_SETTING_SECOND)
                .withString("KEY_INPUTSWITCH_TITLE", title)
                .navigation();
    }

    public static void navigateAccountSettingActivity() {
        ARouter.getInstance()
                .build("/account/setting")
                .navigation();
    }

}
