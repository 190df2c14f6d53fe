/*
 * Callback for visitor login: success, or failure with code and message.
 */
package com.sylelix.lib.api;

public interface LoginListener {

    void onLoginSuccess();

    void onLoginFail(int errCode, String errMsg);
}
