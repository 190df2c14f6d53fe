/*
 * Supplies the load-more footer for the adapter library's lists: it names the
 * feed_common_load_more layout and the views inside it that the base LoadMoreView switches between
 * for the loading, load-failed and load-ended states.
 */
package com.norvarel.feed.video.collectionTab.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.norvarel.feed.video.R;

public class MyLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.feed_common_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.loadmore_loading_layout;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.loadmore_load_fail_icon;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.loadmore_load_status_text;
    }
}
