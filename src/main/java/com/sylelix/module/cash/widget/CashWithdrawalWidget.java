/*
 * A RelativeLayout card for one withdrawal entry. The constructors inflate the layout and hide the
 * card. setData fills the texts, picks the button label from cashWithdrawStatus and starts a
 * looping icon slide. A click on the card goes to cashWithdrawClick, which branches on the same
 * status: it shows a toast, starts a withdrawal through CashCPCHelper, opens the bind flow, or
 * opens the ad. The bind flow chains dialog, login, bind request and account refresh, and each
 * step starts only from the previous step's callback. cashWithdrawConfig is the shared state read
 * by clicks, by selection and by getCashAmount.
 */
package com.sylelix.module.cash.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelix.cash.R;
import com.sylelix.cash.export.bean.WithDrawAmounts;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.bean.BindsInfo;
import com.sylelix.lib.base.bean.CoinAccountInfo;
import com.sylelix.lib.base.bean.LoginExtInfo;
import com.sylelix.lib.utils.BindUtil;
import com.sylelix.lib.utils.DialogUtil;
import com.sylelix.lib.utils.OnOtherLoginListener;
import com.sylelix.lib.utils.TimeUtils;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.module.cash.api.CashApi;
import com.sylelix.module.cash.getcash.CashCPCHelper;
import com.sylelix.module.cash.modle.ActiviteCashStatus;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

import java.util.List;

public class CashWithdrawalWidget  extends RelativeLayout {

    private TextView cashWithdrawTitle;
    private TextView cashWithdrawDesc;
    private TextView cashWithdrawButton;
    private TextView cashWithdrawNumber;

    /**
     * Set only by cashWithDrawSelected and cashWithDrawUnSelected, which also set
     * cashWithdrawLayout's selected state to match.
     */
    private boolean cashWithDrawSelected = false;
    private TextView tobeWithdrawNumber;


    /**
     * View.inflate with a non-null root returns that root, so mRootView is this widget itself, and
     * hiding it hides the whole card.
     */
    private View mRootView;
    private ImageView redIconView;
    private TranslateAnimation redIconAnimation;
    private View cashWithdrawLayout;

    /*数据*/
    private WithDrawAmounts cashWithdrawConfig;


    /**
     * A null config hides the card. Otherwise the title shows remaining/total: totalNum 5 and
     * finishNum 2 give "(3/5)". The config is kept for the later click and selection calls.
     */
    public void setData(WithDrawAmounts amountsList,int tabId) {
        this.cashWithdrawConfig = amountsList;
        if(amountsList != null){

            // The card is hidden only when totalNum is 0 and tabId is 2. For example, totalNum 0
            // with tabId 1 still shows it.
            if(amountsList.totalNum > 0 || tabId != 2 ){
                mRootView.setVisibility(VISIBLE);
            }else {
                mRootView.setVisibility(GONE);
            }
            //设置仅有提现数据，隐藏组件
            cashWithdrawTitle.setText(String.format("(%d/%d)",amountsList.totalNum-amountsList.finishNum,amountsList.totalNum));
            cashWithdrawDesc.setText(amountsList.copyWriting);
            // INVISIBLE rather than GONE, so the label keeps its space in the layout.
            if(!TextUtils.isEmpty(amountsList.amount)){
                tobeWithdrawNumber.setVisibility(VISIBLE);
                tobeWithdrawNumber.setText(String.format("%s元未提现",amountsList.amount));
            }else{
                tobeWithdrawNumber.setVisibility(INVISIBLE);
            }

            // UNFINISHED gives "去提现". UNCASH gives "可提现" when openType 2 is bound, and "去绑定" when
            // it is not. ALL_FINISHED gives "已完成". Any other status, CASHSTATUS_FOREVER included,
            // leaves the button empty.
            String cashButtonText = amountsList.cashWithdrawStatus==ActiviteCashStatus.CASHSTATUS_UNFINISHED?"去提现":amountsList.cashWithdrawStatus==ActiviteCashStatus.CASHSTATUS_UNCASH?(isBind(2)?"可提现":"去绑定"):amountsList.cashWithdrawStatus==ActiviteCashStatus.CASHSTATUS_ALL_FINISHED?"已完成":"";
            cashWithdrawButton.setText(cashButtonText);
            // Prefixes the balance with the yuan sign; String.valueOf prints a double as, for
            // example, 12.5.
            cashWithdrawNumber.setText(String.format("￥%s",String.valueOf(amountsList.cashBalance)));
            /*流光动画*/
            initRedIconAnimator();
            // A new animation object is built just before this line on every setData call,
            // replacing the previous one.
            startRedIconAnimator();
        }else {
            mRootView.setVisibility(GONE);
        }
    }

