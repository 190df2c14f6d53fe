/*
 * Builds the main home screen, which joins the cleaning entries and score widget with a daily task
 * list, a timed reward view and a cash withdrawal widget. getHomeData fetches one HomeBean, and
 * setHomeData hands its parts to those three widgets. handleGuide then chooses a guide banner or
 * dialog from the login state and the dialogs' shown flags. The request is repeated on a visible
 * resume, when the page becomes visible, when a widget calls onFeatchData, after a daily task is
 * reported done, and on a cash withdrawal event. A local broadcast receiver is registered by a
 * logged-in withdrawal click and removed after one broadcast or with the view.
 */
package com.sylelix.module.home.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.commercial.api.TaskApiService;
import com.sylelix.commercial.ui.DailyTaskWidget;
import com.sylelix.commercial.ui.FeatHomeListener;
import com.sylelix.commercial.ui.TimeRewardWidget;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.arouter.BaseRouterService;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.BaseFragment;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.mclean.export.CleanServiceUtil;
import com.sylelix.mclean.export.event.CleanTrashEvent;
import com.sylelix.mclean.export.event.SpeedUpEvent;
import com.sylelix.mhome.export.bean.HomeBean;
import com.sylelix.module.cash.getcash.CashCPCHelper;
import com.sylelix.module.cash.getcash.CashWithdrawalEvent;
import com.sylelix.module.cash.widget.CashWithdrawalWidget;
import com.sylelix.module.home.R;
import com.sylelix.module.home.api.HomeApi;
import com.sylelix.module.home.ui.dialog.CashRedPackageDialog;
import com.sylelix.module.home.ui.dialog.CashWithdrawalGuideDialog;
import com.sylelix.module.home.ui.dialog.SpeedGuideDialog;
import com.sylelix.module.home.ui.widget.HomeClearWidget;
import com.sylelix.module.home.utils.HomeBiUtils;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/home/fragment")
public class HomeFragment extends BaseFragment implements FeatHomeListener {

    /**
     * Built once in initData but started only in onResume and cancelled in onPause, so the sway
     * runs only while the fragment is resumed.
     */
    private TranslateAnimation mRewardAnimation;
    private View cashGuideView;
    private HomeClearWidget mClearWidget;
    private DailyTaskWidget mTaskView;
    private TimeRewardWidget mRewardView;
    private CashWithdrawalWidget cashWithdrawalWidget;
    /**
     * Stays false until the first onResume of this instance. It lets onResume skip the appHomeShow
     * call on that first resume.
     */
    private boolean mIsOnResume = false;
    /**
     * Records whether receiver is registered with LocalBroadcastManager, so registerCpcReceiver
     * registers at most once and onDestroyView knows whether to unregister.
     */
    private boolean cpcBroadcastRegistered;


