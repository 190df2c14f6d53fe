/*
 * Message for an ad failure, with a flag telling whether it is a limit error.
 */
package com.sylelix.lib.event;

public class OnAdErrorEvent {
    public boolean isLimitError;

    public OnAdErrorEvent(boolean isLimitError) {
        this.isLimitError = isLimitError;
    }
}
