/*
 * Immutable message telling subscribers whether a login attempt succeeded.
 */
package com.sylelix.lib.event;

public class LoginEvent {
    private boolean isLoginOk;
    public LoginEvent(boolean isLoginOk) {
        this.isLoginOk = isLoginOk;
    }

    public boolean isLoginOk() {
        return isLoginOk;
    }
}
