package com.norvarel.qukan.ui.refresh;

/**
 * Told of a two-level header's pull: 1 pulling, 2 release to refresh, 3 refreshing, 4 release to
 * the second floor, 5 second floor opened.
 */
public interface OnRefreshStateListener {

    void onRefreshStateChanged(int state, boolean isTwoLevel);
}
