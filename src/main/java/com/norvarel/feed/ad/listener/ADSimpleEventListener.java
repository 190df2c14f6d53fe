/*
 * Logs each ad event callback from the ad library at error level under the "AD.LOG" tag, appending
 * the failure message for failed events, and takes no other action.
 */
package com.norvarel.feed.ad.listener;

import com.elvenor.advlib.core.IMultiAdObject;
import com.norvarel.platform.log.LogUtils;

public class ADSimpleEventListener implements IMultiAdObject.ADEventListener {
    @Override
    public void onAdClick() {
        LogUtils.e("AD.LOG", "onAdClick");
    }

    @Override
    public void onAdFailed(String s) {
        LogUtils.e("AD.LOG", "adEventListener onAdFailed:" + s);
    }

    @Override
    public void onADExposed() {
        LogUtils.e("AD.LOG", "onADExposed");
    }
}
