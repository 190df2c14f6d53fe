package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table user_action. */
public class UserActionModel {
    /**
     * Autoincrement key of user_action; uid and metric may be null.
     */
    public long id;
    public String uid;
    public String metric;
    public long time;
    public int year;
    public int month;
    public int day;
    public String data;
}
