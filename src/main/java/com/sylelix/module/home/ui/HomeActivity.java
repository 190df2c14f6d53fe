/*
 * Hosts the main tabbed screen. onCreate binds the pager and tab views, then asks the presenter
 * for tabs. The presenter calls showHomeTab synchronously, which wires a ViewPager2 and TabLayout
 * around the shared mHomeTabList. The adapter, the tab mediator, the tab listeners and the switch
 * event handler all read that list. The views must be bound before initData, because showHomeTab
 * uses them at once. Startup also stores the lock screen switches, fetches remote config, checks
 * for an upgrade, logs the show, and parses deep links. A sticky HomeTabSwitchEvent selects a tab
 * by name, and each resume records whether the app has been opened on a new day.
 */
package com.sylelix.module.home.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.CusTabLayoutMediator;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.ad.LockScreenUtils;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.base.bean.AppConfig;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.lib.base.service.BaseService;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.lib.event.HomeTabSwitchEvent;
import com.sylelix.lib.utils.DeepLinkUtil;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.lib.utils.Logger;
import com.sylelix.lib.utils.TimeUtils;
import com.sylelix.module.home.R;
import com.sylelix.module.home.presenter.HomePresenter;
import com.sylelix.module.home.presenter.HomeView;
import com.sylelix.module.home.utils.HomeBiUtils;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
@Route(path = "/home/main")
public class HomeActivity extends BaseActivity<HomeView, HomePresenter> implements HomeView {
    private TabLayout mTabView;
    private ViewPager2 mViewPage2;
    private ViewPage2Adapter mViewPage2Adapter;


    /**
     * Set once in showHomeTab; it stays null until the presenter delivers tabs, which the event
     * handler guards against.
     */
    private List<HomePresenter.HomeTab> mHomeTabList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .barColor(R.color.colorPrimary)
                .init();

        mViewPage2 = (ViewPager2) findViewById(R.id.m_home_pager_view);
        mTabView = (TabLayout) findViewById(R.id.m_home_tab_view);

       // Runs after findViewById, since the synchronous showHomeTab callback needs mViewPage2 and
       // mTabView already assigned.
       initData();

        // Runs after initData, which only starts the asynchronous config request, so it reads
        // whatever ConfigUtil already holds at this point.
        initLockScreenConfig();

