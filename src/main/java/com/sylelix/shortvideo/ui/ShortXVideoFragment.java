/*
 * Hosts the short-video feed. On view creation it hands its video container to the
 * CoinTimerManager singleton and embeds a FeedContainerFragment as a child, reusing one the child
 * manager already holds. Visibility and lifecycle events are forwarded by hand to that child.
 * Becoming visible also shows a mobile-data warning toast when the connection is not Wi-Fi.
 */
package com.sylelix.shortvideo.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.BaseFragment;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.shortvideo.CoinTimerManager;
import com.sylelix.shortvideo.R;
import com.norvarel.feed.video.detail.FeedContainerFragment;
import com.norvarel.framework.core.utils.NetworkUtil;

/**
 * 短视频首页fragment
 */
@Route(path = "/shortvideo/fragment")
public class ShortXVideoFragment extends BaseFragment {


    /**
     * Null until onViewCreated runs, which is why every forwarding method checks it first.
     */
    FeedContainerFragment feedContainerFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.shv_fragment_short_x_v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup constLayoutVideo = view.findViewById(R.id.constrLayoutVideo);
        // Runs on every view creation, each time with the container of the newly created view.
        CoinTimerManager.getInstance().attachParentView(constLayoutVideo);
        // After recreation the child manager restores its fragments, so reusing the existing one
        // avoids adding a second feed on top of it.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.videoFragment);
        if (existing instanceof FeedContainerFragment) {
            feedContainerFragment = (FeedContainerFragment) existing;
            return;
        }
        feedContainerFragment = new FeedContainerFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.videoFragment, feedContainerFragment);
        // Lets the add go through even after state has been saved, at the risk of the transaction
        // being lost if state is restored.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 主线tab切换到此页面，需要告知 feedContainerFragment vision change
        if (feedContainerFragment != null) {
            // 告知 feedContainerFragment vision change
            feedContainerFragment.setUserVisibleHint(isVisibleToUser);
        }
        // 4g环境流量提示
        if (isVisibleToUser) {
            showNetWorkRemind();
        }
    }

    /**
     * 播放流量提示
     */
    public void showNetWorkRemind() {
        // Skips the toast when the fragment is not attached, for example when the hint arrives
        // before attachment.
        if (getActivity() == null) {
            return;
        }
        // 当前非wifi,4g环境流量提示
        if (NetworkUtil.isConnectButNotWifi(BaseApp.getContext())) {
            ToastUtils.showCustomToast(BaseApp.getContext(), "当前网络非WIFI场景，请小心流量超出");
            //流量提示
            CountUtil.doShow(98, 1618);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (feedContainerFragment != null) {
            // 告知 feedContainerFragment onPause
            feedContainerFragment.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (feedContainerFragment != null) {
            // 告知 feedContainerFragment onResume
            feedContainerFragment.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        // The child's view teardown is forwarded before super, while this fragment's view still
        // exists.
        if (feedContainerFragment != null) {
            // 告知 feedContainerFragment onDestroyView
            feedContainerFragment.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedContainerFragment != null) {
            // 告知 feedContainerFragment onDestroy
            feedContainerFragment.onDestroy();
        }
    }

}
