package com.sylelix.lib.widget.ticker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A number display; a new value replaces the old one at once, whatever the scrolling direction.
 */
public class TickerView extends AppCompatTextView {

    /**
     * DOWN is the only value, and no setting reads it.
     */
    public enum ScrollingDirection { DOWN }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * animate is ignored; the text is shown at once.
     */
    public void setText(String text, boolean animate) {
        setText(text);
    }

    /** Values show at once, so no direction applies. */
    public void setPreferredScrollingDirection(ScrollingDirection direction) {
    }
}
