package com.jk.lgxs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jk.lgxs.listener.AuthListener;
import com.jk.lgxs.listener.ShareListener;
import com.jk.lgxs.listener.WXLaunchCallback;
import com.jk.lgxs.share.IShareMedia;

/**
 * One platform's login and share; LoginXShare creates it with the platform's config.
 */
public abstract class SSOHandler {

    /**
     * Called once, right after construction and before any other call, with the platform's config.
     */
    public abstract void onCreate(Context context, PlatformConfig.Platform platform);

    public abstract boolean isInstall();

    /**
     * The answer comes through the listener; LoginXShare calls it only on a handler it found.
     */
    public abstract void authorize(Activity activity, AuthListener listener);

    public abstract void share(Activity activity, IShareMedia shareMedia, ShareListener listener);

    public abstract void launchMiniProgram(Activity activity, String miniappId, String extData, WXLaunchCallback wxLaunchCallback);

    /**
     * For platforms that answer through the calling activity's result; WeChat answers through its
     * own entry activity instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
