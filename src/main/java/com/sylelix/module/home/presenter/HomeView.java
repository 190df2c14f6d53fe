/*
 * Callback through which the presenter hands the built tab list to its screen.
 */
package com.sylelix.module.home.presenter;

import com.sylelix.lib.base.BaseContract;

import java.util.List;

public interface HomeView extends BaseContract.BaseView {

    void showHomeTab(List<HomePresenter.HomeTab> homeTabList);
}
