package com.sylelix.lib.utils;

import com.sylelix.lib.base.bean.LoginExtInfo;

/**
 * Hears a completed third-party login (BindUtil.otherLogin).
 */
public interface OnOtherLoginListener {
    /**
     * Runs once per completed login; info carries the platform's code as accessToken.
     */
    void onComplete(LoginExtInfo info);
}
