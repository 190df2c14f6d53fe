package com.sylelix.module.cash.ui;

import com.sylelix.module.cash.getcash.CashActivity;

public class PopWindowsAppUtils {

    /** The not-enough-coins popup of the cash screen. */
    public static void showNoGlodChange(CashActivity activity) {
        // CashNoGoldDialog is an inner class of CashActivity, so it is created through the
        // activity instance.
        activity.new CashNoGoldDialog(activity).show();
    }
}
