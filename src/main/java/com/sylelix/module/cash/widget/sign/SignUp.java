/*
 * Sign-in round read by MkMoneySignComponent.setData: signUps feeds the grid, days4Title picks the
 * coin or cash header, and doubleStatus governs the video reward.
 */
package com.sylelix.module.cash.widget.sign;

import com.sylelix.cash.export.bean.SignUpTask;

import java.io.Serializable;
import java.util.List;

public class SignUp implements Serializable
{
	public int totalCoin;
	public int finishNum;      // 本轮签到完成
	public int maxNum;         // 本轮签到天数
	public int doubleCoin;     // 视频双倍奖励
	public int doubleStatus;   // 0 未完成 1完成
	public List<SignUpInfo> signUps;
	public String background;
	public int days4Title;
	public double cash4Title;
	public SignUpTask signUpTask;
}
