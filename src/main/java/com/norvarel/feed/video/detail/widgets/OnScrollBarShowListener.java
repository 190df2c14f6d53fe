/*
 * Single no-argument callback, registered through IDetailListView.setOnScrollBarShowListener.
 */
package com.norvarel.feed.video.detail.widgets;

public interface OnScrollBarShowListener {

    void onShow();
}
