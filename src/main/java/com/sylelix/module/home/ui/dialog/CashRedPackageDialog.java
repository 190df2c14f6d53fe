/*
 * Shows a full-screen, non-cancelable red-packet popup and records in KVStorage that it has
 * appeared, which isCashRedDialogShowed reads back later. Tapping the background passes the click
 * to the optional listener and then dismisses the dialog, while the close view only dismisses it.
 * A pulsing scale animation on the open view follows that view's window attachment: it starts when
 * the view is attached and ends when it is detached or when either tap handler runs. The
 * AnimatorSet is static, so every instance of this dialog shares it.
 */
package com.sylelix.module.home.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylelix.lib.utils.KVStorage;
import com.sylelix.module.home.R;

public class CashRedPackageDialog extends Dialog {

    /**
     * KVStorage key for the persisted shown flag; show() writes it as true and
     * isCashRedDialogShowed reads it with a default of false.
     */
    public static final String CASH_RED_PACKAGE_SHOW = "cash_red_package_show";

    private android.view.View.OnClickListener mListener;
    /**
     * Static, so it outlives any single dialog; cancelNewRedAnim sets it to null so the next start
     * builds a fresh set.
     */
    private static AnimatorSet newRedOpenAnim;

    public CashRedPackageDialog(@NonNull Context context) {
        super(context);

        init();
    }

    public CashRedPackageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        init();
    }

    protected CashRedPackageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        init();
    }

    /**
     * Returns false until show() has run at least once, because the stored flag defaults to false.
     */
    public static boolean isCashRedDialogShowed() {
        return KVStorage.getDefault().getBoolean(CASH_RED_PACKAGE_SHOW, false);
    }

    public void setClickListener(android.view.View.OnClickListener listener) {
        mListener = listener;
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.cash_red_package_dialog, null);
        setContentView(rootView);
        setLayoutFullScreen();
        // Back press and outside touch do not dismiss the dialog; only the two tap handlers below
        // do.
        setCancelable(false);


        View redBgView = rootView.findViewById(R.id.new_red_bg);
        redBgView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The listener runs before dismiss, so it sees the dialog still showing; with no
                // listener set, the tap just dismisses.
                if (mListener != null)
                    mListener.onClick(v);
                dismiss();
                cancelNewRedAnim();
            }
        });

        android.view.View redCloseView = rootView.findViewById(R.id.new_red_close);
        redCloseView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
                cancelNewRedAnim();
            }
        });

        android.view.View redOpenView = rootView.findViewById(R.id.new_red_open);
        // Ties the pulse to the dialog's life on screen: it starts when the window shows the view
        // and ends when the view is removed.
        redOpenView.addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(android.view.View v) {
                startNewRedAnim(v);
            }

            @Override
            public void onViewDetachedFromWindow(android.view.View v) {
                cancelNewRedAnim();
            }
        });

        // immersive sticky full screen: hides status and navigation bars
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    public void show() {
        // The flag is saved only after super.show() returns, so a dialog that is built but never
        // shown leaves it false.
        super.show();
        KVStorage.getDefault().saveBoolean(CASH_RED_PACKAGE_SHOW, true);
    }

    /**
     * Stretches the window to fill the screen and clears the default dialog background, so the
     * layout draws edge to edge.
     */
    private void setLayoutFullScreen() {
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private static void startNewRedAnim(android.view.View view) {
        if (newRedOpenAnim == null)
            newRedOpenAnim = new AnimatorSet();

        // Stops a run left over from an earlier attach before new animators are added to the same
        // set.
        try {
            if (newRedOpenAnim.isRunning())
                newRedOpenAnim.cancel();
        } catch (Exception e) {
        }

        // The keyframes 1 → 1.2 → 1.1 → 1.2 → 1 give a double pulse, and with REVERSE and INFINITE
        // repeat each 800 ms pass plays back and forth without end.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1.1f, 1.2f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1.1f, 1.2f, 1f);

        scaleXAnim.setRepeatMode(ValueAnimator.REVERSE);
        scaleXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnim.setDuration(800);

        scaleYAnim.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnim.setDuration(800);

        newRedOpenAnim.play(scaleXAnim).with(scaleYAnim);
        newRedOpenAnim.start();
    }

    private static void cancelNewRedAnim() {
        try {
            if (newRedOpenAnim != null) {
                // end() moves the animators to their final values, so the view is left at scale 1.
                newRedOpenAnim.end();
                newRedOpenAnim = null;
            }
        } catch (Exception e) {
        }
    }
}
