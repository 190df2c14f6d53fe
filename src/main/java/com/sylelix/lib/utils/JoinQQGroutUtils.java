package com.sylelix.lib.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sylelix.lib.bi.ConfigKeyTable;
import com.sylelix.lib.bi.ConfigUtil;

/**
 * The users' QQ group, as the server config names it (qqGroupNum, and qqGroupKey for joining).
 */
public class JoinQQGroutUtils {

    public static String getQQGroupNum() {
        return ConfigUtil.getConfigValueByKey(ConfigKeyTable.qqGroupNum);
    }

    /**
     * Opens QQ on the group's join page; without QQ it says so.
     */
    public static boolean joinQQGroup(Context context) {
        // The whole web link is encoded so it travels as the single url parameter of QQ's own
        // scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + Uri.encode("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k="
                + ConfigUtil.getConfigValueByKey(ConfigKeyTable.qqGroupKey))));
        // ActivityNotFoundException means no installed app handles the mqqopensdkapi scheme.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.showCustomToast(context, "未安装手机QQ或安装的版本不支持");
            return false;
        }
    }
}
