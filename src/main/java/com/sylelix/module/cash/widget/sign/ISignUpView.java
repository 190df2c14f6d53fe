/*
 * Callbacks that MkMoneySignComponent implements and hands to SignUpPresenter for sign-in results
 * and the daily prompt.
 */
package com.sylelix.module.cash.widget.sign;

public interface ISignUpView
{
	/**
	 * 签到成功
	 */
	void onSignUpSuccess(int coin);
	
	/**
	 * 签到失败
	 */
	void onSignUpFail(int code, String message);
	
	/**
	 * 显示每日签到提示框
	 */
	void onShowSignUpEveryDaysDialog();
	
	void onShowSignUpEveryDaysDialog(double signCash);
}
