package com.sylelix.module.account.ui;

/**
 * Callbacks from BindMobilePresenter to a phone and SMS code screen.
 */
public interface IBindMobileView {
    void onLoginSuccess();

    /**
     * msg may be empty; LoginActivity then shows its own text.
     */
    void onLoginFailed(int errorCode, String msg);

    void onGetCodeSuccess();

    void onBindSuccess();

    void onBindFailed(int errorCode, String msg);
}
