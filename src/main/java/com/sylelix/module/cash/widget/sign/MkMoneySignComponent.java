/*
 * Shows the sign-in card: a seven-column grid of days, and a header that switches between a coin
 * target and a consecutive-cash goal. It also drives sign-in and the video double reward. setData
 * fills the card and passes the data to SignUpPresenter, which answers through the ISignUpView
 * callbacks; these open SignDialog in prompt or success mode. Tapping today's cell either starts
 * sign-in or, once signed with doubleStatus 0, registers on EventBus and starts a video. The ad
 * close or error event then shows a follow-up ad whose close refreshes data through the listener,
 * and the component unregisters.
 */
package com.sylelix.module.cash.widget.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.cash.R;
import com.sylelix.cash.export.bean.SignUpTask;
import com.sylelix.lib.arouter.BaseRouterService;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.adapter.BaseRecyclerAdapter;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.base.listener.AdMonitorAction;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.lib.event.OnAdCloseEvent;
import com.sylelix.lib.event.OnAdErrorEvent;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.widget.SpecialFontTextView;
import com.sylelix.module.cash.ui.ISignUpRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签到列表
 */
public class MkMoneySignComponent extends RelativeLayout implements ISignUpView
{
	/**
	 * Threshold for the cash header label: from this many consecutive days on, the label reads
	 * 再连续签到 instead of 连续签到.
	 */
	private static final int SIGN_CASH_DAYS = 7;
	private View mRootView;
	private RecyclerView signDaysRecycler;
	private MkSignAdapter mkSignAdapter;
	/**
	 * Round totals copied from SignUp in setData and passed as text into both dialogs.
	 */
	private int totalSignUpCoin;
	/**
	 * Coin of the first listed day that is neither today nor signed, found in setData; shown in
	 * the header and in the prompt dialog.
	 */
	private int todaySignUpCoin;
	/**
	 * Copy of SignUp.doubleStatus; only 0 lets a tap on today's signed cell start the video
	 * reward.
	 */
	private int signDoubleStatus;
	private int signUpMaxNum;
	private SignUpTask signTask;
	private SignUpPresenter signUpPresenter;
	private ISignUpRefreshListener _refreshSignUpInfo;
	/**
	 * True once the daily prompt has opened; a grid tap clears it, and the success dialog passes
	 * the current value to SignDialog.
	 */
	private boolean isEverySignUpShow;
	private SpecialFontTextView tvSignCoin;
	private SpecialFontTextView tvSignedDays;
	private TextView tvSignedLbel;
	private TextView tvSignLabel;
	private TextView tvmlsb;
	private RelativeLayout signMkLayout;
	private RelativeLayout cashSignRelayout;
	private SpecialFontTextView tvSignCashDay;
	private SpecialFontTextView tvSignCashMoney;
	private TextView tvSignCashLabel;
	/**
	 * Cash of the most recently tapped day or of the prompt overload, shown by whichever dialog
	 * opens next.
	 */
	private double signCashReceive;

	public MkMoneySignComponent(Context context)
	{
		this(context, null);
	}

