/*
 * Decides whether the daily sign-in dialog should appear and requests the sign-in reward,
 * reporting both to an ISignUpView. checkIsSignUp needs two things before it shows the dialog: an
 * entry for today that is not yet signed, and a yes from the stored status check in SignUpUtils.
 * startSignUp sends an asynchronous request, and its callbacks report to the same view. Both
 * methods share the view reference, and onDetchView clears it so later callbacks do nothing.
 */
package com.sylelix.module.cash.widget.sign;

import com.sylelix.cash.export.bean.SignCoinReward;
import com.sylelix.cash.export.bean.SignUpTask;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.module.cash.api.CashApi;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

/**
 * @ClassName: SignUpPresenter
 */

public class SignUpPresenter {

    ISignUpView signUpView;

    public SignUpPresenter(ISignUpView view) {
        signUpView = view;
    }

    public void checkIsSignUp(SignUp signUp) {

        boolean hasTainMoney = false;
        double coin = 0;

        // Stops at the first entry that is today and not yet signed, and that entry's cash becomes
        // the amount shown; if no entry matches, no dialog is shown.
        for (SignUpInfo signUpInfo : signUp.signUps) {
            if (signUpInfo.today && !signUpInfo.hasSignUp) {
                hasTainMoney = true;
                coin = signUpInfo.cash;
                break;
            }
        }

        if (hasTainMoney && SignUpUtils.checkLocalSignStatus()) {
            if (signUpView != null) {
                // A cash value of exactly 0 picks the overload without an amount; a value such as
                // 0.5 is passed to the amount overload.
                if (coin == 0) {
                    signUpView.onShowSignUpEveryDaysDialog();
                } else {
                    signUpView.onShowSignUpEveryDaysDialog(coin);
                }
            }
        }

    }

    /**
     * The task is only checked for null; the reward request itself takes nothing from it.
     */
    public void startSignUp(SignUpTask signUpTask) {
        if (signUpTask == null) {
            return;
        }

        SMApiTools.request(
                ApiCreateServices.create(CashApi.class).getSignUpReward(), new OnHttpResponseListener<SignCoinReward>() {
                    @Override
                    public void onSuccess(SignCoinReward result) {
                        if (signUpView != null) {
                            // result is dereferenced without a null check, so a null success body
                            // would throw here.
                            signUpView.onSignUpSuccess(result.coin);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (signUpView != null) {
                            signUpView.onSignUpFail(code, msg);
                        }
                    }
                });
    }


    /**
     * After this, the null checks in the callbacks drop any results that arrive late.
     */
    public void onDetchView() {
        if (signUpView != null) {
            signUpView = null;
        }
    }

}
