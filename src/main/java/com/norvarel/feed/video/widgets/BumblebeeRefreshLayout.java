package com.norvarel.feed.video.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The feed's pull-to-refresh and load-more container.
 */
public class BumblebeeRefreshLayout extends SmartRefreshLayout {

    public BumblebeeRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Used when the layout is inflated from XML, which passes its attributes here.
     */
    public BumblebeeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
