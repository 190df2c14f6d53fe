/*
 * Marker message with no fields, signalling a logout.
 */
package com.sylelix.lib.event;

public class OnLogOutEvent {
    public OnLogOutEvent() {}
}
