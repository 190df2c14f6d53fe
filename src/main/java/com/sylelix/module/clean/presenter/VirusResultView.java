/*
 * Contract for the virus-result screen, which receives the finished list of VirusBean rows in a
 * single call.
 */
package com.sylelix.module.clean.presenter;

import com.sylelix.lib.base.BaseContract;
import com.sylelix.mclean.export.bean.VirusBean;

import java.util.List;

public interface VirusResultView extends BaseContract.BaseView {
    void showScanResult(List<VirusBean> list);
}
