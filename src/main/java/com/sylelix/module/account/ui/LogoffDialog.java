/*
 * Shows a full-screen dialog built from the dialog_logoff layout. Its confirm and close buttons
 * both just dismiss it. Builder creates the dialog in its constructor, and build(view) has to run
 * before show(): requestWindowFeature only takes effect before onCreate sets the content view.
 * build also ties the window to the given view's window token, dims what is behind it, and turns
 * off back-press and outside-tap cancelling.
 */
package com.sylelix.module.account.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sylelix.lib.base.BaseDialog;
import com.sylelix.module.account.R;

public class LogoffDialog extends BaseDialog {
    public LogoffDialog(Context context) {
        super(context, R.style.custom_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logoff);
        // Runs after setContentView, so the window fills the screen whatever size the style gives
        // it. It does nothing when there is no window.
        setLayoutFullScreen();
        // Confirm does nothing but close the dialog, the same as the close icon below.
        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void setLayoutFullScreen() {
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public static class Builder {
        LogoffDialog signDialog;

        public Builder(Context context) {
            signDialog = new LogoffDialog(context);
        }

        public LogoffDialog build(View view) {
            signDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = signDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                // The view must already be attached to a window, because getWindowToken() returns
                // null until then.
                layoutParams.token = view.getWindowToken();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // An alpha byte of 0x4C is 76 of 255, so about 30% black covers the screen behind
                // the dialog.
                window.setBackgroundDrawable(new ColorDrawable(0x4C000000));
            }
            // With both turned off, the back key and outside taps cannot close the dialog; only
            // the two buttons call dismiss().
            signDialog.setCanceledOnTouchOutside(false);
            signDialog.setCancelable(false);

            return signDialog;
        }
    }
}