        //EventBus注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registering after initData means any pending sticky switch event is delivered once
            // the tab list built by requestHomeTab is in place.
            EventBus.getDefault().register(this);
        }

    }

    /**
     * 初始化锁屏广告配置
     */
    private void initLockScreenConfig() {
        boolean isVerifyMode = ConfigUtil.isVerifyMode();
        int[] configArray = ConfigUtil.getLockScreenSwitchConfig();
        // A non-null array must hold at least two elements; index 0 and index 1 are passed as the
        // two lock screen switches.
        if (configArray == null) {
            // 无配置时两个开关均为0
            LockScreenUtils.saveLockScreenConfigInfo(isVerifyMode,0,0);
        }
        else {
            LockScreenUtils.saveLockScreenConfigInfo(isVerifyMode,configArray[0],configArray[1]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        saveAppTodayTime();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Parses deep links again when the running activity receives a new intent, not only at
        // creation.
        super.onNewIntent(intent);
        DeepLinkUtil.parseLinkUri(this);
    }

    @Override
    protected HomePresenter getPresenter() {
        return new HomePresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //EventBus解绑
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initData() {
        // The mode is read once here, so the tab set does not change until the activity is
        // recreated.
        mPresenter.requestHomeTab(ConfigUtil.isVerifyMode());

        // Only fires the request; the tabs above are already built from the config values present
        // before it returns.
        requestConfig();
        executeCheckUpgrade();
        HomeBiUtils.appHomeShow(true);

        DeepLinkUtil.parseLinkUri(this);
    }

    private void executeCheckUpgrade() {
        //获取升级信息
        BaseService baseService = BaseServiceUtil.navigateUpgradeService();
        // The upgrade service can be absent, and in that case the check is skipped.
        if (baseService != null) {
            baseService.checkUpgrade();
        }
    }

    /**
     * 请求配置信息
     */
    private void requestConfig() {
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).getCommonByKeyConfig(""), new OnHttpResponseListener<List<AppConfig>>() {
            @Override
            public void onSuccess(List<AppConfig> data) {
                // A successful response refills the shared config map used by the ConfigUtil
                // checks elsewhere.
                ConfigUtil.fillConfigMap(data);
            }

            // Failures are ignored, which leaves the previously held config in place.
            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * 记录打开app
     */
    private void saveAppTodayTime() {
        // With nothing stored, the default 1000 is read, so the first launch is judged by isToDay
        // against that value.
        long oldTime = KVStorage.getDefault().getLong("APP_OPEN_TIME", 1000);
        Logger.d("TimeLong", String.valueOf(oldTime));
        // When the stored time is not today, it is replaced with now and the cash_red_package_show
        // flag is reset to false. This reset happens at most once per day as judged by isToDay.
        if (!TimeUtils.isToDay(oldTime)) {
            Logger.d("TimeLong", "is new day");
            KVStorage.getDefault().saveLong("APP_OPEN_TIME", System.currentTimeMillis());
            KVStorage.getDefault().saveBoolean("cash_red_package_show", false);
        } else {
            Logger.d("TimeLong", "is same day");
        }
    }

    @Override
    public void showHomeTab(List<HomePresenter.HomeTab> homeTabList) {
        // The list must be stored before initViewPage2, because the adapter and the mediator read
        // it during setup.
        mHomeTabList = homeTabList;
        initViewPage2();
    }

    /**
     * The sticky event is removed before anything else, so it is handled once and not redelivered.
     * If it arrives before the tabs exist, it is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void switchTabEvent(HomeTabSwitchEvent event) {
        //接收事件
        EventBus.getDefault().removeStickyEvent(event);

        if (mHomeTabList == null || mHomeTabList.size() <= 0 || mViewPage2 == null){
            return;
        }

        // The first tab whose name equals event.name wins. For example, a name matching the second
        // tab moves to position 1 with smooth scrolling, and a name matching no tab changes
        // nothing.
        for (int position = 0; position < mHomeTabList.size(); position++) {
            if (mHomeTabList.get(position).mTabName.equals(event.name)){
                mViewPage2.setCurrentItem(position, true);
                return;
            }
        }
    }

    private void initViewPage2(){
        mViewPage2Adapter = new ViewPage2Adapter(this);

        mViewPage2.setAdapter(mViewPage2Adapter);

        // The mediator calls onConfigureTab once per adapter item and inflates home_tab_item for
        // each tab.
        CusTabLayoutMediator cusTabLayoutMediator = new CusTabLayoutMediator(mTabView, mViewPage2, new CusTabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setCustomView(R.layout.home_tab_item);
                AppCompatImageView tabIcon = (AppCompatImageView) tab.getCustomView().findViewById(R.id.home_tab_icon_view);
                AppCompatTextView tabName = (AppCompatTextView) tab.getCustomView().findViewById(R.id.home_tab_txt_view);
                tabName.setText(mHomeTabList.get(position).mTabName);
                // Position 0 gets the highlighted look because it is the pager's initial page.
                // Every other tab starts with mTabSelectedIcon and the grey text.
                if (position == 0) {
                    tabIcon.setImageResource(mHomeTabList.get(position).mTabIcon);
                    tabName.setTextColor(Color.parseColor("#226AED"));
                }
                else {
                    tabIcon.setImageResource(mHomeTabList.get(position).mTabSelectedIcon);
                    tabName.setTextColor(Color.parseColor("#30405C"));
                }
            }
        });

        // Attaching creates the tabs from the already set adapter, so the adapter must be assigned
        // before this call.
        cusTabLayoutMediator.attach();

        mViewPage2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        mTabView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.select();
                AppCompatImageView tabIcon = (AppCompatImageView) tab.getCustomView().findViewById(R.id.home_tab_icon_view);
                AppCompatTextView tabName = (AppCompatTextView) tab.getCustomView().findViewById(R.id.home_tab_txt_view);
                // The selected tab switches to mTabIcon and the blue text, matching the look that
                // onConfigureTab gives position 0.
                tabIcon.setImageResource(mHomeTabList.get(tab.getPosition()).mTabIcon);
                tabName.setTextColor(Color.parseColor("#226AED"));

                // Logs the click by position index, so the logged number depends on whether the
                // video tab is present.
                HomeBiUtils.appHomeTabClick(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppCompatImageView tabIcon = (AppCompatImageView) tab.getCustomView().findViewById(R.id.home_tab_icon_view);
                AppCompatTextView tabName = (AppCompatTextView) tab.getCustomView().findViewById(R.id.home_tab_txt_view);
                // The unselected tab reverts to mTabSelectedIcon and the grey text, undoing
                // onTabSelected.
                tabIcon.setImageResource(mHomeTabList.get(tab.getPosition()).mTabSelectedIcon);
                tabName.setTextColor(Color.parseColor("#30405C"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    class ViewPage2Adapter extends FragmentStateAdapter {

        public ViewPage2Adapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the fragment instance the presenter created for that tab rather than
            // building a new one.
            return mHomeTabList.get(position).mFragment;
        }

        @Override
        public int getItemCount() {
            // The page count follows the tab list: 2 tabs in verify mode, otherwise 2 or 3.
            return mHomeTabList.size();
        }
    }
}