    /**
     * Handles one broadcast per registration. It passes the intent and the widget's current data
     * to CashCPCHelper, then unregisters itself, so another withdrawal click is needed to listen
     * again.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (cashWithdrawalWidget != null) {
                CashCPCHelper.getInstance().cpcTaskComplete(cashWithdrawalWidget, cashWithdrawalWidget.getData(), intent);
            }
            unregisterCpcReceiver();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cpcBroadcastRegistered = false;
        mClearWidget = view.findViewById(R.id.home_clear_progress_view);
        mTaskView = view.findViewById(R.id.dailyTaskView);
        view.findViewById(R.id.clean_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanServiceUtil.navigateCleanTrash();
                CountUtil.doClick(3, 22);
            }
        });
        mRewardView = view.findViewById(R.id.home_fun_clear_reward_view);
        cashWithdrawalWidget = view.findViewById(R.id.home_cash_withdrawal);
        // A logged-in user gets the receiver registered and then the widget handles the click. A
        // logged-out user is sent to login instead. The click is counted in both cases.
        cashWithdrawalWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogin()){
                    registerCpcReceiver();
                    cashWithdrawalWidget.cashWithdrawClick();
                } else {
                    BaseRouterService.navigateLoginActivity();
                }
                CountUtil.doClick(2, 9);
            }
        });
        // 查杀
        view.findViewById(R.id.home_fun_virus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanServiceUtil.navigateKillVirus();
                CountUtil.doClick(3, 23);
            }
        });
        // 温度
        view.findViewById(R.id.home_fun_temperature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanServiceUtil.navigateTemperature();
                CountUtil.doClick(3, 24);
            }
        });
        // 加速
        view.findViewById(R.id.home_fun_speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanServiceUtil.navigateSpeedUp();
                CountUtil.doClick(3, 25);
            }
        });
        view.findViewById(R.id.home_fun_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanServiceUtil.navigateCleanTrash();
                CountUtil.doClick(3, 26);
            }
        });
        // Starts hidden. handleGuide shows it only to logged-out users who are not old logins.
        cashGuideView = view.findViewById(R.id.cash_guide_layout);
        cashGuideView.setVisibility(View.GONE);
        cashGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCashRedPackageDialog();
            }
        });

        initData();

        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(HomeFragment.this)) {
            // Guarded because EventBus throws when an already registered subscriber registers
            // again.
            EventBus.getDefault().register(HomeFragment.this);
        }
    }



    private void initData() {

        mToolBar.setTitle(getString(R.string.app_name));

        // Sets the toolbar navigation click from the login state. onResume repeats this call,
        // since the user may log in or out while the fragment is away.
        checkLogin();

        String resPath = UserUtils.getPortrait();
        // With no stored portrait the default head icon is used. Otherwise the toolbar shows a
        // round icon from the stored path.
        if (TextUtils.isEmpty(resPath)) {
            mToolBar.setNavigationIcon(R.drawable.home_tool_bar_user_head_icon);
        } else {
            mToolBar.setNavigationRoundIcon(resPath);
        }
        // 圆形进度条动画
        startClearAnimator();
        // 摇摆动画
        startRewardAnimator();
    }

    private void startClearAnimator() {
        mClearWidget.calculateScore();
    }

    private void startRewardAnimator() {
        // Moves the view from 20 pixels above its place to 20 below (Y delta -20 to 20, X fixed)
        // over 2000 ms, then reverses without end. One full up-and-down sway therefore takes 4
        // seconds.
        mRewardAnimation = new TranslateAnimation(0, 0, -20, 20);
        mRewardAnimation.setDuration(2000);
        mRewardAnimation.setRepeatCount(Animation.INFINITE);
        mRewardAnimation.setRepeatMode(Animation.REVERSE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels and clears the endless animation while paused. onResume restarts it from the
        // same stored object.
        if (mRewardView != null && mRewardView.getAnimation() != null) {
            mRewardView.getAnimation().cancel();
            mRewardView.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRewardView != null && mRewardAnimation != null) {
            mRewardView.startAnimation(mRewardAnimation);
        }
        // Data is fetched only when this is the visible page. A resume while hidden waits for
        // setUserVisibleHint(true) to load.
        if (getUserVisibleHint()){
            getHomeData();
        }
        checkLogin();
        // The first resume after creation only sets the flag. Each later resume reports
        // appHomeShow(false).
        if (mIsOnResume){
            HomeBiUtils.appHomeShow(false);
        }
        mIsOnResume = true;
    }

    /**
     * 通过setUserVisibleHint()方法可以知道
     * Fragment什么时候对用户可见，什么时候对用户不可见
     *
     * @param isVisibleToUser 如果当前Fragment可见 返回true 否则返回false
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached, with no activity yet. That call is
        // dropped, and the onResume check loads the data later if the page is visible.
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            getHomeData();
        }
    }

    private void checkLogin(){
        // Logged-out users get a navigation click that opens login and counts the click. Logged-in
        // users get null, which removes any earlier listener.
        if (!UserUtils.isLogin()){
            mToolBar.setNavigationListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseRouterService.navigateLoginActivity();
                    CountUtil.doClick(3, 21);
                }
            });
        } else {
            mToolBar.setNavigationListener(null);
        }
    }

    @Override
    protected void findToolBar(View view) {
        mToolBar = view.findViewById(R.id.tool_bar);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .keyboardEnable(false)   //解决软键盘与底部输入框冲突问题
                .navigationBarEnable(false)   //是否可以修改导航栏颜色，
                .statusBarDarkFont(false)   //状态栏字体是深色，不写默认为亮色
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the receiver with the view stops a late broadcast from working on a widget
        // whose view is destroyed.
        if (cpcBroadcastRegistered) {
            unregisterCpcReceiver();
        }
        if (EventBus.getDefault().isRegistered(HomeFragment.this)) {
            EventBus.getDefault().unregister(HomeFragment.this);
        }
    }

    private void getHomeData() {
        // Success goes to setHomeData. A failure shows the error text as a toast through the
        // application context, which does not need this fragment to be attached.
        SMApiTools.request(ApiCreateServices.create(HomeApi.class).getHomeData(), new OnHttpResponseListener<HomeBean>() {
            @Override
            public void onSuccess(HomeBean result) {
                setHomeData(result);
            }

            @Override
            public void onFailure(int httpCode, String exception) {
               ToastUtils.showSafeToast(BaseApp.getContext(), exception);
            }
        });
    }

    private void setHomeData(HomeBean result) {
        if (mTaskView != null) {
            // The task and reward widgets receive this fragment as their FeatHomeListener, which
            // lets them trigger a full reload through onFeatchData.
            mTaskView.setData(result.dailyTaskResp, this);
        }
        if (mRewardView != null) {
            mRewardView.setTimeRewardData(result.timeRewardResp, this);
        }
        if (cashWithdrawalWidget != null) {
            // Visibility is read after setData, so the guide follows whatever state the new config
            // leaves the widget in.
            cashWithdrawalWidget.setData(result.cashWithdrawConfig, 2);
            if (cashWithdrawalWidget.getVisibility() == View.VISIBLE) {
                handleGuide();
            }
        }
    }

    @Override
    public void onFeatchData() {
        getHomeData();
    }

    private void handleGuide() {
        // For a logged-out user who is not an old login and is viewing the page, the speed guide
        // comes first while not yet shown. Otherwise the red package dialog is shown while not yet
        // shown. Old logins get neither dialog and no banner.
        if (!UserUtils.isLogin()) {
            boolean isOldLogin = UserUtils.isOldLogin();
            cashGuideView.setVisibility(isOldLogin ? View.GONE : View.VISIBLE);
            if (!isOldLogin && getUserVisibleHint() && !SpeedGuideDialog.isSpeedGuideShowed()) { //显示加速引导
                SpeedGuideDialog speedGuideDialog = new SpeedGuideDialog(getActivity());
                speedGuideDialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CleanServiceUtil.navigateCleanTrash();
                    }
                });
                speedGuideDialog.show();
            } else if (!isOldLogin && getUserVisibleHint() && !CashRedPackageDialog.isCashRedDialogShowed()) {
                showCashRedPackageDialog();
            }
        } else {
            cashGuideView.setVisibility(View.GONE);
            // A logged-in user instead sees the withdrawal guide, while the widget is visible and
            // the guide's shown flag is not yet set.
            if (cashWithdrawalWidget != null && cashWithdrawalWidget.getVisibility() == View.VISIBLE
                    && !CashWithdrawalGuideDialog.isCashWithdrawalGuideShowed()) {   // 显示露出提现引导
                // Posted to the widget's queue so the on-screen position is read from the widget's
                // current layout. The guide dialog then receives that position through
                // setLocation.
                cashWithdrawalWidget.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        cashWithdrawalWidget.getLocationOnScreen(location);
                        CashWithdrawalGuideDialog cashWithdrawalGuideDialog = new CashWithdrawalGuideDialog(getActivity());
                        // The dialog gets its own bar setup, with transparent bars, light status
                        // bar font and navigation bar styling enabled. This is separate from the
                        // fragment's initImmersionBar settings.
                        ImmersionBar.with(getActivity(), cashWithdrawalGuideDialog)
                                .navigationBarEnable(true)
                                .statusBarDarkFont(false)
                                .barColor(R.color.transparent).init();
                        cashWithdrawalGuideDialog.setLocation(location);
                        cashWithdrawalGuideDialog.show();
                    }
                });
            }
        }
    }

    private void showCashRedPackageDialog() {
        CashRedPackageDialog cashRedPackageDialog = new CashRedPackageDialog(getActivity());
        cashRedPackageDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending the user to login also clears the withdrawal guide's shown flag. After
                // login, handleGuide can then show that guide again.
                BaseRouterService.navigateLoginActivity();
                CashWithdrawalGuideDialog.setCashWithdrawalShowed(false);
            }
        });
        cashRedPackageDialog.show();
    }

    private void registerCpcReceiver() {
        // Skipped while already registered, so repeated clicks never add a second registration.
        if (cpcBroadcastRegistered == false) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.elvenor.advlib.special_task");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
            cpcBroadcastRegistered = true;
        }
    }

    private void unregisterCpcReceiver() {
        // The flag is cleared before the call, and any exception from unregistering is only
        // printed. The receiver callback and onDestroyView therefore go on even if unregistering
        // fails.
        cpcBroadcastRegistered = false;
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleanTrashEvent(CleanTrashEvent event) {
        // A finished cleanup reports the device clean daily task and recomputes the score. If the
        // report succeeds, the home data is reloaded.
        dailyTaskFinishOnce("D_DEVICE_CLEAN");
        mClearWidget.calculateScore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeedUpEvent(SpeedUpEvent event) {
        // A finished speed-up reports the device detect daily task through the same path.
        dailyTaskFinishOnce("D_DEVICE_DETECT");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashWithdrawalEvent(CashWithdrawalEvent event) {
        // Reloads only while attached, visible and resumed. Otherwise the next visible resume or
        // visibility change fetches the data.
        if (getActivity() != null && getUserVisibleHint() && isResumed()) {
            getHomeData();
        }
    }

    private void dailyTaskFinishOnce(String taskCode) {
        // On success the whole home payload is refetched, so the task widgets show the new state.
        // Failures are ignored and show no message.
        SMApiTools.request(ApiCreateServices.create(TaskApiService.class).taskDailyFinishOnce(taskCode), new OnHttpResponseListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                onFeatchData();
            }

            @Override
            public void onFailure(int httpCode, String exception) {

            }
        });
    }
}
