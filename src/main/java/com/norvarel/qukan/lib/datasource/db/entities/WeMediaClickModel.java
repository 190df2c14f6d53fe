package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table wemedia_click. */
public class WeMediaClickModel {
    /**
     * Primary key, so all clicks of one author share a single row.
     */
    public long authorId;
    public long clickTime;
}
