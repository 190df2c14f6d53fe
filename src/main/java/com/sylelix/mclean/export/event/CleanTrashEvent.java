/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.sylelix.mclean.export.event;

public class CleanTrashEvent {
    public CleanTrashEvent() {
    }
}
