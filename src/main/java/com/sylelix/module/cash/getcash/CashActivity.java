/*
 * Runs the withdrawal screen: it shows the user's available cash and coins, lets them pick a
 * withdrawal amount and a payout channel (1, 2 or 3), and submits the request through
 * CashPresenter, which reports back through the ICashView callbacks below. The selection is shared
 * state: type holds the channel, and selectCashId, selectWithDrawAmount, cashModule and amountType
 * hold the amount. The amount list widget, the cash-withdraw widget and the submit button all read
 * or reset that state. Binding an account ends in cashPresenter.requestBind, reached through an
 * Alipay auth string run by PayTask or through a third-party login result. Data reloads after a
 * restart, after a successful submission and on CashWithdrawalEvent while resumed.
 */
package com.sylelix.module.cash.getcash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.cash.R;
import com.sylelix.cash.export.bean.WithDrawAmounts;
import com.sylelix.cash.export.bean.cpc.WithdrawalData;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.BaseDialog;
import com.sylelix.lib.base.bean.BindsInfo;
import com.sylelix.lib.base.bean.CoinInfo;
import com.sylelix.lib.base.bean.LoginExtInfo;
import com.sylelix.lib.event.HomeTabSwitchEvent;
import com.sylelix.lib.utils.AppUtils;
import com.sylelix.lib.utils.BindUtil;
import com.sylelix.lib.utils.DialogUtil;
import com.sylelix.lib.utils.Logger;
import com.sylelix.lib.utils.NumberTypefaceHelper;
import com.sylelix.lib.utils.OnOtherLoginListener;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.lib.widget.scroll.ParallaxScrollView;
import com.sylelix.lib.widget.ticker.TickerView;
import com.sylelix.module.cash.modle.AliResponse;
import com.sylelix.module.cash.ui.PopWindowsAppUtils;
import com.sylelix.module.cash.widget.CashWithdrawalWidget;
import com.sylelix.module.cash.widget.WithDrawalWidget;
import com.sylelix.module.cash.withdrawals.CashPresenter;
import com.sylelix.module.cash.withdrawals.ICashView;
import com.sylelix.module.cash.withdrawals.WithDrawalAmountAdapter;
import com.brinotia.lib.simplehttp.appplatform.BaseResponse;
import com.jk.lgxs.LoginXShare;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/cash/withdrawal")
public class CashActivity extends BaseActivity implements View.OnClickListener,
    WithDrawalAmountAdapter.IAmountClickItem, ICashView {
  /**
   * Shows the total available cash with a ticker animation; reLoadDataInfo sets it and initViews
   * makes it scroll downward.
   */
  private TickerView cashGlod;
  private TextView cashText;
  private TextView coinText;
  private RelativeLayout layoutPaymentTip;
  private TextView cashSubmit;
  /**
   * Selected payout channel, 1, 2 or 3, written only by the initAliControl, initWxControl and
   * initQqControl methods. It starts at 2, so the first selectItem call renders channel 2. It is
   * passed to payDialog and to requestBind in onNewIntent.
   */
  int type = 2;
  /**
   * Id of the chosen amount, kept as a string. Empty means no amount is chosen. A non-empty value
   * is parsed with Integer.parseInt, so it must hold a decimal integer.
   */
  private String selectCashId;
  private TextView withDrawHistoryTv;
  private ParallaxScrollView cashExpandableScrollView;
  private WithDrawalWidget changGuiWithDrawal;
  private RelativeLayout qqPaymentLayout;
  private FrameLayout aliPaymentLayout;
  private FrameLayout wxPaymentLayout;
  private TextView payAccountTv;
  private RelativeLayout layoutPaymentBindedTip;
  private ImageView aliPayment;
  private ImageView wxPayment;
  private ImageView qqPayment;
  private TextView tvPaymentTip;
  /**
   * Filled from a successful Alipay auth result and reset to "" on every auth failure path.
   */
  private String aliUserId;
  private WithDrawAmounts selectWithDrawAmount;
  /**
   * List kind reported by the amount widget's click callback; showNormalWithDrawAmount sets it to
   * 2 for its default pick. updateOldWithDrawAmount only resyncs when it is 2.
   */
  private int cashModule;
  private int amountType;
  private String from = "";
  /**
   * Set in onRestart and consumed once in onResume, so withdrawal info is reloaded after the
   * screen returns from being stopped, not on the first resume; onCreate has already loaded it by
   * then.
   */
  private boolean isForceRefresh;
  private CashWithdrawalWidget cashWithdrawalWidget;
  /**
   * Guards registerCpcReceiver against registering the same receiver twice.
   */
  private boolean cpcBroadcastRegistered;
  /**
   * True between onResume and onPause; onCashWithdrawalEvent ignores events while it is false.
   */
  private boolean isResumed;

  CashPresenter cashPresenter;

  /**
   * Views are bound before the presenter is created and queried, so the presenter callbacks find
   * their widgets.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cash);
    if (getIntent() != null) {
      // getStringExtra returns null when the extra is missing, which replaces the "" default with
      // null.
      from = getIntent().getStringExtra("from");
    }
    initViews();
    cashPresenter = new CashPresenter(this);
    cashPresenter.getWithDrawalInfo();
    initData();
    // The isRegistered check keeps a second register call from throwing.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  protected void initViews() {
    Typeface typeface = NumberTypefaceHelper.getTypeface(this);

    ToolbarWidget titleBar = findViewById(R.id.titleBar);
    setSupportActionBar(titleBar);
    getSupportActionBar().setTitle("我要提现");
    titleBar.setTitleGravity(Gravity.CENTER);
    titleBar.setNavigationListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        CashActivity.this.finish();
      }
    });

    ImmersionBar.with(this)
        .navigationBarEnable(false)
        .barColor(R.color.colorPrimary)
        .init();
    cashGlod = findViewById(R.id.cashGlod);
    cashText = findViewById(R.id.cash_text);
    coinText = findViewById(R.id.coin_text);
    layoutPaymentTip = (RelativeLayout) findViewById(R.id.layoutPaymentTip);
    cashSubmit = findViewById(R.id.cashSubmit);
    withDrawHistoryTv = findViewById(R.id.withDrawHistoryTv);
    cashExpandableScrollView = findViewById(R.id.cashExpandableScrollView);
    withDrawHistoryTv.setOnClickListener(this);

    if (typeface != null) {
      cashGlod.setTypeface(typeface);
    }
    changGuiWithDrawal = (WithDrawalWidget) findViewById(R.id.changGuiWithDrawal);
    // The widget's own item click goes to the same handler as the adapter interface, so both
    // routes update the selection state the same way.
    changGuiWithDrawal.setAmountItemClick((selectWithDrawAmount, clickType) -> {
      onCashSelectItem(selectWithDrawAmount, clickType);
    });
    cashWithdrawalWidget = (CashWithdrawalWidget) findViewById(R.id.cash_withdraw_layout);

    payAccountTv = (TextView) findViewById(R.id.payAccountTv);
    layoutPaymentBindedTip = (RelativeLayout) findViewById(R.id.layoutPaymentBindedTip);
    tvPaymentTip = (TextView) findViewById(R.id.tvPaymentTip);
    aliPaymentLayout = (FrameLayout) findViewById(R.id.aliPaymentLayout);
    aliPayment = (ImageView) findViewById(R.id.aliPayment);
    wxPaymentLayout = (FrameLayout) findViewById(R.id.wxPaymentLayout);
    wxPayment = (ImageView) findViewById(R.id.wxPayment);
    qqPaymentLayout = (RelativeLayout) findViewById(R.id.qqPaymentLayout);
    qqPayment = (ImageView) findViewById(R.id.qqPayment);
    aliPaymentLayout.setOnClickListener(this);
    wxPaymentLayout.setOnClickListener(this);
    qqPaymentLayout.setOnClickListener(this);
    cashGlod.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN);
    // Submit starts enabled; cashCommit does the validation and toasts when no amount is chosen.
    setCashSubmitBtnAble();

    cpcBroadcastRegistered = false;
    registerCpcReceiver();

    // Toggles the cash-withdraw widget. When it becomes selected, the regular list gets id "0",
    // which matches no real amount, so its highlight is cleared and only one choice appears
    // selected.
    cashWithdrawalWidget.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        cashWithdrawalWidget.cashWithdrawClick();
        if (cashWithdrawalWidget.cashWithDrawSelected()) {
          changGuiWithDrawal.updateAmountItemStatus("0", false);
        }
      }
    });
  }

  /**
   * Re-renders the channel panel for the current type. It runs from onCreate and after every
   * reLoadDataInfo, so the bound or unbound text follows the refreshed account data.
   */
  protected void initData() {
    if (cashPresenter == null) {
      cashPresenter = new CashPresenter(this);
    }
    selectItem(type);
  }

  /**
   * A relaunch that carries an "authCode" extra binds that code for the channel selected at that
   * moment. setIntent makes later getIntent calls see the new intent.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    String authCode = intent.getStringExtra("authCode");
    if (!TextUtils.isEmpty(authCode) && cashPresenter != null) {
      cashPresenter.requestBind(authCode, String.valueOf(type));
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Forwarded before super so that results of BindUtil.otherLogin reach LoginXShare and then the
    // OnOtherLoginListener callbacks.
    LoginXShare.getInstance(BaseApp.getContext()).onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onRestart() {
    isForceRefresh = true;
    super.onRestart();
  }

  /**
   * refreshLoginInfo runs on every resume. getWithDrawalInfo only runs when onRestart set
   * isForceRefresh. The red icon animation runs only between here and onPause.
   */
  @Override public void onResume() {
    super.onResume();
    isResumed = true;
    cashPresenter.refreshLoginInfo();
    if (isForceRefresh) {
      cashPresenter.getWithDrawalInfo();
      isForceRefresh = false;
    }
    if (cashWithdrawalWidget != null) {
      cashWithdrawalWidget.startRedIconAnimator();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    isResumed = false;
    if (cashWithdrawalWidget != null) {
      cashWithdrawalWidget.cancelRedIconAnimator();
    }
  }

  @Override protected void onStop() {
    super.onStop();
  }

  /**
   * Releases the presenter, the local broadcast receiver and the EventBus registration before
   * super, so no callback reaches this activity after it is destroyed.
   */
  @Override protected void onDestroy() {
    if (cashPresenter != null) {
      cashPresenter.unBind();
    }
    unregisterCpcReceiver();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  /**
   * cashSubmit only reaches this method while setCashSubmitBtnAble has installed this listener.
   */
  @Override public void onClick(View v) {
    if (v == cashSubmit) {
      cashCommit();
    } else if (v == withDrawHistoryTv) {
      startActivity(new Intent(this, CashListActivity.class));
    } else if (v == aliPaymentLayout) {
      selectItem(1);
    } else if (v == wxPaymentLayout) {
      selectItem(2);
    } else if (v == qqPaymentLayout) {
      selectItem(3);
    }
  }

  /**
   * Example: availableCoins 1200 and availableCoinsCash 0.12 give "金币：1200个（约0.12元）". initData
   * runs even when coinInfo is null.
   */
  @Override public void reLoadDataInfo(CoinInfo coinInfo) {
    if (coinInfo != null) {
      cashGlod.setText(String.valueOf(coinInfo.totalAvailableCash), true);
      cashText.setText(String.format("现金：%s元", coinInfo.availableCash));
      coinText.setText(
          String.format("金币：%s个（约%s元）", coinInfo.availableCoins, coinInfo.availableCoinsCash));
    }
    initData();
  }

  /**
   * The channel 3 layout is hidden on every successful load. The regular list is shown only when
   * it has at least one entry, and only then is the selection reapplied and resynced.
   */
  @Override public void onSuccessWithDrawalInfo(WithdrawalData withdrawalData) {
    qqPaymentLayout.setVisibility(View.GONE);
    cashWithdrawalWidget.setData(withdrawalData.getCashWithdrawConfig(), 1);
    List<WithDrawAmounts> normalList = withdrawalData.getNormalList();
    boolean normalListData = (normalList != null && normalList.size() > 0);
    changGuiWithDrawal.setVisibility(normalListData ? View.VISIBLE : View.GONE);
    if (normalListData) {
      showNormalWithDrawAmount(normalList);
      updateOldWithDrawAmount();
    }
    cashExpandableScrollView.smoothScrollTo(0, 0);
  }

  @Override public void onFaildWithDrawalInfo(int code, String message, Object obj) {
    ToastUtils.showCustomToast(this, message);
  }

  /**
   * The isFinishing guard stops the dialog from being shown on a closing activity. Withdrawal info
   * reloads at once, while login info is refreshed by the lambda passed to the dialog.
   */
  @Override public void cashSuccess() {
    if (isFinishing()) return;
    DialogUtil.showPermissionJumpToSetTip(this, R.mipmap.ic_chenggong, "提现申请已提交",
        "预计1～3个工作日审批到账\n可到提现记录查看状态", "知道了", () -> {
          cashPresenter.refreshLoginInfo();
        });

    cashPresenter.getWithDrawalInfo();
  }

  /**
   * obj is cast to BaseResponse, so the presenter must pass one or null. Code 405 shows the
   * PopWindowsAppUtils popup; any other code or a null obj shows the message as a toast.
   */
  @Override public void cashFail(int code, String message, Object obj) {
    BaseResponse baseResponse = (BaseResponse) obj;
    if (baseResponse != null && baseResponse.getCode() == 405) {
      PopWindowsAppUtils.showNoGlodChange(this);
    } else {
      ToastUtils.showCustomToast(this, message);
    }
  }

  /**
   * The returned data string is the auth info that AuthAsyncTask hands to PayTask.payV2 off the
   * main thread.
   */
  @Override public void onGetPayTokenSuccess(AliResponse aliRes) {
    if (aliRes != null) {
      String orderInfo = aliRes.getData();
      AuthAsyncTask authAsyncTask = new AuthAsyncTask();
      authAsyncTask.execute(new String[] { orderInfo });
    } else {
      ToastUtils.showCustomToast(this, "授权失败!");
    }
  }

  @Override public void onGetPayTokenFail(int code, String message, Object obj) {
    aliUserId = "";
    ToastUtils.showCustomToast(this, "授权失败 " + message);
  }

  @Override public void onBindSuccess() {
    ToastUtils.showCustomToast(BaseApp.getContext(), "绑定成功");
  }

  /**
   * The toast only appears when obj is null, and it falls back to "绑定失败" when the message is
   * empty.
   */
  @Override public void onBindFail(int code, String message, Object obj) {
    if (isFinishing()) return;
    if (obj == null) {
      ToastUtils.showCustomToast(BaseApp.getContext(), TextUtils.isEmpty(message) ? "绑定失败" : message);
    }
  }

  /**
   * Runs PayTask.payV2 on a background thread and handles its result map in onPostExecute on the
   * main thread. params[0] must be the auth string from onGetPayTokenSuccess.
   */
  private class AuthAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {

    @Override protected void onPreExecute() {
    }

    @Override protected Map<String, String> doInBackground(String... params) {
      String authInfo = params[0];
      boolean showLoading = true;

      // 构造PayTask 对象
      PayTask payTask = new PayTask(CashActivity.this);
      // 调用支付宝接口，获取结果
      return payTask.payV2(authInfo, showLoading);
    }

    @Override protected void onPostExecute(Map<String, String> result) {
      Logger.i("authAsycTask: " + result.toString());
      AuthResult authResult = new AuthResult(result, true);
      // Auth counts as successful only when both the result status "9000" and the result code
      // "200" match exactly. Any other combination clears aliUserId and shows the failure toast.
      if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(
          authResult.getResultCode(), "200")) {
        // 显示成功
        aliUserId = authResult.getUserId();
        String authCode = authResult.getAuthCode();
        Logger.i("aliUserId: " + aliUserId);
        if (cashPresenter != null) {
          // The auth code comes from Alipay, so it is always bound as the Alipay channel (1).
          cashPresenter.requestBind(authCode, String.valueOf(1));
        }
      } else {
        // 其他状态值则为授权失败
        aliUserId = "";
        ToastUtils.showCustomToast(CashActivity.this, "授权未成功");
      }
    }
  }

  /**
   * Full-screen dialog that cashCommit shows when the coin cash is below the chosen amount.
   * getMoreMoneyIV dismisses it, opens the deep-link URI in a new task and posts
   * HomeTabSwitchEvent. iknowIV only dismisses it.
   */
  public class CashNoGoldDialog extends BaseDialog {

    public CashNoGoldDialog(Context context) {
      super(context, R.style.custom_dialog_style);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.cash_no_glod);
      setLayoutFullScreen();
      findViewById(R.id.getMoreMoneyIV).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          CashNoGoldDialog.this.dismiss();
          Intent intent = new Intent();
          intent.setData(Uri.parse("speed://com.sylelix.speed/home"));
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          CashActivity.this.startActivity(intent);
          HomeTabSwitchEvent.send("首页");
        }
      });
      findViewById(R.id.iknowIV).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          CashNoGoldDialog.this.dismiss();
        }
      });
    }

    @Override public void dismiss() {
      super.dismiss();
    }

    /**
     * -1 is MATCH_PARENT, so the window fills the screen in both directions. It is called after
     * setContentView in onCreate.
     */
    private void setLayoutFullScreen() {
      if (getWindow() != null) {
        getWindow().setLayout(-1, -1);
      }
    }

    /**
     * Creates a CashNoGoldDialog and, in build, sets it up as a full-size attached dialog that
     * cannot be cancelled, with a translucent background.
     */
    public class Builder {
      CashNoGoldDialog signDialog;

      public Builder(Context context) {
        signDialog = new CashNoGoldDialog(context);
      }

      public CashNoGoldDialog build(View view) {
        signDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = signDialog.getWindow();
        if (window != null) {
          WindowManager.LayoutParams layoutParams = window.getAttributes();
          layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
          // TYPE_APPLICATION_ATTACHED_DIALOG takes its token from the given view. getWindowToken
          // returns null for a view that is not attached to a window, so the view must be on
          // screen.
          layoutParams.token = view.getWindowToken();
          layoutParams.width = -1;
          layoutParams.height = -1;
          window.setAttributes(layoutParams);
          window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
          window.setBackgroundDrawable(new ColorDrawable(0x4C000000));
        }
        signDialog.setCanceledOnTouchOutside(false);
        signDialog.setCancelable(false);
        return signDialog;
      }
    }
  }

  /**
   * Clears the cash-withdraw widget's selection first, so regular and special choices never stay
   * selected together. It then records the amount, re-enables submit and highlights the id in the
   * list.
   */
  @Override public void onCashSelectItem(WithDrawAmounts withDrawAmounts, int cashType) {
    cashWithdrawalWidget.cashWithDrawUnSelected();
    selectCashId = withDrawAmounts.id;
    selectWithDrawAmount = withDrawAmounts;
    cashModule = cashType;
    amountType = withDrawAmounts.type;
    setCashSubmitBtnAble();
    changGuiWithDrawal.updateAmountItemStatus(selectCashId, false);
  }

  /**
   * Asks the presenter for an Alipay auth string; the answer arrives in onGetPayTokenSuccess or
   * onGetPayTokenFail.
   */
  public void onPaymentBind() {
    cashPresenter.getPayToken();
  }

  public void showRuleDialog() {

  }

  /**
   * In the payDialog callback, isCash true submits the withdrawal. Otherwise it starts a bind:
   * payType 1 fetches an Alipay token, 3 calls qqBind, and any other value checks that
   * com.tencent.mm is installed before starting third-party login 2. The amount passed in is
   * parsed, with an empty string giving 0.0, so "0.3" gives 0.3.
   */
  private void obtainCash() {
    //绑定账号，申请提现
    DialogUtil.payDialog(this, (payType, isCash) -> {
      if (isCash) {
        // selectCashId must be a decimal integer here; cashCommit has already checked that it is
        // not empty.
        cashPresenter.getCash(Integer.parseInt(selectCashId), payType);
      } else {
        if (payType == 1) {
          onPaymentBind();
        } else {
          if (payType == 3) {
            cashPresenter.qqBind();
          } else {
            if (!AppUtils.isInstalledApk(CashActivity.this, "com.tencent.mm")) {
              ToastUtils.showCustomToast(CashActivity.this, "微信未安装");
            } else {
              BindUtil.otherLogin(2, CashActivity.this, new OnOtherLoginListener() {
                @Override public void onComplete(LoginExtInfo loginExtInfo) {
                  if (cashPresenter != null) {
                    cashPresenter.requestBind(loginExtInfo, payType);
                  }
                }
              });
            }
          }
        }
      }
    }, type, Double.parseDouble(
        TextUtils.isEmpty(selectWithDrawAmount.amount) ? "0" : selectWithDrawAmount.amount));
  }

  /**
   * While the cash-withdraw widget is selected, submit is handled by the widget's own click and
   * the normal flow is skipped. When getAccountObject returns null, nothing happens.
   */
  private void cashCommit() {
    if (cashWithdrawalWidget.isCashWithDrawSelected()) {
      cashWithdrawalWidget.cashWithdrawClick();
      return;
    }
    if (selectWithDrawAmount == null || TextUtils.isEmpty(selectCashId)) {
      ToastUtils.showToast(this, "请选择提现金额");
    } else {
      CoinInfo coinInfo = UserUtils.getAccountObject();
      if (coinInfo != null) {
        double changeAmount = Double.parseDouble(
            TextUtils.isEmpty(selectWithDrawAmount.amount) ? "0" : selectWithDrawAmount.amount);
        // Example: with availableCoinsCash 0.5, an amount of "0.3" goes on to obtainCash, while
        // "1" shows CashNoGoldDialog.
        if (coinInfo.availableCoinsCash >= changeAmount) {
          obtainCash();
        } else {
          new CashNoGoldDialog(this).show();
        }
      }
    }
  }

  /**
   * On first entry, when nothing is chosen yet, the first list entry becomes the default with
   * cashModule 2. For a list starting with id "5", selectCashId becomes "5" and the list
   * highlights 5. When the cash-withdraw widget is selected, the id is cleared so the list gets 0
   * and highlights nothing, while selectWithDrawAmount stays set.
   */
  private void showNormalWithDrawAmount(List<WithDrawAmounts> normalList) {
    boolean firstEnter = TextUtils.isEmpty(selectCashId);
    if (firstEnter && selectWithDrawAmount == null) {
      cashModule = 2;
      selectWithDrawAmount = normalList.get(0);
      selectCashId = selectWithDrawAmount.id;
      amountType = selectWithDrawAmount.type;
    }
    if (cashWithdrawalWidget.cashWithDrawSelected()) {
      selectCashId = "";
    }
    changGuiWithDrawal.setAmountData("常规提现",
        TextUtils.isEmpty(selectCashId) ? 0 : Integer.parseInt(selectCashId), 2, normalList);
  }

  /**
   * After a 50 ms delay on the scroll view, replaces selectWithDrawAmount with the widget's entry
   * for the same id, so a reloaded list's amount is used. This happens only when cashModule is 2.
   */
  private void updateOldWithDrawAmount() {
    cashExpandableScrollView.postDelayed(new Runnable() {
      @Override public void run() {
        if (selectWithDrawAmount != null && changGuiWithDrawal != null
            && cashModule == 2) {
          selectWithDrawAmount = changGuiWithDrawal.getSelectData(selectWithDrawAmount.id);
        }
      }
    }, 50);
  }

  /**
   * Attaching the listener is what enables submit; setCashSubmitBtnUnable removes it, which leaves
   * cashCommit unreachable.
   */
  public void setCashSubmitBtnAble() {
    cashSubmit.setBackgroundResource(R.drawable.shape_able_btn_bg_fast);
    cashSubmit.setTextColor(getResources().getColor(R.color.white));
    cashSubmit.setOnClickListener(this);
  }

  public void setCashSubmitBtnUnable() {
    cashSubmit.setBackgroundResource(R.drawable.shape_cash_unable_bg);
    cashSubmit.setTextColor(getResources().getColor(R.color.txt_999999));
    cashSubmit.setOnClickListener(null);
  }

  /**
   * Unbound: shows the tip, and tapping it starts an Alipay bind. Bound: shows the nickname, or a
   * generic text when it is empty. Channel 1 is always highlighted and the others reset. The
   * parameter shadows the field, which is why the last line writes this.type.
   */
  private void initAliControl(int type) {
    BindsInfo bindsInfo = cashPresenter.getPayBindInfo(type);
    if (bindsInfo == null) {
      Logger.i("jackZhu----->", "initAliControl is null");
      tvPaymentTip.setText("您还未绑定支付宝帐号～");
      layoutPaymentTip.setOnClickListener(view -> {
        onPaymentBind();
      });
      layoutPaymentTip.setVisibility(View.VISIBLE);
      layoutPaymentBindedTip.setVisibility(View.GONE);
    } else {
      Logger.i("jackZhu----->", "initAliControl is ok");
      layoutPaymentTip.setVisibility(View.GONE);
      layoutPaymentBindedTip.setVisibility(View.VISIBLE);
      if (TextUtils.isEmpty(bindsInfo.nickName)) {
        payAccountTv.setText("支付宝帐号已绑定");
      } else {
        payAccountTv.setText("提现支付宝帐号：" + bindsInfo.nickName);
      }
    }
    aliPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_frame_alipay_select_bg);
    aliPayment.setImageResource(R.mipmap.ic_h_zfb);
    wxPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
    wxPayment.setImageResource(R.mipmap.ic_h_wx);
    qqPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
    qqPayment.setImageResource(R.mipmap.ic_h_qq);
    this.type = 1;
  }

  /**
   * When unbound, tapping the tip checks that com.tencent.mm is installed before third-party login
   * 2. The bind uses this.type at the time of the tap, which is 2 unless the channel has changed
   * since. Channel 2 is highlighted and type is set to 2.
   */
  private void initWxControl(int type) {
    BindsInfo bindsInfo = cashPresenter.getPayBindInfo(type);
    if (bindsInfo == null) {
      tvPaymentTip.setText("您还未绑定微信帐号～");
      layoutPaymentTip.setOnClickListener(view -> {
        if (!AppUtils.isInstalledApk(this, "com.tencent.mm")) {
          ToastUtils.showCustomToast(this, "微信未安装");
        } else {
          BindUtil.otherLogin(2, this, new OnOtherLoginListener() {
            @Override public void onComplete(LoginExtInfo loginExtInfo) {
              if (cashPresenter != null) {
                cashPresenter.requestBind(loginExtInfo, CashActivity.this.type);
              }
            }
          });
        }
      });
      layoutPaymentTip.setVisibility(View.VISIBLE);
      layoutPaymentBindedTip.setVisibility(View.GONE);
    } else {
      layoutPaymentTip.setVisibility(View.GONE);
      layoutPaymentBindedTip.setVisibility(View.VISIBLE);
      if (TextUtils.isEmpty(bindsInfo.nickName)) {
        payAccountTv.setText("微信帐号已绑定");
      } else {
        payAccountTv.setText("提现微信帐号：" + bindsInfo.nickName);
      }
    }
    aliPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
    aliPayment.setImageResource(R.mipmap.ic_h_zfb);
    wxPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_frame_wx_select_bg);
    wxPayment.setImageResource(R.mipmap.ic_h_wx);
    qqPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
    qqPayment.setImageResource(R.mipmap.ic_h_qq);
    this.type = 2;
  }

  /**
   * When unbound, tapping the tip calls qqBind. Channel 3 is highlighted and type is set to 3
   * whether or not an account is bound.
   */
  private void initQqControl(int type) {
    BindsInfo bindsInfo = cashPresenter.getPayBindInfo(type);
    if (bindsInfo == null) {
      tvPaymentTip.setText("您还未绑定QQ帐号～");
      layoutPaymentTip.setOnClickListener(view -> {
        cashPresenter.qqBind();
      });
      layoutPaymentTip.setVisibility(View.VISIBLE);
      layoutPaymentBindedTip.setVisibility(View.GONE);
    } else {
      layoutPaymentTip.setVisibility(View.GONE);
      layoutPaymentBindedTip.setVisibility(View.VISIBLE);
      if (TextUtils.isEmpty(bindsInfo.nickName)) {
        payAccountTv.setText("QQ帐号已绑定");
      } else {
        payAccountTv.setText("提现QQ帐号：" + bindsInfo.nickName);
      }
    }
    aliPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
    aliPayment.setImageResource(R.mipmap.ic_h_zfb);
    wxPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_unselect_bg);
    wxPayment.setImageResource(R.mipmap.ic_h_wx);
    qqPaymentLayout.setBackgroundResource(R.drawable.shape_cash_grid_item_frame_qq_select_bg);
    qqPayment.setImageResource(R.mipmap.ic_h_qq);
    this.type = 3;
  }

  /**
   * Values other than 1, 2 and 3 leave both the panel and type unchanged.
   */
  public void selectItem(int type) {
    switch (type) {
      case 1:
        initAliControl(type);
        break;
      case 2:
        initWxControl(type);
        break;
      case 3:
        initQqControl(type);
        break;
      default:
        break;
    }
  }

  private void registerCpcReceiver() {
    if (!cpcBroadcastRegistered) {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.elvenor.advlib.special_task");
      LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
      cpcBroadcastRegistered = true;
    }
  }

  /**
   * The flag is reset before unregistering, and any exception from unregisterReceiver is caught
   * and printed, so onDestroy still continues.
   */
  private void unregisterCpcReceiver() {
    cpcBroadcastRegistered = false;
    try {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Forwards every broadcast with the registered action to CashCPCHelper, together with the
   * cash-withdraw widget and its current data.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override public void onReceive(final Context context, final Intent intent) {
      if (cashWithdrawalWidget != null) {
        CashCPCHelper.getInstance()
            .cpcTaskComplete(cashWithdrawalWidget, cashWithdrawalWidget.getData(), intent);
      }
    }
  };

  /**
   * Delivered on the main thread. Events that arrive while the screen is paused or finishing are
   * dropped without a reload.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onCashWithdrawalEvent(CashWithdrawalEvent event) {
    if (!isFinishing() && cashPresenter != null && isResumed) {
      cashPresenter.refreshLoginInfo();
      cashPresenter.getWithDrawalInfo();
    }
  }
}
