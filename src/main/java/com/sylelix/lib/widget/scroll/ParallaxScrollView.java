package com.sylelix.lib.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling page of the cash screen.
 */
public class ParallaxScrollView extends ScrollView {
    /**
     * This is the XML constructor only; it adds nothing to ScrollView.
     */
    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
