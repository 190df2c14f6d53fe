/*
 * Adds to QKDialog the behaviour its subclasses share: a window animation, listener callbacks
 * around show, hide, dismiss and cancel, and text setters that also update the title, description
 * and button views. Subclasses assign tvTitle, tvDesc, tvPositive and tvNegative only after this
 * constructor returns. Until then the setters just store the value in the QKDialog field, which
 * the subclass reads when it fills its views.
 */
package com.norvarel.qkui.dialog;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norvarel.qkui.R;

public class QkBaseDialog extends QKDialog {

    protected TextView tvTitle;
    protected TextView tvDesc;
    protected TextView tvPositive;
    protected TextView tvNegative;


    /**
     * getWindow() can return null, so the animation is set only when a window exists.
     */
    public QkBaseDialog(Builder builder) {
        super(builder);
        Window window = getWindow();
        if (window!=null){
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    /**
     * The platform show runs first, then the base listener is called before the normal listener;
     * both fire when both are set.
     */
    @Override
    public void show() {
        super.show();
        if (iDialogBaseListener != null) {
            iDialogBaseListener.onShow();
        }
        if (iDialogNormalListener != null) {
            iDialogNormalListener.onShow();
        }
    }

    /**
     * Uses the same order as show: platform call first, then the base listener, then the normal
     * listener.
     */
    @Override
    public void hide() {
        super.hide();
        if (iDialogBaseListener != null) {
            iDialogBaseListener.onHide();
        }
        if (iDialogNormalListener != null) {
            iDialogNormalListener.onHide();
        }
    }

    /**
     * Both listeners are notified after the platform dismiss has run.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (iDialogBaseListener != null) {
            iDialogBaseListener.onDismiss();
        }
        if (iDialogNormalListener != null) {
            iDialogNormalListener.onDismiss();
        }
    }

    /**
     * Dialog.cancel() itself calls dismiss(), so cancelling reaches the dismiss callbacks above
     * before onCancel fires here.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (iDialogBaseListener != null) {
            iDialogBaseListener.onCancel();
        }
        if (iDialogNormalListener != null) {
            iDialogNormalListener.onCancel();
        }
    }

    /**
     * The view is filled from the field after super stores it, so the view and the field hold the
     * same text.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (tvTitle!= null)
            tvTitle.setText(this.title);
    }

    @Override
    public void setTitleAndGravity(CharSequence title, int titleGravity) {
        super.setTitleAndGravity(title, titleGravity);
        if (tvTitle!= null){
            tvTitle.setText(this.title);
            tvTitle.setGravity(this.titleGravity);
        }
    }

    /**
     * The colour is not kept in a field, so it only takes effect when tvTitle already exists.
     */
    @Override
    public void setTitleColor(int titleColor) {
        super.setTitleColor(titleColor);
        if (tvTitle != null){
            tvTitle.setTextColor(titleColor);
        }
    }

    @Override
    public TextView getTitleTextView() {
        return tvTitle;
    }

    @Override
    public void setDesc(CharSequence desc) {
        super.setDesc(desc);
        if (tvDesc != null)
            tvDesc.setText(this.desc);
    }

    @Override
    public void setDescAndGravity(CharSequence desc, int gravity) {
        super.setDescAndGravity(desc, gravity);
        if (tvDesc != null){
            tvDesc.setText(this.desc);
            tvDesc.setGravity(this.descGravity);
        }
    }

    @Override
    public void setDescTextColor(int descTextColor) {
        super.setDescTextColor(descTextColor);
        if (tvDesc != null)
            tvDesc.setTextColor(descTextColor);
    }

    @Override
    public TextView getDescTextView() {
        return tvDesc;
    }

    @Override
    public void setPositiveTxt(String positiveTxt) {
        super.setPositiveTxt(positiveTxt);
        if (tvPositive != null)
            tvPositive.setText(this.positiveTxt);
    }

    /**
     * Only delegates to the empty QKDialog method, so no view changes at this level.
     */
    @Override
    public void setPositiveBtnBgColor(int color) {
        super.setPositiveBtnBgColor(color);
    }

    @Override
    public TextView getPositiveTextView() {
        return tvPositive;
    }

    @Override
    public void setNegativeTxt(String negativeTxt) {
        super.setNegativeTxt(negativeTxt);
        if (tvNegative != null){
            tvNegative.setText(this.negativeTxt);
        }
    }

    @Override
    public void setNegativeBtnBgColor(int color) {
        super.setNegativeBtnBgColor(color);
    }

    @Override
    public TextView getNegativeTextView() {
        return tvNegative;
    }

    /**
     * Searches the views of the whole dialog window. It returns null when there is no window or
     * when no view has the id.
     */
    @Override
    public View getView(int viewId) {
        if (getWindow() == null){
            return null;
        }
        return getWindow().findViewById(viewId);
    }
}
