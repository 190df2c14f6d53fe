/*
 * Dialog button callbacks; SignDialog calls onSignUpDoubleAction when isDouble, otherwise
 * onSignUpAction.
 */
package com.sylelix.module.cash.widget.sign;

public interface SignUpListener
{
	void onSignUpAction();
	void onSignUpDoubleAction();
}
