/*
 * Full-screen, non-cancelable sign-in dialog with two modes chosen by isDouble. In the daily
 * prompt the button calls onSignUpAction; in the success dialog it calls onSignUpDoubleAction.
 * Builder writes straight into the dialog's fields, and onCreate, which runs on first show,
 * inflates the layout and renders those fields once, so every setter must come before show. build
 * ties the window to a given view's window token and blocks the back and outside-touch paths,
 * leaving the close icon and the button to dismiss it.
 */
package com.sylelix.module.cash.widget.sign;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.cash.R;
import com.sylelix.lib.base.BaseDialog;
import com.sylelix.lib.widget.SpecialFontTextView;

/**
 * 签到成功
 */
public class SignDialog extends BaseDialog
{
	private TextView tvSignTitle;
	private TextView tvSignTis;
	private TextView tvBtnName;
	private ImageView ivClose;
	private SpecialFontTextView tvGetCoin;
	private SpecialFontTextView tvSignCoinTips;
	private SignUpListener signUpListener;
	private String coin;
	private String days;
	private String signTotalCoin;
	private boolean isDouble;
	private String eventId;
	private String ticket;
	private String sourceTask;
	private String adType;
	private boolean isEveryDaySignUp;
	private String adPositionId;
	private LinearLayout cashSignLinearLayout;
	private double signCash;
	private SpecialFontTextView tvSignCashAmount;

	public SignDialog(Context context)
	{
		super(context, R.style.custom_dialog_style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash_sign_dialog);
		// Stretches the window to match the parent in both directions, in line with the size build
		// already set.
		setLayoutFullScreen();
		tvSignTitle = findViewById(R.id.tvSignTitle);
		tvSignTis = findViewById(R.id.tvSignTis);
		tvBtnName = findViewById(R.id.tvBtnName);
		ivClose = findViewById(R.id.ivClose);
		tvGetCoin = findViewById(R.id.tvGetCoin);
		tvSignCoinTips = findViewById(R.id.tvSignCoinTips);
		cashSignLinearLayout = findViewById(R.id.cashSignLinearLayout);
		tvSignCashAmount = findViewById(R.id.tvSignCashAmount);
		ivClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (isEveryDaySignUp)
				{
				}
				dismiss();
			}
		});
		tvBtnName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The button always dismisses after notifying, so a listener must not rely on the
				// dialog staying open.
				if (isDouble)
				{
					if (signUpListener != null)
					{
						signUpListener.onSignUpDoubleAction();
					}
					if (isEveryDaySignUp)
					{
					}
				}
				else
				{
					if (signUpListener != null)
					{
						signUpListener.onSignUpAction();
					}
				}
				dismiss();
			}
		});
		initData();
	}

	private void initData()
	{
		tvSignTitle.setText(isDouble ? "签到成功" : "每日签到");
		// With coin 50 and days 7 the texts read +50 and 连续7天签到领; a field that was never set
		// prints as null.
		tvGetCoin.setText(String.format("+%s", coin));
		tvSignTis.setText(String.format("连续%s天签到领", days));
		tvSignCoinTips.setText(String.format("%s+", signTotalCoin));
		tvBtnName.setText(isDouble ? "再领一次" : "立即签到");
		cashSignLinearLayout.setVisibility(View.GONE);
		// Example: signCash 2.5 shows 2.5 and 2.0 shows 2.0, because the double is concatenated as
		// is; 0 keeps the row hidden, as does prompt mode.
		if (isDouble && signCash != 0)
		{
			cashSignLinearLayout.setVisibility(View.VISIBLE);
			tvSignCashAmount.setText(signCash + "");
		}
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
	}

	private void setLayoutFullScreen()
	{
		if (getWindow() != null)
		{
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}


	public static class Builder
	{
		/**
		 * The dialog exists from the constructor on; each setter changes it directly, and build
		 * only adjusts its window.
		 */
		SignDialog signDialog;
		public Builder(Context context)
		{
			signDialog = new SignDialog(context);
		}

		public Builder setEventId(String eventId)
		{
			signDialog.eventId = eventId;
			return this;
		}

		public Builder setAdPositionId(String adPositionId)
		{
			signDialog.adPositionId = adPositionId;
			return this;
		}

		public Builder setIsDouble(boolean isDouble)
		{
			signDialog.isDouble = isDouble;
			return this;
		}

		public Builder setIsEveryDaySignUp(boolean isEveryDaySignUp)
		{
			signDialog.isEveryDaySignUp = isEveryDaySignUp;
			return this;
		}

		public Builder setTicket(String ticket)
		{
			signDialog.ticket = ticket;
			return this;
		}

		public Builder setSignUpListener(SignUpListener signUpListener)
		{
			signDialog.signUpListener = signUpListener;
			return this;
		}

		public Builder setSourceTask(String sourceTask)
		{
			signDialog.sourceTask = sourceTask;
			return this;
		}

		public Builder setAdType(String adType)
		{
			signDialog.adType = adType;
			return this;
		}

		public Builder setCoin(String coin)
		{
			signDialog.coin = coin;
			return this;
		}

		public Builder setSignCash(double signCash)
		{
			signDialog.signCash = signCash;
			return this;
		}

		public Builder setDays(String days)
		{
			signDialog.days = days;
			return this;
		}

		public Builder setSignUpTotalCoin(String signUpTotalCoin)
		{
			signDialog.signTotalCoin = signUpTotalCoin;
			return this;
		}

		public SignDialog build(View view)
		{
			// requestWindowFeature has to come before setContentView; build runs before show, so
			// it runs before onCreate sets the content.
			signDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window = signDialog.getWindow();
			if (window != null)
			{
				WindowManager.LayoutParams params = window.getAttributes();
				params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
				// The view must be attached when build is called; otherwise its window token is
				// null and the dialog has no parent window.
				params.token = view.getWindowToken();
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(params);
				window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			}
			// With both set to false, back presses and outside taps are ignored, so only ivClose
			// or tvBtnName closes the dialog.
			signDialog.setCanceledOnTouchOutside(false);
			signDialog.setCancelable(false);
			return signDialog;
		}
	}
}
