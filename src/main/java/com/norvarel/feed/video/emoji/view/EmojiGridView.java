/*
 * Stretches a GridView to the full height of its rows when its layout height is wrap_content, so
 * every cell is measured and shown and no scrolling happens inside the grid.
 */
package com.norvarel.feed.video.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class EmojiGridView extends GridView {

    public EmojiGridView(Context context) {
        super(context);
    }

    public EmojiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap-content height: measure all rows so the grid does not scroll inside its parent
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // The mode is kept in the top two bits of a MeasureSpec, so the largest size that fits
            // is MAX_VALUE shifted right by two; AT_MOST with that bound lets the grid report its
            // full content height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
