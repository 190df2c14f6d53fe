package com.norvarel.bridge;

import android.content.Context;

import com.norvarel.bridge.base.IH5Bridge;

/**
 * What the host app lends the bridge, looked up through QKServiceManager.
 */
public interface IBridgeProvider {

    Context getContext();

    IH5Bridge getH5bridge();

    String getNativeId();

    /**
     * The activity class the host uses for web pages of the given type.
     */
    Class getWebViewActivityClassForIntent(int type);
}
