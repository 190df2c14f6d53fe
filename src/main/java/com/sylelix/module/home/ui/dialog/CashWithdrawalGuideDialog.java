/*
 * Shows a full-screen, cancelable guide that lays a sample withdrawal widget over the screen with
 * a finger that bobs toward it. The caller passes the on-screen location of the real widget to
 * setLocation, which fills the sample with fixed data and moves it to the same height. A tap on
 * the root or on the widget dismisses the dialog and ends the finger animation. The animation
 * starts in init, ends in onStop, and is rebuilt in onStart only after it has been ended. show()
 * stores a KVStorage flag that isCashWithdrawalGuideShowed reads and setCashWithdrawalShowed can
 * reset.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylelix.cash.export.bean.WithDrawAmounts;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.module.cash.widget.CashWithdrawalWidget;
import com.sylelix.module.home.R;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

public class CashWithdrawalGuideDialog extends Dialog {

    public static final String CASH_WITHDRAWAL_GUIDE_SHOW = "cash_withdrawal_guide_show";

    /**
     * Null means no finger animation is running; onStart checks this so it does not start a second
     * run.
     */
    private AnimatorSet animatorSet;

    private CashWithdrawalWidget cashWithdrawalWidget;

    public CashWithdrawalGuideDialog(@NonNull Context context) {
        super(context);

        init();
    }

    public CashWithdrawalGuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        init();
    }

    protected CashWithdrawalGuideDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        init();
    }

    public static boolean isCashWithdrawalGuideShowed() {
        return KVStorage.getDefault().getBoolean(CASH_WITHDRAWAL_GUIDE_SHOW, false);
    }

    /**
     * Passing false clears the flag, so isCashWithdrawalGuideShowed reports false again.
     */
    public static void setCashWithdrawalShowed(boolean showed) {
        KVStorage.getDefault().saveBoolean(CASH_WITHDRAWAL_GUIDE_SHOW, showed);
    }

    /**
     * wLoc is an x/y pair, and only index 1 (y) is used; a null array or a missing widget makes
     * this a no-op.
     */
    public void setLocation(@Nullable int[] wLoc) {
        if (wLoc != null && cashWithdrawalWidget != null) {

            // sample data shown in the guide's widget
            WithDrawAmounts amounts = new WithDrawAmounts();
            amounts.cashBalance = 100.00;
            amounts.cashWithdrawStatus = 1;
            amounts.finishNum = 0;
            amounts.totalNum = 2;
            cashWithdrawalWidget.setData(amounts, 2);

            // The cast requires the widget's parent in the layout to be a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cashWithdrawalWidget.getLayoutParams();
            // Subtracts the status bar height from the screen y; for example, wLoc[1] = 400 px
            // with a 60 px status bar gives a topMargin of 340 px.
            params.topMargin = wLoc[1] - ScreenUtils.getStatusBarHeight();
            cashWithdrawalWidget.setLayoutParams(params);
        }
    }


    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.cash_withdrawal_guide_dialog, null);
        setContentView(rootView);
        setLayoutFullScreen();
        // Unlike the other popups, back press and outside touch can cancel this dialog; onStop
        // still ends the finger animation.
        setCancelable(true);

        cashWithdrawalWidget = rootView.findViewById(R.id.guide_cash_withdrawal_layout);

        rootView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
                cancelFingerAnim();
            }
        });
        cashWithdrawalWidget.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
                cancelFingerAnim();
            }
        });

        android.view.View fingerView = rootView.findViewById(R.id.guide_cash_withdrawal_finger);
        // Starts right away in init, so onStart sees a non-null set on the first show and skips a
        // second start.
        startFingerAnim(fingerView);

        // immersive sticky full screen: hides status and navigation bars
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    public void show() {
        super.show();
        setCashWithdrawalShowed(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // True only after onStop or a tap has ended the set and set it to null, for example when
        // the dialog is shown again after being dismissed.
        if (animatorSet == null) {
            startFingerAnim(findViewById(R.id.guide_cash_withdrawal_finger));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelFingerAnim();
    }

    private void setLayoutFullScreen() {
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void startFingerAnim(android.view.View view) {
        if (animatorSet == null)
            animatorSet = new AnimatorSet();

        try {
            if (animatorSet.isRunning())
                animatorSet.cancel();
        } catch (Exception e) {
        }

        // dp2px converts the 15 dp travel to pixels, so the finger moves the same physical
        // distance on any screen density.
        int offset = AutoSizeUtils.dp2px(BaseApp.getContext(), 15);

        // The path 0 → -offset → 0 moves the finger up-left and back; both axes share the same
        // duration and interpolator, so the motion stays diagonal.
        ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(view, "translationX", 0, -offset, 0);
        translateXAnim.setDuration(1000);
        translateXAnim.setRepeatMode(ValueAnimator.REVERSE);
        translateXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        translateXAnim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(view, "translationY", 0, -offset, 0);
        translateYAnim.setDuration(1000);
        translateYAnim.setRepeatMode(ValueAnimator.REVERSE);
        translateYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        translateYAnim.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.play(translateXAnim).with(translateYAnim);
        animatorSet.start();
    }

    private void cancelFingerAnim() {
        try {
            if (animatorSet != null) {
                // end() leaves translation at 0, so the finger returns to its laid-out spot.
                animatorSet.end();
                animatorSet = null;
            }
        } catch (Exception e) {
        }
    }
}
