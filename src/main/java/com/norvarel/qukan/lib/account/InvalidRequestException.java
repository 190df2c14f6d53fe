package com.norvarel.qukan.lib.account;

/**
 * A reply with a non-zero code; the message is AccountExceptionHelper's JSON of code and text.
 */
public class InvalidRequestException extends Exception {

    /**
     * getMessage returns this JSON, not text for display.
     */
    public InvalidRequestException(String message) {
        super(message);
    }
}
