package com.norvarel.qukan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.qukan.common.R;

/**
 * A result dialog: icon, title and text, confirm and cancel buttons and a close icon. A button
 * tells the BaseDialogCallBack (the close icon counts as cancel) and closes the dialog.
 */
public class ConfirmResultDialog extends BaseDialog {
    ImageView mDcrImgTitle;
    ImageView mDcrImgClose;
    TextView mDcrTextTitle;
    TextView mDcrTextDesc;
    Button mDuBtnConfirm;
    Button mDuBtnCancel;
    View mDuViewBtnDiving;
    View mDuViewBtnTopDiving;

    public ConfirmResultDialog(Context context, CharSequence title, CharSequence desc) {
        super(context, R.style.AlphaDialog);
        setContentView(R.layout.dialog_confirm_result);
        // Fills the m fields from the layout, so it must follow setContentView and come before the
        // setText calls below.
        new ConfirmResultDialog_ViewBinding(this);
        mDcrTextTitle.setText(title);
        mDcrTextDesc.setText(desc);
    }

    void onClick(View view) {
        if (baseDialogCallBack != null) {
            if (view.getId() == R.id.du_btn_confirm) {
                baseDialogCallBack.confirm();
            } else {
                baseDialogCallBack.cancel();
            }
        }
        // Closes the dialog even when no callback is set.
        dismiss();
    }
}
