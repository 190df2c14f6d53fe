/*
 * Callback through which the repository hands results back. It mirrors the view contract's three
 * methods, so the presenter forwards each call unchanged.
 */
package com.norvarel.feed.video.comment.listener;

import com.norvarel.feed.video.comment.model.CommentItemModel;

import java.util.List;

public interface ICommunityCommentRemote {
    void updateCommentData(List<CommentItemModel> data, boolean hasNextPage, boolean firstPage, String msg, String title);

    void loadEmptyComment(List<CommentItemModel> commentDatas, String msg, String title);

    void handleSendCommentData(CommentItemModel commentItemModel, String message, int statusCode, boolean isFromAddScore);
}