	public MkMoneySignComponent(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public MkMoneySignComponent(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// Inflation happens in the constructor, so every view exists before setData can be called.
		loadLayoutView();
	}

	private void loadLayoutView()
	{
		// Inflating with this as root attaches the layout's children under this RelativeLayout and
		// returns this, so mRootView is the component itself.
		mRootView = View.inflate(getContext(), R.layout.cash_sign_widget, this);
		signDaysRecycler = mRootView.findViewById(R.id.signDaysRecycler);
		tvSignCoin = mRootView.findViewById(R.id.tvSignCoin);
		tvSignedDays = mRootView.findViewById(R.id.tvSignedDays);
		tvSignedLbel = mRootView.findViewById(R.id.tvSignedLbel);
		tvSignLabel = mRootView.findViewById(R.id.tvSignLabel);
		tvmlsb = mRootView.findViewById(R.id.tvmlsb);
		signMkLayout = mRootView.findViewById(R.id.signMkLayout);
		cashSignRelayout = mRootView.findViewById(R.id.cashSignRelayout);
		tvSignCashDay = mRootView.findViewById(R.id.tvSignCashDay);
		tvSignCashMoney = mRootView.findViewById(R.id.tvSignCashMoney);
		tvSignCashLabel = mRootView.findViewById(R.id.tvSignCashLabel);

		// Seven fixed columns with vertical scrolling off, so every day is laid out in place and
		// the enclosing page does the scrolling; nested scrolling is disabled for the same reason.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7)
		{
			@Override
			public boolean canScrollVertically()
			{
				return false;
			}
		};
		signDaysRecycler.setNestedScrollingEnabled(false);
		signDaysRecycler.setLayoutManager(gridLayoutManager);
		mkSignAdapter = new MkSignAdapter(getContext(), R.layout.cash_sign_item);
		signDaysRecycler.setAdapter(mkSignAdapter);
		signMkLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// signTask is only set by setData, so before that a header tap does nothing.
				if (signTask != null)
				{
					BaseRouterService.navigateTaskWebActivity(signTask.url, false, "");
				}
			}
		});
		mkSignAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position, Object item)
			{
				// A tap starts a non-prompt flow, so a success dialog that follows is not marked
				// as the daily one.
				isEverySignUpShow = false;
				SignUpInfo signUpInfo = (SignUpInfo) item;
				signCashReceive = signUpInfo.cash;
				// Cash is recorded for any tapped day, but only today's cell goes on to act.
				if (!signUpInfo.today)
				{
					return;
				}
				// Unsigned means sign in through the presenter; signed with doubleStatus 0 means
				// watch a video for the extra reward; signed with any other status does nothing.
				if (signUpInfo.hasSignUp == false)
				{
					signUpPresenter.startSignUp(signTask);
				}
				else
				{
					if (signDoubleStatus == 0)
					{
						// EventBus throws when a subscriber registers twice, so the check covers
						// repeated taps; the ad handlers below unregister after one event.
						if (!EventBus.getDefault().isRegistered(MkMoneySignComponent.this))
						{
							EventBus.getDefault().register(MkMoneySignComponent.this);
						}
						SignUpUtils.lookVideoForSignUpDouble(getContext(), true, 2, 0, "act_jiliqiandao_1");
					}
				}
			}
		});
		signUpPresenter = new SignUpPresenter(this);
	}

	public void setData(SignUp signUp, ISignUpRefreshListener refreshListener)
	{
		try
		{
			// A null SignUp or an empty or missing day list hides the whole card and keeps the
			// previous listener and fields.
			if (signUp == null || signUp.signUps == null || signUp.signUps.size() == 0)
			{
				setVisibility(View.GONE);
				return;
			}
			setVisibility(View.VISIBLE);
			_refreshSignUpInfo = refreshListener;
			tvSignedDays.setText("" + signUp.finishNum);
			signUpMaxNum = signUp.maxNum;
			totalSignUpCoin = signUp.totalCoin;
			tvSignedLbel.setText(String.format("/%s天", signUp.maxNum));
			// getSignDays builds the grid items from maxNum and the server list; the loop then
			// takes the coin of the first entry that is neither today nor signed.
			List<SignUpInfo> signDays = SignUpUtils.getSignDays(signUp.maxNum, signUp.signUps);
			for (SignUpInfo info : signDays)
			{
				if (!info.today && !info.hasSignUp)
				{
					todaySignUpCoin = info.coin;
					break;
				}
			}
			// days4Title 0 shows the coin header, and any other value swaps in the cash header.
			// Example: days4Title 7 reaches SIGN_CASH_DAYS and shows 7 with 再连续签到, while 3 shows
			// 连续签到.
			tvSignCoin.setVisibility(signUp.days4Title == 0 ? VISIBLE : GONE);
			tvSignLabel.setVisibility(signUp.days4Title == 0 ? VISIBLE : GONE);
			tvmlsb.setVisibility(signUp.days4Title == 0 ? VISIBLE : GONE);
			cashSignRelayout.setVisibility(signUp.days4Title == 0 ? GONE : VISIBLE);
			tvSignCashDay.setText("" + signUp.days4Title);
			tvSignCashLabel.setText(signUp.days4Title >= SIGN_CASH_DAYS ? "再连续签到" : "连续签到");
			// The cast truncates, so cash4Title 2.9 is shown as 2.
			int cashEvery = (int) signUp.cash4Title;
			tvSignCashMoney.setText(cashEvery + "");
			tvSignCoin.setText("" + todaySignUpCoin);
			signTask = signUp.signUpTask;
			signDoubleStatus = signUp.doubleStatus;
			// Set before setData so the rebinding cells already see the new status.
			mkSignAdapter.doubleStatus = signUp.doubleStatus;
			mkSignAdapter.setData(signDays);
			// Called last, after the task, totals and statuses are stored, so any callback it
			// makes into this view reads the new values.
			signUpPresenter.checkIsSignUp(signUp);
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public void onSignUpSuccess(int coin)
	{
		// The success dialog opens first; the owner is then asked to reload sign-in data through
		// the listener, if one was given.
		showOnSignUpSuccessDialog(coin);
		if (_refreshSignUpInfo != null)
		{
			_refreshSignUpInfo.onRefreshSignUpInfo();
		}
	}

	@Override
	public void onSignUpFail(int code, String message)
	{
		ToastUtils.showSafeToast(BaseApp.getContext(), message);
	}

	@Override
	public void onShowSignUpEveryDaysDialog()
	{
		try
		{
			// Marks the prompt flow, so a later success dialog reports isEveryDaySignUp true until
			// a grid tap clears it.
			isEverySignUpShow = true;
			SignDialog signDialog = new SignDialog.Builder(getContext())
					.setSignUpTotalCoin(totalSignUpCoin + "")
					.setCoin(todaySignUpCoin + "")
					.setSignCash(signCashReceive)
					.setDays(signUpMaxNum + "")
					.setIsEveryDaySignUp(isEverySignUpShow)
					.setIsDouble(false)
					.setSignUpListener(new SignUpListener()
					{
						@Override
						public void onSignUpAction()
						{
							// The prompt's button signs in with the same task as a grid tap on an
							// unsigned today cell.
							signUpPresenter.startSignUp(signTask);
						}

						@Override
						public void onSignUpDoubleAction()
						{
							
						}
					}).
							setEventId(String.valueOf(signTask.id))
					.build(tvSignCoin);
			signDialog.show();
			// Records locally that the prompt was shown; this runs only if building and showing
			// did not throw.
			SignUpUtils.updateLocalSignStatus(true);
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public void onShowSignUpEveryDaysDialog(double signCash)
	{
		// Stored before delegating so the prompt dialog shows this cash.
		this.signCashReceive = signCash;
		this.onShowSignUpEveryDaysDialog();
	}

	/**
	 * 显示签到成功的对话框
	 */
	private void showOnSignUpSuccessDialog(int coin)
	{
		try
		{
			// Success mode: the button runs onSignUpDoubleAction, which repeats the grid tap's
			// video flow, including the guarded EventBus registration.
			SignDialog signDialog = new SignDialog.Builder(getContext())
					.setSignUpTotalCoin(totalSignUpCoin + "")
					.setCoin(coin + "")
					.setSignCash(signCashReceive)
					.setAdType(String.valueOf(2))
					.setDays(signUpMaxNum + "")
					.setIsEveryDaySignUp(isEverySignUpShow)
					.setIsDouble(true)
					.setSignUpListener(new SignUpListener()
					{
						@Override
						public void onSignUpDoubleAction()
						{
							if (!EventBus.getDefault().isRegistered(MkMoneySignComponent.this))
							{
								EventBus.getDefault().register(MkMoneySignComponent.this);
							}
							SignUpUtils.lookVideoForSignUpDouble(getContext(), true, 2, 0, "act_jiliqiandao_1");
						}

						@Override
						public void onSignUpAction()
						{
						}
					})
					.setSourceTask(String.valueOf(5))
					.setAdPositionId("act_jiliqiandao_1")
					.build(tvSignCoin);
			signDialog.show();
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The view is taken from the presenter on each detach, so it is given back on each attach.
		signUpPresenter.signUpView = this;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if (signUpPresenter != null)
		{
			signUpPresenter.onDetchView();
		}
		// Also drops any pending ad-event registration, so a detached card never handles
		// OnAdCloseEvent or OnAdErrorEvent.
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	/**
	 * 广告关闭
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAdClosed(OnAdCloseEvent event)
	{
		// Delivered on the main thread after the video ad closes; a follow-up ad is shown, and its
		// own close refreshes sign-in data through the listener.
		AdSolt adSolt = new AdSolt.Builder(getContext(), "act_renwujltccp_2")
				.setIsDouble(true)
				.setTaskType(5)
				.setAdListener(new AdMonitorAction()
				{
					@Override
					public void onAdClosed()
					{
						if (_refreshSignUpInfo != null)
						{
							_refreshSignUpInfo.onRefreshSignUpInfo();
						}
					}
				}).build();

		BaseServiceUtil.navigateBisAdService().showAd(1, adSolt);
		// Unregistering after one event ties each video start to a single follow-up ad.
		EventBus.getDefault().unregister(MkMoneySignComponent.this);
	}

	/**
	 * 广告错误
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAdErrorEvent(OnAdErrorEvent event)
	{
		// isLimitError picks task type 1 and any other error picks 2; as in onAdClosed, the
		// follow-up ad refreshes data when it closes.
		int taskType = event.isLimitError ? 1 : 2;
		AdSolt adSolt = new AdSolt.Builder(getContext(), "act_renwujltccp_2")
				.setTaskType(taskType)
				.setAdListener(new AdMonitorAction()
				{
					@Override
					public void onAdClosed()
					{
						if (_refreshSignUpInfo != null)
						{
							_refreshSignUpInfo.onRefreshSignUpInfo();
						}
					}
				}).build();

		BaseServiceUtil.navigateBisAdService().showAd(1, adSolt);
		EventBus.getDefault().unregister(MkMoneySignComponent.this);
	}
}
