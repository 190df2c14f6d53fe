package com.norvarel.qkui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the qkui toasts and dialogs.
 */
public class QkTextView extends TextView {

    /**
     * Only the XML-inflation constructor exists, so code cannot create it from a context alone.
     */
    public QkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
