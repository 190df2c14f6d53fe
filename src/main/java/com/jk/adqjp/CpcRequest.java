/*
 * Loads a native ad from the in-house SDK through the shared CpcAdManager and turns the single
 * returned object into a one-item BaseAdEntity list. requestAd runs the base request, then
 * loadCpcRequest sets the manager's channel, gets its factory and builds an AdRequestParam. That
 * param's listener sends a loaded ad to handResponse. A failure goes to onAdFail, after which the
 * manager is told to destoryObj.
 */
package com.jk.adqjp;

import android.content.Context;
import android.os.Bundle;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.ICliFactory;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.core.IMultiAdRequest;
import com.jk.core.kit.DimenUtil;
import com.jk.core.qjpsped.AdCallBack;
import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.AdRequest;
import com.jk.core.qjpsped.BaseAdEntity;
import com.jk.cpc.qjp.CpcAdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @des cpc jk 自有渠道广告请求
 */
public class CpcRequest extends AdRequest {

    private String appId;

    public CpcRequest(Context context, AdChannelBean adChannelBean) {
        super(context, adChannelBean);
        // Read once at construction, so a later change in the manager does not reach this request.
        this.appId = CpcAdManager.getInstance().getGdtId();
    }

    @Override
    public void requestAd(final AdCallBack adCallBack) {
        super.requestAd(adCallBack);
        loadCpcRequest();
    }

    @Override
    protected String getSdkAppId() {
        return "";
    }

    private void loadCpcRequest() {
        final CpcAdManager instance = CpcAdManager.getInstance();

        // Stored on the shared singleton rather than on this request, and done before the factory
        // is fetched.
        instance.setAdChannel(mAdChannelBean.getDspCode());
        final ICliFactory factory = instance.getFactory(mContext);
        // With no factory the method returns without any success or failure callback.
        if (factory == null) {
            return;
        }

        // Sizes are in dp and default to 640 by 360, so an unset size becomes dp2px(640) by
        // dp2px(360) pixels for the banner size.
        float adWidth = mAdWidth > 0 ? mAdWidth : 640.0F;
        float adHeight = mAdHeight > 0 ? mAdHeight : 360.0F;
        int dpiWidth = DimenUtil.dp2px(adWidth);
        int dpiHeight = DimenUtil.dp2px(adHeight);
        int adType;
        final IMultiAdRequest adsRequest = factory.createNativeMultiAdRequest();

        // 请求扩展参数
        Bundle extraBundle = new Bundle();
        // A coin value of 20 is sent as the string +20; zero adds nothing.
        if (mAdChannelBean.getCoin() != 0) {
            extraBundle.putString("kingkong_coin_des", "+" + mAdChannelBean.getCoin());
        }

        boolean isSecondStayAd = mAdChannelBean.isSecondStayAd();
        if (isSecondStayAd) {
            extraBundle.putBoolean("jump_server", true);
        }

        // A second-stay ad always uses type 5 and ignores the channel's own cpc ad type.
        if (isSecondStayAd) {
            adType = 5;
        } else {
            adType = mAdChannelBean.getCpcAdType();
        }

        AdRequestParam helper = new AdRequestParam.Builder().adslotID(mAdChannelBean.getDspPositionCode()).gdtAppID(appId).adType(adType)
                .bannerSize(dpiWidth, dpiHeight).adLoadListener(new AdRequestParam.ADLoadListener() {

                    @Override
                    public void onADLoaded(final IMultiAdObject adObject) {
                        handResponse(adObject);
                    }

                    @Override
                    public void onAdFailed(final String errorMsg) {
                        onAdFail(0, errorMsg);
                        // The manager is told to destoryObj only on failure, and only after the
                        // failure is reported.
                        instance.destoryObj();
                    }
                }).extraBundle(extraBundle).build();

        if (adsRequest != null) {
            adsRequest.invokeADV(helper);
        }
    }


    private void handResponse(final IMultiAdObject adObject) {
        // A null object is reported as a failure, and isRequestSuccess stays unchanged.
        if (adObject == null) {
            onAdFail(0, "SDK返回数据为空");
            return;
        }
        ICliBundle cliBundle = adObject.convert2ICliBundle();
        if (cliBundle != null) {
            cliBundle.tbundle.getString("convertorName");
            cliBundle.tbundle.getString("dspSlotid");
        }

        // Set before onAdSuccess, so code reached from the callback already sees the request as
        // successful.
        isRequestSuccess = true;
        List<BaseAdEntity> baseAdEntity = new ArrayList<>();
        baseAdEntity.add(cpcDataToEntity(adObject));
        onAdSuccess(baseAdEntity);
    }

    private BaseAdEntity cpcDataToEntity(final IMultiAdObject adObject) {
        BaseAdEntity mBaseAdEntity = new BaseAdEntity();

        mBaseAdEntity.setAdObject(adObject);
        mBaseAdEntity.setAdChannel(mAdChannelBean.getDspCode());
        mBaseAdEntity.setAdType(mAdChannelBean.getPositionType());
        mBaseAdEntity.setAdPositionId(mAdChannelBean.getId());
        mBaseAdEntity.setAdPlaceId(mAdChannelBean.getDspPositionCode());
        mBaseAdEntity.setTimeSpan(System.currentTimeMillis());

        return mBaseAdEntity;
    }
}
