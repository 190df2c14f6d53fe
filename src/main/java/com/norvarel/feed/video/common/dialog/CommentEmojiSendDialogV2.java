/*
 * Shows a bottom-anchored comment input that switches between the system soft keyboard and an
 * emoji board without making the area above the input jump. A global layout listener measures the
 * keyboard height from the window's visible frame into mSoftH, and the emoji board reuses that
 * value as its own height so both inputs fill the same space. Around each switch the placeholder
 * above the input is locked to its current pixel height, then released back to weight 1 after a
 * short delay. Every text change updates the send button's enabled state and colors, and a counter
 * measured against mLimitCount.
 */
package com.norvarel.feed.video.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.emoji.EmojiManager;
import com.norvarel.feed.video.emoji.widgets.EmojiKeyboard;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.ScreenUtil;

/**
 * Implements TextWatcher itself so afterTextChanged can detach and reattach this same listener
 * around its own updates.
 */
public class CommentEmojiSendDialogV2 extends BaseCommentSendDialog implements TextWatcher {

    private LinearLayout mAcommentLinEdt;
    private EditText emojiEditText;
    private TextView mTvCount;

    private ImageView mIvInputMode;
    private ImageView mIvInputVoice;
    private EmojiKeyboard mKeyboardEmoji;
    private View mPlaceHolder;

    /**
     * Last measured soft keyboard height in pixels, reset to 0 while no keyboard covers the
     * window; the emoji board is sized to this value.
     */
    private int mSoftH = 0;
    /**
     * Keyboard overlap from the previous layout pass, compared with mNowh so mSoftH changes only
     * when the overlap changes.
     */
    private int mOldh;
    private int mNowh;
    /**
     * Bottom of the visible frame on the first layout pass, taken as the no-keyboard baseline.
     */
    private int mScreenHeight;

    /**
     * Maximum trimmed length; beyond it sending is disabled and the counter switches to its error
     * style.
     */
    private int mLimitCount = 255;

    public CommentEmojiSendDialogV2(Context context) {
        super(context, true);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.feed_comment_dialog_emoji_input_bottom;
    }

