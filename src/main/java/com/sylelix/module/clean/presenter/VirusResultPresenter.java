/*
 * Builds the virus-result list from three VirusBean entries whose title and description are
 * constants written here, and passes the whole list to the view in one call.
 */
package com.sylelix.module.clean.presenter;

import com.sylelix.lib.base.BaseContract;
import com.sylelix.mclean.export.bean.VirusBean;

import java.util.ArrayList;
import java.util.List;

public class VirusResultPresenter extends BaseContract.BasePresenter<VirusResultView> {

    public void requestScanResult() {
        // Add order sets display order; the variable gets a new bean before each fill, so the
        // three entries are distinct objects.
        List<VirusBean> list = new ArrayList<>();
        VirusBean virusBean = new VirusBean();
        virusBean.title = "实时保护已开启";
        virusBean.des = "24小时保护您的手机安全";
        list.add(virusBean);
        virusBean = new VirusBean();
        virusBean.title = "无病毒风险";
        virusBean.des = "199个应用程序已被扫描";
        list.add(virusBean);
        virusBean = new VirusBean();
        virusBean.title = "已升级病毒引擎";
        virusBean.des = "杀毒引擎世界排名NO.1";
        list.add(virusBean);
        mView.showScanResult(list);
    }
}
