package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table main_activity2. */
public class MainActivityModel {
    /**
     * memberId and aid together form the key: one row per user and aid.
     */
    public String memberId;
    public String aid;
    public String url;
    public String pic;
    public String cardPosition;
    public int cardType;
    public long startTime;
    public long lastShowTime;
    public long showTime;
    public long endTime;
    public int interval;
    /**
     * Stored in the column locale_count.
     */
    public int localCount;
    public int maxCount;
    public boolean hasFocus;
    public String act_small;
    public String act_big;
    public String button;
    public String nickname;
    public String avatar;
    public boolean isRead;
    public String cardCondition;
}
