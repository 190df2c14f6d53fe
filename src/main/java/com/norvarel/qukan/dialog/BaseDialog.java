/*
 * Adds the contract DialogManager works with to the reporting dialog: visibility tracking,
 * listener fan-out, conflict handling and moving to a new Activity. Through setOnDismissListener
 * the platform is given only mRealDismissListener, which calls the caller's own listener and then
 * each listener the manager registered through addOnDismissListener. showReal either shows this
 * instance or asks the subclass for a copy bound to the new context and hands that copy to
 * DialogManager, with buildNews carrying the listeners over. fightResult lets the outcome of a
 * conflict hide or cancel this dialog.
 */
package com.norvarel.qukan.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.qukan.pop.DialogConstraintImp;
import com.norvarel.qukan.pop.DialogManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog extends AbsReportDialog implements DialogConstraintImp {
    public Context mContext;
    public BaseDialogCallBack baseDialogCallBack;
    /**
     * True until show runs and set true again by hide; dismiss and cancel leave it unchanged.
     */
    private boolean isHide = true;
    private List<DialogConstraintImp.OnDismissListener> mManagerDismissListeners;
    protected DialogInterface.OnDismissListener mOutDismissListener;
    protected DialogInterface.OnDismissListener mRealDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mOutDismissListener != null) {
                mOutDismissListener.onDismiss(dialog);
            }
            // mContext is cast to Activity here, so once a manager listener exists, a dialog built
            // on a non-Activity context fails at dismiss.
            if (null != mManagerDismissListeners && !mManagerDismissListeners.isEmpty() && dialog instanceof DialogConstraintImp) {
                for (int i = 0; i < mManagerDismissListeners.size(); i++) {
                    mManagerDismissListeners.get(i).onDismiss((Activity) mContext, (DialogConstraintImp) dialog);
                }
            }
        }
    };


    public BaseDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    public void addOnDismissListener(DialogConstraintImp.OnDismissListener dismissListener) {
        if (mManagerDismissListeners == null) {
            mManagerDismissListeners = new ArrayList<>();
        }

        if (!mManagerDismissListeners.contains(dismissListener)) {
            mManagerDismissListeners.add(dismissListener);
        }

        // Re-registers the wrapper so manager listeners fire even if no outside listener was ever
        // set; passing the current outside listener keeps it in place.
        setOnDismissListener(mOutDismissListener);
    }

    @Override
    public void removeCusDismissListener(DialogConstraintImp.OnDismissListener dismissListener) {
        if (mManagerDismissListeners != null) {
            mManagerDismissListeners.remove(dismissListener);
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The platform always sees the wrapper; the caller's listener, possibly null, is only
        // stored and is called from the wrapper.
        super.setOnDismissListener(mRealDismissListener);
        this.mOutDismissListener = listener;
    }

    @Override
    public void hide() {
        super.hide();
        isHide = true;
    }

    @Override
    public boolean isHide() {
        return isHide;
    }

    @Override
    public void showReal(Context newContext) {
        // With the same context this instance is shown again. Otherwise a subclass-built copy
        // replaces this one in DialogManager; a null copy leaves both dialogs untouched and only
        // logs a warning.
        if (newContext == mContext) {
            show();
        } else {
            DialogConstraintImp dialogConstraintImp = buildReal(newContext);
            if (dialogConstraintImp == null) {
                Logger.w("************build news one failed************");
            } else {
                DialogManager.getInstance().removeDialog(this);
                DialogManager.showDialog((Activity) newContext, dialogConstraintImp);
            }
        }
    }

    @Override
    public void cancelReal() {
        cancel();
    }

    protected void buildNews(BaseDialog baseDialog) {
        // The list is shared by reference rather than copied, so later adds or removes on either
        // dialog affect both.
        baseDialog.mManagerDismissListeners = mManagerDismissListeners;
        if (mOutDismissListener != null) {
            baseDialog.setOnDismissListener(mOutDismissListener);
        }
    }

    @Override
    @Deprecated
    public void show() {
        // The flag is cleared before super.show(), so it reads as shown even if show throws and
        // the exception is swallowed.
        isHide = false;
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fightResult(int level) {
        // Level 3 cancels and level 1 hides, each only while the dialog is showing; any other
        // level, such as 2, leaves this dialog as it is.
        switch (level) {
            case 3:
                if (isShowing()) {
                    cancel();
                }
                break;

            case 1:
                if (isShowing()) {
                    hide();
                }
                break;
        }
    }

    public void setBaseDialogCallBack(BaseDialogCallBack baseDialogCallBack) {
        this.baseDialogCallBack = baseDialogCallBack;
    }

    public interface BaseDialogCallBack {
        /**
         * 确认按钮
         */
        void confirm();

        /**
         * 取消按钮
         */
        void cancel();
    }
}
