package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table data_pv. */
public class DataPvModel {
    /**
     * Autoincrement key; each saved page view gets a new one.
     */
    public long id;
    public String pageSource;
    public String memberId;
    public String menuId;
    public String contentId;
    public long saveTime;
}
