/*
 * Builds the ordered list of bottom tabs for the home screen and hands it straight to the view
 * through showHomeTab. Verify mode yields two tabs, the audit home fragment and the account verify
 * fragment. Otherwise the list is home, an optional short video tab, then the account tab. Each
 * tab's index in the list becomes its page position, and every fragment is created once here and
 * reused by the pager.
 */
package com.sylelix.module.home.presenter;

import com.sylelix.account.export.AccountServiceUtil;
import com.sylelix.lib.base.BaseContract;
import com.sylelix.lib.base.BaseFragment;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.mhome.export.HomeServiceUtil;
import com.sylelix.module.home.R;
import com.sylelix.shortvideo.export.ShortVideoServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BaseContract.BasePresenter<HomeView> {

    public void requestHomeTab(boolean isVerifyMode){
        List<HomeTab> homeTabList = new ArrayList<>();

        // Verify mode always produces exactly two tabs, so the short video switch is never
        // consulted on this path.
        if (isVerifyMode){
            HomeTab home = new HomeTab();
            home.mTabName = "首页";
            home.mTabIcon = R.drawable.home_tab_main_icon;
            home.mTabSelectedIcon = R.drawable.home_tab_main_unselect_icon;
            home.mFragment = HomeServiceUtil.navigateAuditHomeFragment();
            homeTabList.add(home);

            HomeTab me = new HomeTab();
            me.mTabName = "我的";
            me.mTabIcon = R.drawable.home_tab_me_icon;
            me.mTabSelectedIcon = R.drawable.home_tab_me_unselect_icon;
            me.mFragment = AccountServiceUtil.navigateAccountVerifyFragment();
            homeTabList.add(me);

        } else {
            HomeTab home = new HomeTab();
            home.mTabName = "首页";
            home.mTabIcon = R.drawable.home_tab_main_icon;
            home.mTabSelectedIcon = R.drawable.home_tab_main_unselect_icon;
            home.mFragment = HomeServiceUtil.navigateHomeFragment();
            homeTabList.add(home);

            // The short video tab sits between home and me only when ConfigUtil enables it, giving
            // three tabs instead of two and shifting me from position 1 to 2.
            if (ConfigUtil.isShowVideoTab()){
                HomeTab video = new HomeTab();
                video.mTabName = "短视频";
                video.mTabIcon = R.drawable.home_tab_video_icon;
                video.mTabSelectedIcon = R.drawable.home_tab_video_unselect_icon;
                video.mFragment = ShortVideoServiceUtil.navigateShortVideoFragment();
                homeTabList.add(video);
            }


            HomeTab me = new HomeTab();
            me.mTabName = "我的";
            me.mTabIcon = R.drawable.home_tab_me_icon;
            me.mTabSelectedIcon = R.drawable.home_tab_me_unselect_icon;
            me.mFragment = AccountServiceUtil.navigateAccountFragment();
            homeTabList.add(me);
        }

        mView.showHomeTab(homeTabList);
    }


    /**
     * Plain holder for one tab; HomeActivity also matches mTabName against switch events, so the
     * name acts as the tab's lookup key.
     */
    public class HomeTab {
        public String mTabName;
        public int mTabIcon;
        public int mTabSelectedIcon;
        public BaseFragment mFragment;
    }
}
