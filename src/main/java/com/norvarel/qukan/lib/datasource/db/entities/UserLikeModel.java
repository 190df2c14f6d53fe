package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table like_list. */
public class UserLikeModel {
    /**
     * Autoincrement key; memberId and contentId may both be null.
     */
    public long id;
    public String memberId;
    public String contentId;
}
