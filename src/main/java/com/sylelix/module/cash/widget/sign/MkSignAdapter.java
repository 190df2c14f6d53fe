/*
 * Binds each SignUpInfo to one cell of the sign-in grid. For other days, hasSignUp only switches
 * colours and the status badge's enabled state. Today's cell has three looks, chosen by hasSignUp
 * together with doubleStatus, which the owning component writes before each setData. Today's tip
 * bounces with an animator stored on the holder, because recycled holders must stop an earlier
 * animator before being rebound.
 */
package com.sylelix.module.cash.widget.sign;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.cash.R;
import com.sylelix.lib.base.adapter.MsBaseRecycleAdapter;

public class MkSignAdapter extends MsBaseRecycleAdapter
{
	/**
	 * 0 means the video double reward is still open and 1 that it was taken; bindView reads it for
	 * every today cell.
	 */
	public int doubleStatus;

	public MkSignAdapter(Context context, int layout)
	{
		super(context, layout);
	}

	@Override
	public BaseHolder setViewHolder(View view, int viewType)
	{
		return new SignViewHolder(view);
	}

	@Override
	public void bindView(RecyclerView.ViewHolder holder, int position, Object o)
	{
		SignUpInfo signUpInfo = (SignUpInfo) o;
		SignViewHolder viewHolder = (SignViewHolder) holder;
		if (viewHolder == null || signUpInfo == null)
		{
			return;
		}
		// Runs before both branches, so a non-today cell never inherits a running bounce.
		if (viewHolder.tipAnimator != null)
		{
			viewHolder.tipAnimator.cancel();
			viewHolder.tipAnimator = null;
		}
		if (signUpInfo.today)
		{
			boolean isAnim = false;
			// Example: today signed with doubleStatus 0 makes signGiftVideo true, so the tip reads
			// 额外奖励, the video icon shows, the coins are hidden and the badge turns INVISIBLE to
			// keep its space. With doubleStatus 1 the tip is hidden, the coins turn grey and the
			// badge is disabled.
			boolean signGiftVideo = signUpInfo.hasSignUp && doubleStatus == 0;
			boolean isSignGiftGet = signUpInfo.hasSignUp && doubleStatus == 1;
			viewHolder.tvSignTip.setVisibility(signUpInfo.hasSignUp && (!signGiftVideo) ? View.GONE : View.VISIBLE);
			String signTip = "点我签到";
			if (signUpInfo.hasSignUp)
			{
				// The empty text pairs only with the hidden tip, so no blank bubble appears.
				signTip = signGiftVideo ? "额外奖励" : "";
			}
			viewHolder.tvSignTip.setText(signTip);
			viewHolder.tvSignCoinStatus.setVisibility(signUpInfo.hasSignUp ? (signGiftVideo ? View.INVISIBLE : View.VISIBLE) : View.VISIBLE);
			viewHolder.tvSignCoins.setVisibility(signUpInfo.hasSignUp ? (signGiftVideo ? View.GONE : View.VISIBLE) : View.VISIBLE);
			viewHolder.ivSignVideo.setVisibility(signUpInfo.hasSignUp ? (signGiftVideo ? View.VISIBLE : View.GONE) : View.GONE);
			viewHolder.tvSignCoinStatus.setEnabled((!isSignGiftGet));
			viewHolder.tvSignCoins.setTextColor((!isSignGiftGet) ? Color.parseColor("#ffcb692c") : Color.parseColor("#ff6f7a8e"));
			viewHolder.tvSignDys.setText(signUpInfo.hasSignUp ? "已签" : signUpInfo.days + "天");
			viewHolder.tvSignDys.setTextColor(signUpInfo.hasSignUp ? Color.parseColor("#ff999999") : Color.parseColor("#ff000000"));
			// Bounces the tip whenever it is visible. clearAnimation does not stop an earlier
			// ObjectAnimator, so the holder keeps it and cancels it on the next bind.
			isAnim = viewHolder.tvSignTip.getVisibility() == View.VISIBLE ? true : false;
			if (isAnim)
			{
				viewHolder.tvSignTip.clearAnimation();
				// Moves between -6 and 6 pixels and back each second; start and end match, so
				// RESTART loops without a jump.
				ObjectAnimator translationY = ObjectAnimator.ofFloat(viewHolder.tvSignTip, "translationY", -6F, 6F, -6F);
				translationY.setDuration(1000);
				translationY.setRepeatCount(ValueAnimator.INFINITE);
				translationY.setRepeatMode(ValueAnimator.RESTART);
				translationY.start();
				viewHolder.tipAnimator = translationY;
			}
		}
		else
		{
			// Other days show no tip or video icon; their badge is enabled and their coins orange
			// only while unsigned.
			viewHolder.tvSignDys.setText(signUpInfo.days + "天");
			viewHolder.tvSignDys.setTextColor(signUpInfo.hasSignUp ? Color.parseColor("#ff999999") : Color.parseColor("#ff000000"));
			viewHolder.ivSignVideo.setVisibility(View.GONE);
			viewHolder.tvSignCoinStatus.setVisibility(View.VISIBLE);
			viewHolder.tvSignCoinStatus.setEnabled(!signUpInfo.hasSignUp);
			viewHolder.tvSignCoins.setTextColor((!signUpInfo.hasSignUp) ? Color.parseColor("#ffcb692c") : Color.parseColor("#ff6f7a8e"));
			viewHolder.tvSignTip.clearAnimation();
			viewHolder.tvSignTip.setVisibility(View.GONE);
			viewHolder.tvSignDys.setTextColor(Color.parseColor("#ff000000"));
			viewHolder.tvSignCoins.setVisibility(View.VISIBLE);
		}
		viewHolder.tvSignCoins.setText(signUpInfo.coin + "");
		// Cash takes priority over extCoin and is truncated: cash 1.5 shows 1元, cash 0 with
		// extCoin 20 shows 20, and both zero hide the label.
		viewHolder.tvExraCoin.setVisibility(signUpInfo.extCoin == 0 && signUpInfo.cash == 0 ? View.GONE : View.VISIBLE);
		viewHolder.tvExraCoin.setText(signUpInfo.cash != 0 ? (int) signUpInfo.cash + "元" : signUpInfo.extCoin + "");
	}

	@Override
	public void bindEvent(RecyclerView.ViewHolder holder, int postion, Object o)
	{
	}

	/**
	 * Looks up the cell's views once per holder; tipAnimator is the bounce running on tvSignTip,
	 * or null.
	 */
	public class SignViewHolder extends BaseHolder
	{
		private TextView tvSignCoinStatus;
		private ImageView ivSignVideo;
		private TextView tvSignDys;
		private TextView tvExraCoin;
		private TextView tvSignCoins;
		private TextView tvSignTip;
		private ObjectAnimator tipAnimator;

		public SignViewHolder(View itemView)
		{
			super(itemView);
			tvSignCoinStatus = (TextView) itemView.findViewById(R.id.tvSignCoinStatus);
			ivSignVideo = (ImageView) itemView.findViewById(R.id.ivSignVideo);
			tvSignDys = (TextView) itemView.findViewById(R.id.tvSignDys);
			tvExraCoin = (TextView) itemView.findViewById(R.id.tvExraCoin);
			tvSignCoins = (TextView) itemView.findViewById(R.id.tvSignCoins);
			tvSignTip = (TextView) itemView.findViewById(R.id.tvSignTip);
		}
	}
}
