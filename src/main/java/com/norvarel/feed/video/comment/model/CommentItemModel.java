/*
 * Holds one comment as Gson parses it from the server's snake_case JSON, together with its nested
 * replies and some client-only display flags. Like status is stored as an int and exposed as a
 * boolean. The reply count lives in totalCountChildComments: setChildComments resets it to the
 * list size, and the add methods raise it. Every instance reports the same recycler item type,
 * taken from a shared static.
 */
package com.norvarel.feed.video.comment.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.feed.video.common.model.FeedCommonMutilItemEntity;
import com.norvarel.feed.video.utils.FeedLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentItemModel extends FeedCommonMutilItemEntity implements Serializable {

    /**
     * Server like_status values. isLike treats any value other than UNLIK as liked, so an
     * unexpected 2 still reads as liked.
     */
    private static final int UNLIK = 0;
    private static final int LIKE = 1;
    public static final int FEED_COMMENT_NOT_SHOW_ALL_COMMENTS = 0;
    public static final int FEED_COMMENT_SHOW_ALL_COMMENTS = 1;

    // 0 有内容的
    public static final int STYLE_HAS_CONTENT = 0;
    // 1 空评论
    public static final int STYLE_EMPTY = 1;

    /**
     * This is static and non-final, and getItemType reads it, so assigning it changes the item
     * type of every instance at once.
     */
    public static int COMMENT_RECYCLER_ITEM_TYPE = 2;

    private int itemViewType = STYLE_HAS_CONTENT;

    private boolean showLookMore;
    private boolean disableComment;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public boolean isLike() {
        return likeStatus != UNLIK;
    }

    /**
     * Writes only LIKE or UNLIK, so passing a status through setLike reduces any other server
     * value to one of these two.
     */
    public void setLike(boolean like) {
        if (like) {
            likeStatus = LIKE;
        } else {
            likeStatus = UNLIK;
        }
    }

    public long getCommentId() {
        return commentId;
    }

    public boolean isForceRefreshComment() {
        return forceRefreshComment;
    }

    public void setForceRefreshComment(boolean forceRefreshComment) {
        this.forceRefreshComment = forceRefreshComment;
    }

    public int getChildCommentsAddSize() {
        return childCommentsAddSize;
    }

    public void setChildCommentsAddSize(int childCommentsAddSize) {
        this.childCommentsAddSize = childCommentsAddSize;
    }

    /**
     * Returns the shared static rather than itemViewType, so the multi-item list sees one type for
     * every comment.
     */
    @Override
    public int getItemType() {
        return COMMENT_RECYCLER_ITEM_TYPE;
    }

    @SerializedName("avatar")
    private String avatar;
    @SerializedName("city")
    private String city;
    @SerializedName("biz_id")
    private String bizId;
    @SerializedName("biz_type")
    private int bizType;
    @SerializedName("comment_id")
    private long commentId;
    @SerializedName("member_id")
    private long memberId;
    @SerializedName("content")
    private String content;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("nickname")
    private String nickName;
    @SerializedName("like_status")
    private int likeStatus;
    /**
     * Nested replies, in the same shape as the parent comment.
     */
    @SerializedName("list")
    private List<CommentItemModel> childComments;
    /**
     * Reply total from the server; setChildComments and the add methods overwrite or adjust it
     * locally.
     */
    @SerializedName("total_count")
    private int totalCountChildComments;

    private boolean forceRefreshComment;
    /**
     * addChildComments sets this to 1 rather than incrementing it, so repeated adds still read as
     * 1 until a caller resets it.
     */
    private int childCommentsAddSize = 0;



    public List<CommentItemModel> getChildComments() {
        return childComments;
    }

    /**
     * Replaces the replies and resets the total to the list size, discarding any server
     * total_count. For example, a list of 3 replies that arrived with total_count 40 leaves the
     * total at 3, and a null list leaves it at 0.
     */
    public void setChildComments(List<CommentItemModel> childComments) {
        this.childComments = childComments;
        int size = 0;
        if (childComments == null) {
            totalCountChildComments = 0;
        } else {
            size = childComments.size();
            totalCountChildComments = childComments.size();
        }
        FeedLog.log("@" + hashCode() + "add:" + (childComments == null ? 0 : childComments.hashCode()) + "size:" + size, this);

    }

    public String getCity() {
        return city;
    }

    public int getTotalCountChildComments() {
        return totalCountChildComments;

    }

    /**
     * Adjusts only the counter, not the list. Starting from a total of 3, adding a page of 5 gives
     * a total of 8 whatever the list itself holds.
     */
    public void addTotalCountChildComments(int size) {
        totalCountChildComments = totalCountChildComments + size;
        FeedLog.log("@" + hashCode() + "add size:" + size + "size:" + childComments.size(), this);
    }

    /**
     * Null items are ignored. Otherwise the list is created on first use, the item is appended and
     * the total rises by one, so 3 becomes 4.
     */
    public void addChildComments(CommentItemModel item) {
        if (item == null) return;
        if (childComments == null) {
            childComments = new ArrayList<>();
        }
        childComments.add(item);
        totalCountChildComments++;
        childCommentsAddSize = 1;
    }

    /**
     * Copies only create time, nickname, avatar, like status and content. Ids, counts, city,
     * replies and display flags keep their defaults in the copy, so getCommentId on it returns 0.
     */
    public static CommentItemModel copy(CommentItemModel commentItemModel) {
        CommentItemModel commentItemModelCopy = new CommentItemModel();
        commentItemModelCopy.createTime = commentItemModel.createTime;
        commentItemModelCopy.nickName = commentItemModel.nickName;
        commentItemModelCopy.avatar = commentItemModel.avatar;
        commentItemModelCopy.likeStatus = commentItemModel.likeStatus;
        commentItemModelCopy.content = commentItemModel.content;
        return commentItemModelCopy;
    }

    public boolean isShowLookMore() {
        return showLookMore;
    }

    public void setShowLookMore(boolean showLookMore) {
        this.showLookMore = showLookMore;
    }

    public boolean isDisableComment() {
        return disableComment;
    }

    public void setDisableComment(boolean disableComment) {
        this.disableComment = disableComment;
    }
}
