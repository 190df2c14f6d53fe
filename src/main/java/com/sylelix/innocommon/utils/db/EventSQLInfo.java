package com.sylelix.innocommon.utils.db;

/**
 * One stored row of the upload queue: its id and the JSON it holds.
 */
public class EventSQLInfo {
    /**
     * The row id that removeEventData and updateEventDataStateFail take.
     */
    private final long id;
    private final String envent_text;

    public EventSQLInfo(long id, String envent_text) {
        this.id = id;
        this.envent_text = envent_text;
    }

    public long getId() {
        return id;
    }

    public String getEnvent_text() {
        return envent_text;
    }
}
