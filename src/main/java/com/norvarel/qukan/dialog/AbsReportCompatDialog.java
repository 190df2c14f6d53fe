/*
 * Reports the visibility of an AppCompat dialog to ExitRateReport under the runtime subclass's
 * simple name, so each concrete dialog is counted under its own name. show reports a show, while
 * dismiss, hide and cancel all report a dismiss.
 */
package com.norvarel.qukan.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.norvarel.qukan.report.exit.ExitRateReport;

public class AbsReportCompatDialog extends AppCompatDialog {

    public AbsReportCompatDialog(Context context) {
        super(context);
    }

    public AbsReportCompatDialog(Context context, int theme) {
        super(context, theme);
    }

    protected AbsReportCompatDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
        // Reporting comes after super.show(), so a show that throws is never reported.
        ExitRateReport.onTargetShow(getClass().getSimpleName());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ExitRateReport.onTargetDismiss(getClass().getSimpleName());
    }

    @Override
    public void hide() {
        super.hide();
        ExitRateReport.onTargetDismiss(getClass().getSimpleName());
    }

    @Override
    public void cancel() {
        super.cancel();
        ExitRateReport.onTargetDismiss(getClass().getSimpleName());
    }
}
