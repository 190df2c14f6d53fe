package com.norvarel.feed.video.comment.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of comments (800001): the comments, the cursor of the next page and whether there is one.
 */
public class CommentListModel {

    /**
     * Filled by Gson by field name; null when "list" is missing.
     */
    @SerializedName("list")
    private List<CommentItemModel> list;

    @SerializedName("cursor")
    private String cursor;

    /**
     * A missing "has_more" leaves false, so no further page is asked for.
     */
    @SerializedName("has_more")
    private boolean hasMore;

    public List<CommentItemModel> getList() {
        return list;
    }

    public String getCursor() {
        return cursor;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
