/*
 * One day cell of the sign-in grid; today and hasSignUp decide how it is drawn and what a tap
 * does.
 */
package com.sylelix.module.cash.widget.sign;

import java.io.Serializable;

public class SignUpInfo implements Serializable
{
	public int id;
	public int days;
	public int coin;
	public int extCoin;
	public double cash;
	//是否已签到
	public boolean hasSignUp;
	//是否为当天
	public boolean today;
}