    /**
     * Writes the bare number, without the ￥ prefix that setData uses.
     */
    public void setCash(double cash){
        cashWithdrawNumber.setText(String.valueOf(cash));
    }

    public WithDrawAmounts getData() {
        return cashWithdrawConfig;
    }

    public boolean isCashWithDrawSelected() {
        return cashWithDrawSelected;
    }


    public CashWithdrawalWidget(Context context) {
        super(context);
        initView();
    }

    public CashWithdrawalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CashWithdrawalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }



    private void initView() {
        mRootView = View.inflate(getContext(), R.layout.cash_withdraw_layout, this);
        /*组件分区*/
        cashWithdrawLayout = mRootView.findViewById(R.id.cash_withdraw);
        cashWithdrawTitle =  mRootView.findViewById(R.id.cash_withdraw_title);
        cashWithdrawDesc = mRootView.findViewById(R.id.cash_withdraw_desc);
        cashWithdrawButton = mRootView.findViewById(R.id.cash_commit_button);
        cashWithdrawNumber = mRootView.findViewById(R.id.cash_number);
        tobeWithdrawNumber = mRootView.findViewById(R.id.tobe_withdraw);
        redIconView = mRootView.findViewById(R.id.cash_red_img);
        // Stays hidden until setData receives non-null data.
        mRootView.setVisibility(GONE);

        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cashWithdrawClick(); //一键提现点击事件
            }
        });
    }

    /*模拟组件被点击、按钮被点击事件的处理*/
    public void cashWithdrawClick() {
        // With no config, a click does nothing.
        if(cashWithdrawConfig ==null) return;

        // When TimeUtils reports a fast click, the click is dropped entirely.
        if (!TimeUtils.isFastClick_1s()) {
            if (cashWithdrawConfig != null) {
                if(cashWithdrawConfig.cashWithdrawStatus == ActiviteCashStatus.CASHSTATUS_ALL_FINISHED){
                    ToastUtils.showSafeToast(BaseApp.getContext(),"当前已无更多次数");
                }else    if(cashWithdrawConfig.cashWithdrawStatus == ActiviteCashStatus.CASHSTATUS_UNCASH){ //可提现的本地处理
                    if(isBind(2)){
                        CashCPCHelper.getInstance().cashWithdrawal(cashWithdrawConfig.adCode);
                    }else {
                        showBindDialog();
                    }

                }else if(cashWithdrawConfig.cashWithdrawStatus == ActiviteCashStatus.CASHSTATUS_UNFINISHED){
                    // The last argument to gotoCpcAd is true only when amount is empty. A status
                    // other than the three handled here does nothing.
                    if(TextUtils.isEmpty(cashWithdrawConfig.amount)) { //真实服务返回amount为空 跳转激活地址
                        CashCPCHelper.getInstance().gotoCpcAd(getContext(),cashWithdrawConfig,true);
                    }else{
                        CashCPCHelper.getInstance().gotoCpcAd(getContext(),cashWithdrawConfig,false);
                    }

                }


            }
        }
    }

    /**
     * Selects the card unless there is no config or every withdrawal is finished, and returns the
     * resulting flag.
     */
    public boolean cashWithDrawSelected() {
        if (cashWithdrawConfig == null
                || cashWithdrawConfig.cashWithdrawStatus == ActiviteCashStatus.CASHSTATUS_ALL_FINISHED){
            cashWithDrawSelected = false;
            cashWithdrawLayout.setSelected(false);
        }else{
            cashWithDrawSelected = true;
            cashWithdrawLayout.setSelected(true);
        }
        return cashWithDrawSelected;

    }

    public void cashWithDrawUnSelected() {
        cashWithDrawSelected = false;
        cashWithdrawLayout.setSelected(false);
    }

    /**
     * Does nothing until initRedIconAnimator has run, which happens only in setData with non-null
     * data.
     */
    public void startRedIconAnimator() {
        if (redIconView != null&&redIconAnimation!=null) {
            redIconView.startAnimation(redIconAnimation);
        }
    }

    /**
     * Cancels the running animation and then detaches it from the view.
     */
    public void cancelRedIconAnimator() {
        if (redIconView != null&&redIconView.getAnimation() != null) {
            redIconView.getAnimation().cancel();
            redIconView.clearAnimation();
        }
    }

    private void initRedIconAnimator() {
        // The deltas are in pixels: the icon slides from 20 px left to 20 px right over 2000 ms.
        // It repeats forever and reverses each cycle, so it swings back and forth.
        redIconAnimation = new TranslateAnimation(-20, 20, 0, 0);
        redIconAnimation.setDuration(2000);
        redIconAnimation.setRepeatCount(Animation.INFINITE);
        redIconAnimation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Linear scan of the user's bindings that stops at the first match on openType. A null list
     * returns false.
     */
    public boolean isBind(int openType) {
        List<BindsInfo> userBinds = UserUtils.getUserBinds();
        boolean isBind = false;
        if (userBinds == null) {
            return isBind;
        }
        for (int i = 0; i < userBinds.size(); i++) {
            BindsInfo bindsInfo = userBinds.get(i);
            if (bindsInfo.getOpenType() == openType) {
                isBind = true;
                break;
            }
        }
        return isBind;
    }


    public  void setCashButton(String text){
        cashWithdrawButton.setText(text);
    }

    private void showBindDialog(){
        final AppCompatActivity activity = (AppCompatActivity)getContext();
        if (activity != null) {
            // The chosen login mode comes back through the dialog callback. A successful login
            // then leads to requestBind, so binding starts only after both steps finish.
            DialogUtil.payDialog(activity, new DialogUtil.PayDialogCallBack() {
                @Override
                public void onDialogCallBack(int mode, boolean state) {
                    BindUtil.otherLogin(mode, activity, new OnOtherLoginListener() {
                        @Override
                        public void onComplete(LoginExtInfo loginExtInfo) {
                            requestBind(loginExtInfo);
                        }
                    });
                }
            },2,0.0);
        }
    }


    /**
     * Only a non-null positive amount is stored, as Double.toString (1.5 gives "1.5"), and then
     * the ad opens with false. Zero, negative, null or failed responses change nothing. After a
     * stored amount, an UNFINISHED click also takes the false branch.
     */
    public void getCashAmount(String adCode){
        SMApiTools.request(ApiCreateServices.create(CashApi.class).getCashAmount(adCode), new OnHttpResponseListener<Double>() {
            @Override
            public void onSuccess(Double amount) {
                if(amount != null && amount>0){
                    cashWithdrawConfig.amount = amount.toString();
                    CashCPCHelper.getInstance().gotoCpcAd(getContext(),cashWithdrawConfig,false);
                }
            }

            @Override
            public void onFailure(int httpCode, String errorMsg) {

            }
        });

    }

    private void requestBind(LoginExtInfo loginExtInfo){
        // Overwrites the open type with a fixed value before sending, whatever mode the user chose
        // in the dialog.
        loginExtInfo.openTypeEnum = "WECHAT";
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).bindPartner(loginExtInfo), new OnHttpResponseListener<Object>() {
            @Override
            public void onFailure(int httpCode, String errorMsg) {
                ToastUtils.showSafeToast(BaseApp.getContext(),errorMsg);
            }

            @Override
            public void onSuccess(Object object) {
                // Reloads the account data first, then confirms the bind with a toast.
                refreshLoginInfo();
                ToastUtils.showSafeToast(BaseApp.getContext(),"绑定成功");
            }
        });
    }

    private void refreshLoginInfo(){
        // Fetches the account with the fixed argument 8, and stores the result only when it is
        // non-null.
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).getCashAccount(8), new OnHttpResponseListener<CoinAccountInfo>() {
            @Override
            public void onFailure(int httpCode, String errorMsg) {
                ToastUtils.showSafeToast(BaseApp.getContext(),errorMsg);

            }

            @Override
            public void onSuccess(CoinAccountInfo loginInfo) {
                if(loginInfo != null){
                    UserUtils.saveCoinAccountData(loginInfo);
                }

            }
        });
    }
}
