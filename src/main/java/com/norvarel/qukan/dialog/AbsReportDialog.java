/*
 * Gives the platform Dialog the same reporting as the AppCompat variant. show records the
 * subclass's simple name as shown, and dismiss, hide and cancel each record it as dismissed after
 * the framework call returns.
 */
package com.norvarel.qukan.dialog;

import android.app.Dialog;
import android.content.Context;

import com.norvarel.qukan.report.exit.ExitRateReport;

/**
 * 弹框基类 - 进行统计
 */
public abstract class AbsReportDialog extends Dialog {

    public AbsReportDialog(Context context) {
        super(context);
    }

    public AbsReportDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AbsReportDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
        ExitRateReport.onTargetShow(getClass().getSimpleName());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ExitRateReport.onTargetDismiss(getClass().getSimpleName());
    }

    @Override
    public void hide() {
        // hide only makes the window invisible, yet it is counted as a dismiss like dismiss and
        // cancel.
        super.hide();
        ExitRateReport.onTargetDismiss(getClass().getSimpleName());
    }

    @Override
    public void cancel() {
        super.cancel();
        ExitRateReport.onTargetDismiss(getClass().getSimpleName());
    }
}
