/*
 * Contract for the temperature-result screen: one call for the numeric temperature, one for the
 * expandable list built from apps.
 */
package com.sylelix.module.clean.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sylelix.lib.base.BaseContract;

import java.util.List;

public interface TemperatureResultView extends BaseContract.BaseView {
    void showTemperature(int temp);

    void showScanResult(List<MultiItemEntity> list);
}
