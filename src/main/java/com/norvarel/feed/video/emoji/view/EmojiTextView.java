/*
 * Shows text with emoji shortcodes turned into image spans through EmojiManager.parse, sized by
 * the emojicon size read from XML attributes or, without attributes, by the text size. Every
 * setText call goes through the override, so both XML text and text set later at runtime are
 * parsed.
 */
package com.norvarel.feed.video.emoji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.view.LastLineNoSpaceTextView;
import com.norvarel.feed.video.emoji.EmojiManager;

public class EmojiTextView extends LastLineNoSpaceTextView {

    private int mEmojiconSize;
    private int mEmojiconAlignment;
    private int mTextStart = 0;
    private int mTextLength = -1;
    private boolean mUseSystemDefault = false;
    private int mEmojiconTextSize;

    public EmojiTextView(Context context) {
        super(context);
        init(null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Without attributes, the emoji size equals the current text size; for example, 42px text
        // gives 42px emoji.
        mEmojiconTextSize = (int) getTextSize();
        if (attrs == null) {
            mEmojiconSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.feed_Emojicon);
            // getDimension returns pixels and falls back to the text size when the attribute is
            // not set.
            mEmojiconSize = (int) a.getDimension(R.styleable.feed_Emojicon_comment_emojiconSize, getTextSize());
            mEmojiconAlignment = a.getInt(R.styleable.feed_Emojicon_comment_emojiconAlignment, DynamicDrawableSpan.ALIGN_BASELINE);
            mTextStart = a.getInteger(R.styleable.feed_Emojicon_comment_emojiconTextStart, 0);
            mTextLength = a.getInteger(R.styleable.feed_Emojicon_comment_emojiconTextLength, -1);
            mUseSystemDefault = a.getBoolean(R.styleable.feed_Emojicon_comment_emojiconUseSystemDefault, false);

            // Recycled right after reading, because the TypedArray must not be used after recycle.
            a.recycle();
        }
        // Java field setup runs after the superclass constructor, so any text applied during that
        // constructor was parsed while mEmojiconSize was still 0; setting it again parses it with
        // the real size.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text is passed through unchanged; any other text is flattened with
        // toString, which drops its existing spans, before it is parsed.
        text = TextUtils.isEmpty(text) ? text : EmojiManager.parse(text.toString(), mEmojiconSize);
        super.setText(text, type);
    }
}
