package com.norvarel.qukan.lib.account;

/**
 * Told when a user logs in or out in the main process.
 */
public interface AccountChangeListener {

    /**
     * Registered through IAccountModule.registerStateChangeCallback.
     */
    void onAccountLogin();

    void onAccountLogout();
}
