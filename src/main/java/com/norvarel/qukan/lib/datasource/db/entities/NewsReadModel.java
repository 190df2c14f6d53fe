package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table news_read. */
public class NewsReadModel {
    /**
     * Primary key of news_read: one row per nid.
     */
    public String nid;
    public boolean read;
}
