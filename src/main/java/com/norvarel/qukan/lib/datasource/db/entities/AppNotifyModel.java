package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table app_notify_new. */
public class AppNotifyModel {
    /**
     * These field names differ from the column names notify_id and notify_locale_id.
     */
    public String msgId;
    public int notifyId;
}
