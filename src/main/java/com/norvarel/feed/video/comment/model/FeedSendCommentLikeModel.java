/*
 * Empty model type; it declares no fields or methods.
 */
package com.norvarel.feed.video.comment.model;

public class FeedSendCommentLikeModel {
}
