/*
 * Click callbacks for a comment row: a tap on any child view, or a reply to one comment.
 */
package com.norvarel.feed.video.comment.listener;

import android.view.View;

import com.norvarel.feed.video.comment.model.CommentItemModel;

public interface OnItemChildClickListener {

    void onChildViewClick(View v);

    void onReplyClick(CommentItemModel item);
}
