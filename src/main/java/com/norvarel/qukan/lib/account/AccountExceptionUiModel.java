package com.norvarel.qukan.lib.account;

/**
 * An account request's failure as the UI shows it: the server's code and message.
 */
public class AccountExceptionUiModel {

    public int code;
    public String message;

    /**
     * Package-private, so only the account package builds these; other callers only read the
     * fields.
     */
    static AccountExceptionUiModel create(int code, String message) {
        AccountExceptionUiModel model = new AccountExceptionUiModel();
        model.code = code;
        model.message = message;
        return model;
    }
}
