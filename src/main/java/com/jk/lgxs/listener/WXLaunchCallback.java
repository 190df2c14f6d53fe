package com.jk.lgxs.listener;

/**
 * Hears the extMsg that a launched WeChat mini program hands back.
 */
public interface WXLaunchCallback {
    /**
     * Given to SSOHandler.launchMiniProgram; receives the mini program's extMsg.
     */
    void onWXLaunchMiniProgram(String extMsg);
}
