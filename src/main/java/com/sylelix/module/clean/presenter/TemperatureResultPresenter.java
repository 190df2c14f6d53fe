/*
 * Feeds a temperature-result screen. requestTemperature reads the CPU temperature on a pool thread
 * and hands the value to the view. requestScanResult turns a list of apps into one expandable
 * group for display. Both report through the shared mView, and only the background path checks
 * mIsOnDestroy first.
 */
package com.sylelix.module.clean.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sylelix.lib.base.BaseContract;
import com.sylelix.lib.thread.DefaultPoolExecutor;
import com.sylelix.mclean.export.bean.AppBean;
import com.sylelix.module.clean.adapter.ExpandableItemAdapter;
import com.sylelix.module.clean.utils.CpuUtils;

import java.util.ArrayList;
import java.util.List;

public class TemperatureResultPresenter extends BaseContract.BasePresenter<TemperatureResultView> {

    public void requestTemperature() {
        DefaultPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // blockingGet waits on the pool thread until the finder produces a value, so the
                // main thread is not held; the cast assumes the finder yields a
                // CpuTemperatureResult.
                CpuUtils.CpuTemperatureResult result = (CpuUtils.CpuTemperatureResult) CpuUtils.getCpuTemperatureFinder()
                        .blockingGet();
                // Once the presenter is destroyed, a slow read no longer reaches the view;
                // showTemperature is called on the pool thread here.
                if (!mIsOnDestroy && result != null) {
                    mView.showTemperature(result.getTemp());
                }
            }
        });
    }

    public void requestScanResult(List<AppBean> appList) {
        List<MultiItemEntity> list = new ArrayList<>();
        // A single parent node whose subtitle embeds the app count, so three apps put 3 in the
        // text; an empty list still yields one parent with no children.
        ExpandableItemAdapter.FirstNode parent = new ExpandableItemAdapter.FirstNode("可继续降温", "清理" + appList.size() + "个运行程序");
        for (AppBean info : appList) {
            ExpandableItemAdapter.SecondNode child = new ExpandableItemAdapter.SecondNode(info.label);
            // Each child carries the package name next to its display label.
            child.mPackageName = info.packageName;
            parent.addSubItem(child);
        }
        list.add(parent);
        mView.showScanResult(list);
    }
}
