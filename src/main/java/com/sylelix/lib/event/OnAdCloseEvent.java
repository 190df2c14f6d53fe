/*
 * Marker message with no fields, signalling that an ad closed.
 */
package com.sylelix.lib.event;

public class OnAdCloseEvent {

    public OnAdCloseEvent() {

    }

}
