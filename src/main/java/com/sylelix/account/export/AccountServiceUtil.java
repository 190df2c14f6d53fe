package com.sylelix.account.export;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.lib.base.BaseFragment;
import com.sylelix.lib.base.router.BaseServiceUtil;

/**
 * @des: Account模块对外的路由跳转
 */
public class AccountServiceUtil extends BaseServiceUtil {

    /**
     * The result is cast to BaseFragment, so the route must resolve to a BaseFragment or the cast
     * throws.
     */
    public static BaseFragment navigateAccountFragment() {
        BaseFragment fragment = (BaseFragment) ARouter.getInstance()
                .build("/account/fragment")
                .navigation();
        return fragment;
    }

    public static BaseFragment navigateAccountVerifyFragment() {
        BaseFragment fragment = (BaseFragment) ARouter.getInstance()
                .build("/account/verify")
                .navigation();
        return fragment;
    }

    public static void navigateLoginActivity() {
        ARouter.getInstance()
                .build("/account/login")
                .navigation();
    }

    public static void navigateAccountInfoActivity() {
        ARouter.getInstance()
                .build("/account/info")
                .navigation();
    }

    public static void navigateCancellationActivity() {
        ARouter.getInstance()
                .build("/account/cancellation")
                .navigation();
    }

    public static void navigateLogoffActivity() {
        ARouter.getInstance()
                .build("/account/logoff")
                .navigation();
    }

    /**
     * This opens a route in the setting group, not account. It passes the "permission settings"
     * title under KEY_INPUTSWITCH_TITLE.
     */
    public static void navigatePermissionSettingActivity() {
        ARouter.getInstance()
                .build("/setting/second")
                .withString("KEY_INPUTSWITCH_TITLE", "权限设置")
                .navigation();
    }
}
