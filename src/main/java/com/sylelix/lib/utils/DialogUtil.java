package com.sylelix.lib.utils;

import android.app.Activity;

import com.sylelix.lib.base.bean.BindsInfo;
import com.sylelix.lib.widget.CommonDialog;

import java.util.List;

public class DialogUtil {

    public interface PayDialogCallBack {
        /** payType: 1 Alipay, 2 WeChat, 3 QQ; isCash: the account is bound and the user confirmed the withdrawal, else binding is asked for. */
        void onDialogCallBack(int payType, boolean isCash);
    }

    /**
     * Confirms a withdrawal of amount to the account of payType, or, when no such account is bound,
     * offers to bind one.
     */
    public static void payDialog(Activity activity, PayDialogCallBack callBack, int payType, double amount) {
        boolean bound = false;
        List<BindsInfo> binds = UserUtils.getUserBinds();
        if (binds != null) {
            for (BindsInfo info : binds) {
                // One matching bind is enough; further matches change nothing.
                bound |= info.openType == payType;
            }
        }
        // A final copy, for the button lambda.
        final boolean isCash = bound;
        // Any payType other than 1 or 3 is labelled WeChat.
        String name = payType == 1 ? "支付宝" : payType == 3 ? "QQ" : "微信";
        // The amount goes in through %s, so 5.0 shows as "提现5.0元到支付宝". callBack runs only from the
        // top button.
        new CommonDialog.Builder()
                .titleTxt(isCash ? String.format("提现%s元到%s", amount, name) : "绑定" + name)
                .desTxt(isCash ? "确认提现到已绑定的" + name + "帐号" : "提现前请先绑定" + name + "帐号")
                .topBtnTxt(isCash ? "确认提现" : "去绑定")
                .topButtonClick(v -> callBack.onDialogCallBack(payType, isCash))
                .bottomBtnTxt("取消")
                .build(activity);
    }

    /** A notice with an icon and one button; onButton runs when it is tapped. */
    public static void showPermissionJumpToSetTip(Activity activity, int iconRes, String title, String content,
            String buttonText, Runnable onButton) {
        new CommonDialog.Builder()
                .iconResId(iconRes)
                .titleTxt(title)
                .desTxt(content)
                .topBtnTxt(buttonText)
                .topButtonClick(v -> onButton.run())
                .build(activity);
    }
}
