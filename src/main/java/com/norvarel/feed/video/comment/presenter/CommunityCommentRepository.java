/*
 * Builds comment requests through HttpUtils, tagged 800001 for the list, 800010 for sending and
 * 800011 for likes, and turns list and send responses into ICommunityCommentRemote calls. Paging
 * state is the single cursor field: getCommentsData clears it, each successful list response
 * replaces it, and loadMoreCommentList reuses it. Each request carries its own FeedCommentListener
 * holding that request's context, and onResponse dispatches on the tag.
 */
package com.norvarel.feed.video.comment.presenter;

import android.text.TextUtils;

import com.norvarel.feed.video.comment.listener.ICommunityCommentRemote;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.feed.video.comment.model.CommentListModel;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityCommentRepository {

    private ICommunityCommentRemote mCallBack;

    /**
     * Null or empty means the next list request asks for the first page, and its result is
     * reported with firstPage true.
     */
    private String cursor;


    public CommunityCommentRepository(ICommunityCommentRemote callback) {
        this.mCallBack = callback;
    }

    public void getCommentsData(long gid, long commentId, int tab) {
        cursor = null;
        getCommentList(gid, commentId, tab);
    }

    /**
     * With a null cursor this fetches the first page, the same as getCommentsData.
     */
    public void loadMoreCommentList(long gid, long commentId, int tab) {
        getCommentList(gid, commentId, tab);
    }

    /**
     * The listener keeps the comment text, position and root flag so the response handler can
     * return them with the result.
     */
    public void sendCommentsData(long gid, long commentId, int tab, String comment, int position, boolean isRootComment) {
        NameValueUtils nameValueUtils = Utils.getCommonFeedRequestParameters()
                .append("gid", gid).append("tab", tab)
                .append("comment_id", commentId)
                .append("comment", comment);
        HttpUtils.getSingleType(FeedConfig.getApplication(), 800010,
                nameValueUtils.build(), new FeedCommentListener(comment, position, isRootComment));
    }
    /**
     * Uses the no-argument listener. onResponse ignores tag 800011, so the outcome of a like is
     * never reported back.
     */
    public void sendLikeEvent(long gid, long commentId, int tab, boolean isLike) {
        NameValueUtils nameValueUtils = Utils.getCommonFeedRequestParameters()
                .append("gid", gid)
                .append("tab", tab)
                .append("comment_id", commentId)
                .append("op", isLike ? "like" : "dislike");
        HttpUtils.getSingleType(FeedConfig.getApplication(), 800011,
                nameValueUtils.build(), new FeedCommentListener());
    }

    private void getCommentList(long gid, long commentId, int tab) {

        NameValueUtils nameValueUtils = Utils.getCommonFeedRequestParameters()
                .append("gid", gid)
                .append("tab", tab)
                .append("cursor", cursor)
                .append("tab", tab);
        // A commentId of 0 leaves comment_id out of the request entirely.
        if (commentId != 0) {
            nameValueUtils.append("comment_id", commentId);
        }

        HttpUtils.getSingleType(FeedConfig.getApplication(),
                800001, nameValueUtils
                        .build(), new FeedCommentListener(commentId));
    }

    /**
     * A failure, a non-zero code or a null body each report an empty list with hasNextPage and
     * firstPage false, and they leave the cursor unchanged.
     */
    private void handleGetCommentData(boolean isSuccess, int code, Object object, long commentId) {
        ArrayList<CommentItemModel> curData = new ArrayList<>();

        if (!isSuccess || code != 0 || object == null) {
            if (mCallBack != null) {
                mCallBack.updateCommentData(curData, false, false, "", "");
            }
            return;
        }
        CommentListModel commentListModel = (CommentListModel) object;
        List<CommentItemModel> dataList = commentListModel.getList();
        // An empty first page is reported the same way. An empty later page falls through and is
        // passed on as it is, with the server's hasMore.
        if ((dataList == null || dataList.size() == 0) && TextUtils.isEmpty(cursor)) {
            if (mCallBack != null) {
                mCallBack.updateCommentData(curData, false, false, "", "");
            }
            return;
        }

        if (dataList != null) {
            preHandleResult(commentListModel,commentId);
        }

        // Read before the cursor is overwritten. With cursor null, a response carrying cursor
        // "abc" reports firstPage true and stores "abc" for the next call.
        boolean isFirstPage = TextUtils.isEmpty(cursor);
        cursor = commentListModel.getCursor();
        if (mCallBack != null) {
            mCallBack.updateCommentData(dataList, commentListModel.hasMore(), isFirstPage, "", "");
        }
    }

    private void preHandleResult(CommentListModel commentListModel, long commentId) {
        commentListModel.getList();
    }


    /**
     * A failure reaches the view as a null comment.
     */
    private void handleSendCommentData(boolean isSuccess, int code, Object object, String comment, int position, boolean isRootComment) {
        // The position goes in the callback's statusCode slot and the root flag in its
        // isFromAddScore slot.
        if (!isSuccess || code != 0 || object == null) {
            if (mCallBack != null) {
                mCallBack.handleSendCommentData(null, comment, position, isRootComment);
            }
            return;
        }

        if (mCallBack != null) {
            mCallBack.handleSendCommentData((CommentItemModel) object, comment, position, isRootComment);
        }
    }

    /**
     * Once the callback is cleared, any response still delivered finds mCallBack null and stops at
     * the null checks.
     */
    public void release() {
        if (mCallBack != null) {
            mCallBack = null;
        }

        HttpUtils.cancel(800001);
        HttpUtils.cancel(800010);
        HttpUtils.cancel(800011);
    }


    /**
     * One instance per request. Only the fields its constructor sets are filled; the rest keep
     * their defaults, such as commentId 0.
     */
    public class FeedCommentListener implements HttpUtils.ResponseListener {
        private long commentId;
        private String comment;
        private int position;
        private boolean isRootComment;


        public FeedCommentListener() {

        }

        public FeedCommentListener(long commentId) {
            this.commentId = commentId;
        }

        public FeedCommentListener(String comment, int position, boolean isRootComment) {
            this.comment = comment;
            this.position = position;
            this.isRootComment=isRootComment;
        }


        @Override
        public void onResponse(boolean isSuccessful, int code, int tag, String origin, Object object) {
            // Any other tag, including 800011, is ignored.
            if (tag == 800010) {
                handleSendCommentData(isSuccessful, code, object, comment, position, isRootComment);
            } else if (tag == 800001) {
                handleGetCommentData(isSuccessful, code, object, commentId);
            }
        }
    }
}
