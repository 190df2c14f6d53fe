/*
 * Fits a platform ProgressDialog into the dialog manager's rules. The outer object inherits
 * ForceDialog's priority and conflict handling, while showing, text, cancel flags and dismissal
 * all go to an inner ProgressDialog; no method here shows the outer object's own window. Dismissal
 * of the inner dialog is routed through mCusDismissListener into BaseDialog's wrapper together
 * with the outer instance, so manager listeners see this object rather than the inner one.
 */
package com.norvarel.qukan.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.norvarel.qukan.pop.DialogManager;

public class CusProgressDialog extends ForceDialog {
    private ProgressDialog progressDialog;

    /**
     * Passes this rather than the inner dialog, because the wrapper only notifies manager
     * listeners for a DialogConstraintImp and the inner ProgressDialog is not one.
     */
    private DialogInterface.OnDismissListener mCusDismissListener = dialog -> {
        mRealDismissListener.onDismiss(CusProgressDialog.this);
    };

    public static CusProgressDialog show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, false);
    }

    public static CusProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }

    public static CusProgressDialog show(Context context, CharSequence title,
                                         CharSequence message, boolean indeterminate,
                                         boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    /**
     * Shows through DialogManager rather than directly, so context must be an Activity; the cancel
     * listener goes straight to the inner dialog.
     */
    public static CusProgressDialog show(Context context, CharSequence title,
                                         CharSequence message, boolean indeterminate,
                                         boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CusProgressDialog dialog = new CusProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.progressDialog.setOnCancelListener(cancelListener);
        DialogManager.showDialog((Activity) context, dialog);
        return dialog;
    }

    public CusProgressDialog(@NonNull Context context) {
        // Theme 0 is passed to both dialogs, which makes the platform use its default dialog
        // theme.
        this(context, 0);
    }

    public CusProgressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        progressDialog = new ProgressDialog(context, themeResId);
    }

    public void setIndeterminate(boolean indeterminate) {
        progressDialog.setIndeterminate(indeterminate);
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        progressDialog.setOnKeyListener(onKeyListener);
    }

    @Override
    public void setTitle(CharSequence title) {
        progressDialog.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        progressDialog.setMessage(message);
    }

    @Override
    public void show() {
        // Bypasses BaseDialog.show, so isHide is not cleared and no show is reported here.
        progressDialog.show();
    }

    @Override
    public void cancel() {
        progressDialog.cancel();
    }

    @Override
    public void dismiss() {
        progressDialog.dismiss();
    }

    @Override
    public void hide() {
        // Calls super so that isHide becomes true and the hide is reported, then hides the inner
        // dialog, which is the one actually visible.
        super.hide();
        progressDialog.hide();
    }

    @Override
    public boolean isShowing() {
        return progressDialog.isShowing();
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The inner dialog gets the forwarding listener. BaseDialog.addOnDismissListener also
        // calls this method, and that is how manager listeners learn of the inner dialog's
        // dismissals.
        progressDialog.setOnDismissListener(mCusDismissListener);
        this.mOutDismissListener = listener;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        progressDialog.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void setCancelable(boolean flag) {
        progressDialog.setCancelable(flag);
    }
}
