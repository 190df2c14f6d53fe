/*
 * Keeps static caches of comment text that are shared across the process. Root comment text is
 * keyed by gid. Reply text is keyed by the reply id and stored together with the gid it belongs
 * to. A reader must pass both gid and id, so a cached reply comes back only for the gid it was
 * stored under.
 */
package com.norvarel.feed.video.utils;

import android.util.LongSparseArray;

/**
 * 缓存一级评论与二级回复评论的内容。
 */
public class FeedCacheDataManger {
    private static LongSparseArray<FeedSecondCommentCacheItem> feedSecondComment = new LongSparseArray<>();

    private static LongSparseArray<String> feedRootComment = new LongSparseArray<>();

    public static void addFeedRootCommentCache(long gid, String comment) {
        // append with an existing key replaces the text, so at most one root comment is cached per
        // gid.
        feedRootComment.append(gid, comment);
    }

    public static String getFeedRootComments(long gid) {
        return feedRootComment.get(gid, null);
    }

    public static void removeFeedRootCommentCache(long gid) {
        feedRootComment.remove(gid);
    }

    public static void addFeedNoRootCommentCache(long gid, long id, String comment) {
        FeedSecondCommentCacheItem item = new FeedSecondCommentCacheItem(gid, comment);
        feedSecondComment.append(id, item);
    }

    public static String getFeedNoRootComment(long targetGid, long targetId) {
        FeedSecondCommentCacheItem item = feedSecondComment.get(targetId, null);
        // A stored reply whose gid differs from targetGid counts as absent; for example, a reply
        // stored as (gid 7, id 42) and asked for as (8, 42) gives null.
        if (item != null && item.getGid() == targetGid) {
            return item.getComment();
        }
        return null;
    }

    /**
     * Removes from the reply cache the entry stored under this key, and replies are keyed by the
     * id given to addFeedNoRootCommentCache.
     */
    public static void removeFeedNoRootCommentCache(long gid) {
        feedSecondComment.remove(gid);
    }

    public static class FeedSecondCommentCacheItem {
        private long gid;
        private String comment;

        public long getGid() {
            return gid;
        }

        public String getComment() {
            return comment;
        }

        public FeedSecondCommentCacheItem(long gid, String comment) {
            this.gid = gid;
            this.comment = comment;
        }
    }

}
