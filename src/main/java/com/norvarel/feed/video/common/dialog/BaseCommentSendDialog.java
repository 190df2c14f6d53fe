/*
 * Holds a bottom-sheet style comment input dialog whose layout, gravity, soft-input mode and extra
 * views are supplied by subclasses. The constructor builds the whole window at once: it inflates
 * the subclass layout at full screen width, binds the input, send button and voice icon, and wires
 * the send action to the registered callback. Callers then prefill text or a reply hint, get send
 * and dismiss events through CommentSendDlgCallBack, and switch the send button through
 * addCommentSuccess, addCommentFail and addCommentHaveResult. The static factories return a
 * CommentEmojiSendDialogV2 built from the given activity.
 */
package com.norvarel.feed.video.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.view.RoundTextView;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qukan.dialog.AbsReportDialog;

public abstract class BaseCommentSendDialog extends AbsReportDialog {

    /**
     * The reply target ids supplied through setCommentData.
     */
    private String refMemberId, refCommentId, repliedCommentId;
    protected EditText mEtComment;

    protected RoundTextView mBtnSend;

    protected CommentSendDlgCallBack mCallBack;

    protected ImageView mIvInputVoice;
    private int mCmd;

    public static BaseCommentSendDialog getCommentDialog(Activity activity) {
        return getCommentSendDialog(activity);
    }

    public static BaseCommentSendDialog getCommentEmojiDialog(Activity activity, String hint, int maxTextLength) {
        BaseCommentSendDialog commentSendDialog = getCommentSendDialog(activity);
        commentSendDialog.setHintText(hint);
        // The hint and length limit are applied after construction, so they go through subclass
        // methods on views that already exist.
        commentSendDialog.setEmojiEditTextLength(maxTextLength);
        return commentSendDialog;
    }

    private static BaseCommentSendDialog getCommentSendDialog(Activity activity) {
        return new CommentEmojiSendDialogV2(activity);
    }

    protected abstract int getSoftInputMode();

    protected abstract int getLayoutResourceId();

    protected abstract int getGravity();

    /**
     * do something when dialog init views
     * <p>
     *
     */
    protected abstract void initViews();

    /**
     * 设置文本长度
     *
     * @param maxLength
     */
    protected abstract void setEmojiEditTextLength(int maxLength);

    protected abstract void setHintText(String hintText);

    /**
     * Default true; changed only through isShowVoice.
     */
    boolean needVoice = true;

    public BaseCommentSendDialog(Context context, boolean isDetailPage) {
        // A detail page gets the mask style, and any other page the action-sheet style. initDialog
        // runs inside this constructor, so the subclass's abstract methods run before the
        // subclass's own field initializers.
        super(context, isDetailPage ? R.style.feed_comment_MaskDialog : R.style.feed_comment_ActionSheetDialogStyle);
        //对话框尺寸自动屏幕适配屏幕宽度大小
        initDialog();
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after showing, because the input view belongs to a window that is
        // then visible.
        mEtComment.requestFocus();
    }

    public void addCommentHaveResult() {
        mBtnSend.setEnabled(true);
    }

    private void initDialog() {
        View v = LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), null);
        setContentView(v);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        // When there is no window, no views are bound and mEtComment stays null.
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ScreenUtil.getDeviceWidth(getContext());

            dialogWindow.setAttributes(params);
            dialogWindow.setGravity(getGravity());
            dialogWindow.setSoftInputMode(getSoftInputMode());

            mEtComment = (EditText) v.findViewById(R.id.acomment_edt_comment);
            mBtnSend = (RoundTextView) v.findViewById(R.id.acomment_btn_send);
            mIvInputVoice = v.findViewById(R.id.iv_input_voice);
            try {
                mBtnSend.setOnClickListener(v1 -> {
                    if (mCallBack != null) {
                        String content = mEtComment.getText().toString().trim();
                        // Trimmed input that is empty closes the dialog instead of sending; when
                        // no callback is set, a tap does nothing.
                        if (TextUtils.isEmpty(content)) {
                            dismiss();
                        } else {
                            mCallBack.onSendComment(v1, content);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // initViews runs only for layouts that contain the voice icon.
            if (mIvInputVoice != null) {
                initViews();
            }
        }
    }

    public void setComment(String comment) {
        if (null != mEtComment) {
            mEtComment.setText(comment);
            mEtComment.setSelection(mEtComment.getText().length());
        }
    }

    @Override
    public void dismiss() {
        KeyboardUtil.closeSoftKeyboard(getContext(), mEtComment);
        if (mCallBack != null) {
            // The callback receives the trimmed text still in the box, so a caller can keep a
            // draft.
            mCallBack.onDismiss(mEtComment.getText().toString().trim());
        }
        super.dismiss();
    }

    public void setNickName(String nickName, boolean isClearText) {
        if (isClearText) {
            mEtComment.setText("");
        }
        setNickName(nickName);
    }

    public void setNickName(String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            // An empty nickname falls to clearEditHint, which does nothing in this class unless a
            // subclass overrides it.
            mEtComment.setHint("回复：" + nickName);
        } else
            clearEditHint();
    }

    public void clearEditHint() {
    }

    public void setCommentData(String refCommentId, String refMemberId, String repliedCommentId) {
        this.refCommentId = refCommentId;
        this.refMemberId = refMemberId;
        this.repliedCommentId = repliedCommentId;
    }

    public void addCommentSuccess() {
        if (mEtComment != null) {
            mEtComment.setText("");
            mEtComment.setHint("");
            // Send stays disabled until addCommentFail or addCommentHaveResult enables it again.
            mBtnSend.setEnabled(false);
        }
    }

    public void addCommentFail() {
        if (mEtComment != null) {
            // Re-enables sending so the user can retry with the text still in the box.
            mBtnSend.setEnabled(true);
        }
    }

    public void setmCallBack(CommentSendDlgCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }


    /**
     * 评论输入框增加语音输入按钮
     *
     * @param needVoice 是否显示语音输入按钮
     */
    public void isShowVoice(boolean needVoice) {
        this.needVoice = needVoice;
    }

    public static BaseCommentSendDialog resetCommentDialog(BaseCommentSendDialog baseCommentDialog, String replyContent, String replyNickName) {
        // Existing reply text is restored with the cursor at its end; otherwise the box is cleared
        // and given a reply hint for the nickname.
        if (!TextUtils.isEmpty(replyContent)) {
            baseCommentDialog.setComment(replyContent);
        } else {
            baseCommentDialog.setNickName(replyNickName, true);
        }
        return baseCommentDialog;
    }


    public static String getCommentSuccessMsg() {
        return "评论成功";
    }
}
