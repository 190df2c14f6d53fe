package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table news_list. */
public class DbNewsListModel {
    public String contentId;
    /**
     * Stored as 1 or 0 in is_video_list; it selects the list kind.
     */
    public boolean isVideoList;
    public long saveTime;
    public String data;
}