    @Override
    protected void initViews() {
        // -1 is MATCH_PARENT for width and height, so the dialog fills the window and the
        // placeholder can absorb all height above the input.
        getWindow().setLayout(-1, -1);

        mIvInputMode = findViewById(R.id.iv_input_mode);
        mIvInputMode.setVisibility(View.GONE);
        mIvInputVoice = findViewById(R.id.iv_input_voice);
        mKeyboardEmoji = findViewById(R.id.input_emoji_board);
        mPlaceHolder = findViewById(R.id.place_holder);
        emojiEditText = findViewById(R.id.acomment_edt_comment);
        mAcommentLinEdt = findViewById(R.id.acomment_lin_edt);
        mTvCount = findViewById(R.id.tv_count);
        checkVoice();
        setDefaultHint();
        // Tapping the empty area above the input closes the dialog.
        mPlaceHolder.setOnClickListener(view -> dismiss());
        getWindow().
                getDecorView().
                getRootView().
                getViewTreeObserver().
                addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect r = new Rect();
                                getWindow()
                                        .getDecorView()
                                        .getWindowVisibleDisplayFrame(r);
                                if (mScreenHeight == 0) {
                                    mScreenHeight = r.bottom;
                                }
                                // With a baseline of 2000 and a frame bottom of 2000, no keyboard
                                // is present, so mSoftH resets to 0 and the input row is shown.
                                if (mScreenHeight == r.bottom) {
                                    mSoftH = 0;
                                    mAcommentLinEdt.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // With a baseline of 2000 and a frame bottom of 1200, mNowh is
                                // 800, which becomes mSoftH if the previous pass differed.
                                mNowh = mScreenHeight - r.bottom;
                                if (mOldh != -1) {
                                    if (mNowh != mOldh) {
                                        if (mNowh > 0) {
                                            mSoftH = mNowh;
                                        } else {
                                            // A non-positive overlap means the frame reaches at
                                            // least the baseline, so the placeholder is released
                                            // at once.
                                            unlockContentHeightDelayed(0);
                                        }
                                    }
                                }
                                mOldh = mNowh;
                            }
                        });

        mAcommentLinEdt.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (oldBottom != 0 && bottom != 0 && (oldBottom != bottom)) {
                            // Fires only when the input row moves up by more than a quarter of the
                            // root height, for example more than 500 on a 2000-pixel root. The
                            // listener then removes itself so it acts once.
                            if ((oldBottom - bottom) > (getWindow().getDecorView().getRootView().getHeight() / 4)) {
                                mAcommentLinEdt.setVisibility(View.VISIBLE);
                                mAcommentLinEdt.removeOnLayoutChangeListener(this);
                            }
                        }
                    }
                });
        // Locks the placeholder while the board hides and the keyboard opens, then releases it
        // after 100 ms so the content above does not jump.
        mEtComment.setOnClickListener(view -> {
            lockContentHeight();
            if (mKeyboardEmoji.isShown()) {
                mKeyboardEmoji.hideBoard();
            }
            KeyboardUtil.openSoftKeyboard(mEtComment);
            unlockContentHeightDelayed(100);
            mIvInputMode.setImageResource(R.mipmap.feed_comment_ic_input_emoji);
        });
        // A long press takes the same path as a tap; returning false lets the default long-press
        // handling still run.
        mEtComment.setOnLongClickListener(view -> {
            mEtComment.performClick();
            return false;
        });
        mKeyboardEmoji.setItemClickListener(new EmojiKeyboard.OnEmojiItemClickListener() {

            @Override
            public void onClick(String emoji) {
                // The delete item sends a backspace key event so the editor removes the character
                // before the cursor; any other item inserts EmojiManager.parse's result at the
                // cursor, sized to the edit text's text size.
                if (emoji.equals("/DEL")) {
                    mEtComment.dispatchKeyEvent(
                            new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else
                    mEtComment
                            .getText()
                            .insert(
                                    mEtComment.getSelectionStart(),
                                    EmojiManager.parse(emoji, emojiEditText.getTextSize()));
            }
        });
        mEtComment.addTextChangedListener(this);
        mIvInputMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the board is visible, it swaps back to the keyboard. Otherwise a placeholder
                // shorter than two-thirds of the device height gets the locked swap; for a
                // 2400-pixel device the threshold is 2400/3*2 = 1600. Taller placeholders show the
                // board directly at mSoftH.
                if (mKeyboardEmoji.getVisibility() == View.VISIBLE) {
                    mIvInputMode.setImageResource(R.mipmap.feed_comment_ic_input_emoji);
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed(100);
                } else {
                    mIvInputMode.setImageResource(R.mipmap.feed_comment_ic_input_keyboard);
                    if (mPlaceHolder.getHeight() < ScreenUtil.getDeviceHeight(getContext()) / 3 * 2) {
                        lockContentHeight();
                        showEmotionLayout();
                        unlockContentHeightDelayed(100);
                    } else {
                        mKeyboardEmoji.getLayoutParams().height = mSoftH;
                        mKeyboardEmoji.showBoard();
                    }
                }
            }
        });
    }

    private void setDefaultHint() {
        emojiEditText.setHint(" 我来说两句...");
    }

    @Override
    public void setHintText(String hintText) {
        if (null != emojiEditText) {
            emojiEditText.setHint(hintText);
        }
    }

    @Override
    public void setEmojiEditTextLength(int length) {
        if (emojiEditText != null) {
            // Replaces every existing filter with this single length filter.
            InputFilter[] inputFilters = {new InputFilter.LengthFilter(length)};
            emojiEditText.setFilters(inputFilters);
        }
    }


    /**
     * 显示表情布局
     */
    private void showEmotionLayout() {
        mIvInputMode.setImageResource(R.mipmap.feed_comment_ic_input_keyboard);
        // Closes the keyboard, then gives the board the keyboard's measured height so it takes the
        // same region.
        KeyboardUtil.closeSoftKeyboard(getContext(), mEtComment);
        mKeyboardEmoji.getLayoutParams().height = mSoftH;
        mKeyboardEmoji.showBoard();
    }

    /**
     * 隐藏表情布局
     *
     * @param showSoftInput 是否显示软件盘
     */
    private void hideEmotionLayout(boolean showSoftInput) {
        // isShown is true only when the board and all its ancestors are visible.
        if (mKeyboardEmoji.isShown()) {
            mKeyboardEmoji.setVisibility(View.GONE);
        }
        if (showSoftInput) {
            KeyboardUtil.openSoftKeyboard(mEtComment);
        }
    }

    /**
     * 锁定内容高度，防止跳闪
     */
    private void lockContentHeight() {
        // Swaps weight sizing for a fixed pixel height so the placeholder keeps its size while the
        // keyboard and board swap; unlockContentHeightDelayed undoes this.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPlaceHolder.getLayoutParams();
        params.height = mPlaceHolder.getHeight();
        params.weight = 0.0F;
        mPlaceHolder.requestLayout();
    }

    @Override
    public void onBackPressed() {
        // When the board is showing, back closes the input panels instead of dismissing the
        // dialog.
        if (mKeyboardEmoji.isShown()) {
            KeyboardUtil.closeSoftKeyboard(getContext(), mEtComment);
            if (mKeyboardEmoji.isShown()) {
                mKeyboardEmoji.hideBoard();
            }
            unlockContentHeightDelayed(0);
        } else {
            super.onBackPressed();
        }
        mIvInputMode.setImageResource(R.mipmap.feed_comment_ic_input_emoji);
    }

    /**
     * 释放被锁定的内容高度
     *
     * @param duration 延迟时间
     */
    private void unlockContentHeightDelayed(long duration) {
        // Posting to the edit text's queue defers the reset past the current call; height 0 with
        // weight 1 lets the placeholder take all leftover height again.
        mEtComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) mPlaceHolder.getLayoutParams());
                params.height = 0;
                params.weight = 1.0F;
                mPlaceHolder.requestLayout();
            }
        }, duration);
    }

    @Override
    public void dismiss() {
        // Hides the board before the base dismiss, logs any exception, and then always removes the
        // text listener; show() adds it again.
        try {
            mKeyboardEmoji.hideBoard();
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mEtComment.removeTextChangedListener(this);
    }

    @Override
    public void show() {
        super.show();
        // This first enabled state comes from the raw length; the block below sets it again after
        // the text is re-parsed.
        if (mEtComment.getText().length() >= 1) {
            mBtnSend.setEnabled(true);
        } else {
            mBtnSend.setEnabled(false);
        }
        mIvInputMode.setImageResource(R.mipmap.feed_comment_ic_input_emoji);
        mEtComment.addTextChangedListener(this);
        // Re-parses the current text with the current text size and moves the cursor to the end.
        String text = emojiEditText.getEditableText().toString();
        emojiEditText.setText(EmojiManager.parse(text, emojiEditText.getTextSize()));
        emojiEditText.setSelection(emojiEditText.getText().length());
        if (emojiEditText.getText().length() > 0) {
            mBtnSend.setEnabled(true);
        } else {
            mBtnSend.setEnabled(false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus while the board is hidden opens the keyboard after 200 ms.
        if (hasFocus && mKeyboardEmoji.getVisibility() == View.GONE) {
            mEtComment.postDelayed(() -> KeyboardUtil.openSoftKeyboard(mEtComment), 200);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Detaches itself during handling so nothing here re-enters this method; the listener is
        // attached again at the end.
        mEtComment.removeTextChangedListener(this);
        int length = editable.toString().trim().length();
        // True means sending is disabled: the trimmed text is empty or longer than the limit. For
        // example, 256 characters with a limit of 255 gives disabled.
        boolean enable = (editable.toString().trim().isEmpty()) || length > mLimitCount;
        if (enable) {
            mBtnSend.setEnabled(false);
        } else {
            mBtnSend.setEnabled(true);
        }
        // The background and text colors follow the same flag as the enabled state.
        mBtnSend.setBackgroundColor(Color.parseColor(enable ? "#F5F5F5" : "#00C882"));
        mBtnSend.setTextColor(Color.parseColor(enable ? "#D6D6D6" : "#ffffff"));
        updateInputCountStatus(length, length > mLimitCount);
        mEtComment.addTextChangedListener(this);
    }

    @Override
    public void isShowVoice(boolean isShow) {
        super.isShowVoice(isShow);
        checkVoice();
    }

    /**
     * Hides the voice button whatever value isShowVoice passed to the base class.
     */
    void checkVoice() {
        if (null != mIvInputVoice) {
            mIvInputVoice.setVisibility(View.GONE);
        }
    }

    private void updateInputCountStatus(int count, boolean error) {
        // For a count of 300 the label reads "300/255", and in error the first three characters
        // get the error color.
        String countStr = count + "/" + mLimitCount;
        if (error) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(countStr);
            ForegroundColorSpan mSpannableString1 = new ForegroundColorSpan(Color.parseColor("#FF6060"));
            spannableStringBuilder.setSpan(mSpannableString1, 0, String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvCount.setText(spannableStringBuilder);
        } else {
            mTvCount.setText(countStr);
        }
    }

    @Override
    public void setNickName(String deference) {
        super.setNickName(deference);
        if (mEtComment != null) {
            // An empty nickname restores the default hint.
            if (TextUtils.isEmpty(deference)) {
                setDefaultHint();
            }
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM | Gravity.LEFT;
    }

    @Override
    protected int getSoftInputMode() {
        // Adjust-resize shrinks the window for the keyboard, which the visible-frame measurement
        // in initViews depends on.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }
}
