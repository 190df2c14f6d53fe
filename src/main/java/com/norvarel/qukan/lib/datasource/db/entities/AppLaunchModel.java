package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table launches. */
public class AppLaunchModel {
    public long id;
    /**
     * May be null, since the uid column allows NULL.
     */
    public String uid;
    public long timestamp;
    public int dialogReasonId;
}
