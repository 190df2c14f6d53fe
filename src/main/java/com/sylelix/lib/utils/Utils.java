/*
 * Resolves the distribution channel once through the Walle channel reader and caches it, using a
 * fixed fallback id when no channel info is found.
 */
package com.sylelix.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

public class Utils {

    public static String CHANNEL = "";
    public static String getChannel(Context context) {
        // The public static CHANNEL is the cache, so an empty channel result or an outside reset
        // to empty makes the next call read it again.
        if (TextUtils.isEmpty(CHANNEL)) {
            ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context.getApplicationContext());
            if (channelInfo != null) {
                CHANNEL = channelInfo.getChannel();
            }else {
                CHANNEL = "55551604";
            }
        }
        return CHANNEL;
    }


}
