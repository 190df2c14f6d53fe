/*
 * Shows a full-screen, non-cancelable speed guide with a confirm button and a close button, and
 * records in KVStorage that it was shown. Confirm passes the click to the optional listener before
 * dismissing, while close only dismisses. isSpeedGuideShowed reads the flag, which stays false
 * until show() has run.
 */
package com.sylelix.module.home.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylelix.lib.utils.KVStorage;
import com.sylelix.module.home.R;

public class SpeedGuideDialog extends Dialog {

    public static final String SPEED_GUIDE_SHOW = "speed_guide_show";

    /**
     * Optional; when it is null, confirm just dismisses the dialog.
     */
    private android.view.View.OnClickListener mListener;

    public SpeedGuideDialog(@NonNull Context context) {
        super(context);

        init();
    }

    public SpeedGuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        init();
    }

    protected SpeedGuideDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        init();
    }

    public static boolean isSpeedGuideShowed() {
        return KVStorage.getDefault().getBoolean(SPEED_GUIDE_SHOW, false);
    }

    public void setClickListener(android.view.View.OnClickListener listener) {
        mListener = listener;
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.speed_guide_dialog, null);
        setContentView(rootView);
        setLayoutFullScreen();
        // Back press and outside touch are ignored, so only the two buttons can close this dialog.
        setCancelable(false);


        View confirmView = rootView.findViewById(R.id.guide_speed_confirm);
        confirmView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The listener runs first, while the dialog is still showing.
                if (mListener != null)
                    mListener.onClick(v);

                dismiss();
            }
        });

        android.view.View closeView = rootView.findViewById(R.id.guide_speed_close);
        closeView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });

        // immersive sticky full screen: hides status and navigation bars
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    public void show() {
        super.show();
        // The flag is saved after super.show(), so a dialog that never reaches show leaves it
        // unset.
        KVStorage.getDefault().saveBoolean(SPEED_GUIDE_SHOW, true);
    }

    private void setLayoutFullScreen() {
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
