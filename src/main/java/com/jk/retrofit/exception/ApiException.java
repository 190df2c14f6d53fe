package com.jk.retrofit.exception;

/**
 * A failed request as its listener sees it: the server's code and message, or CODE_NETWORK for a
 * request that got no usable answer.
 */
public class ApiException extends Exception {
    /**
     * For failures with no usable server answer; other codes are the server's own.
     */
    public static final int CODE_NETWORK = 1000;

    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage) {
        // The display message also becomes getMessage().
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
