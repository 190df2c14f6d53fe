/*
 * Declares an empty model with no fields or methods.
 */
package com.norvarel.feed.video.detail.model;

public class SendLikeEventResponseModel  {
}
