/*
 * No-op load listener: both callbacks have empty bodies, so it can be passed where a load result
 * needs no handling.
 */
package com.norvarel.feed.ad.listener;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.IMultiAdObject;

public class ADSimpleLoadListener implements AdRequestParam.ADLoadListener {
    @Override
    public void onADLoaded(IMultiAdObject iMultiAdObject) {

    }

    @Override
    public void onAdFailed(String s) {

    }
}
