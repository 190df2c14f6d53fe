/*
 * Opens cash screens through ARouter by path. The withdrawal screen opens directly with the
 * caller's "from" value when UserUtils reports a login; otherwise that same path and value go to
 * the login route. The coin detail screen opens with no login check.
 */
package com.sylelix.cash.export;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.lib.arouter.BaseRouterService;
import com.sylelix.lib.utils.UserUtils;

public class CashServiceUtil {
    public static void navigateCashActivity(String from) {
        if (UserUtils.isLogin()) {
            ARouter.getInstance().build("/cash/withdrawal")
                    .withString("from", from)
                    .navigation();
        } else {
            BaseRouterService.navigateLoginActivity(true,
                    "/cash/withdrawal", from);
        }
    }

    public static void navigateCoinDetailActivity() {
        ARouter.getInstance().build("/cash/coinDetail")
                .navigation();
    }
}
