/*
 * Picks one concrete ad request from the channel's dsp code when it is constructed. Size,
 * countdown, timeout and load calls are then forwarded to that request. Codes 1, 2, 6 and 13 map
 * to GdtRequest, TTRequest and CpcRequest. Any other code leaves the delegate null, so each call
 * falls back to the base AdRequest and a load reports failure at once.
 */
package com.jk.adqjp;

import android.content.Context;

import com.jk.core.qjpsped.AdCallBack;
import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.AdRequest;

/**
 * @des 请求广告, 具体的请求接口为 {@link AdRequest#requestAd(AdCallBack)} 返回成功之后，次类负责回调
 */
public class AdRequestImpl extends AdRequest {

    private AdRequest adRequest;

    /**
     * Uses request type 0, which TTRequest treats as a normal list load rather than a splash load.
     */
    public AdRequestImpl(Context context, AdChannelBean adChannelBean) {
        this(context, adChannelBean, 0);
    }

    public AdRequestImpl(Context context, AdChannelBean adChannelBean, int requestType) {
        super(context, adChannelBean);
        // The delegate must exist before the request type is set; otherwise initRequestType finds
        // null and the type is lost.
        initRequest();
        initRequestType(requestType);
    }

    @Override
    protected String getSdkAppId() {
        return "";
    }

    void initRequest() {
        switch (mAdChannelBean.getDspCode()) {
            case 1: // gdt
                initGdtRequest();
                break;
            case 2: // ttad sdk
                initCsjRequest();
                break;
            case 6: // jk sdk
            case 13: // jk sdk
                initCpcRequest();
                break;
            default:
                break;
        }
    }

    private void initCpcRequest() {
        adRequest = new CpcRequest(mContext, mAdChannelBean);
    }

    private void initCsjRequest() {
        adRequest = new TTRequest(mContext, mAdChannelBean);
    }

    private void initGdtRequest() {
        adRequest = new GdtRequest(mContext, mAdChannelBean);
    }

    private void initRequestType(final int requestType) {
        if (adRequest != null) {
            adRequest.setRequestType(requestType);
        }
    }

    @Override
    public void setSize(int width, int height) {
        if (adRequest != null) {
            adRequest.setSize(width, height);
        }
    }

    @Override
    public void cancelCountDown() {
        if (adRequest != null) {
            adRequest.cancelCountDown();
        } else {
            super.cancelCountDown();
        }
    }

    @Override
    public boolean isTimeOut() {
        return adRequest != null ? adRequest.isTimeOut() : super.isTimeOut();
    }

    @Override
    public void requestAd(final AdCallBack adCallBack) {
        if (adRequest != null) {
            adRequest.requestAd(adCallBack);
        } else {
            // Runs the base request first, in the same order every concrete request uses, then
            // reports failure code 1 for the unsupported channel.
            super.requestAd(adCallBack);
            onAdFail(1, "不支持的广告类型");
        }
    }
}
