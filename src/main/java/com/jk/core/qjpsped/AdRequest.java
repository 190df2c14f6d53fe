/*
 * Base class for a single ad request: it arms a one-second timeout and delivers results to an
 * AdCallBack on the main thread. requestAd stores the callback and starts the timer. Subclasses
 * supply the SDK app id and report through onAdSuccess, onAdFail or onTimeOut. If isRequestSuccess
 * is still false when the timer fires, the request is marked timed out and reqTimeOut is
 * delivered, unless cancelCountDown removed the pending timer first.
 */
package com.jk.core.qjpsped;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

/**
 * 广告,请求广告的基类
 */

public abstract class AdRequest {
    protected Context mContext;//context
    protected int mAdWidth;//广告宽度
    protected int mAdHeight;//广告高度
    protected AdChannelBean mAdChannelBean;//广告渠道对象
    protected AdCallBack mCallBack;//回调接口

    protected boolean isRequestSuccess=false;//是否请求广告成功
    private boolean isTimeOut=false;//是否超时

    protected Handler mHandler;
    private int requestType;

    public AdRequest(Context context, AdChannelBean adChannelBean){
        this.mContext=context;
        this.mAdChannelBean=adChannelBean;
        // new Handler() binds to the Looper of the thread running the constructor. The object must
        // therefore be built on a thread that has one, and the timeout check runs on that thread.
        this.mHandler=new Handler();
    }

    public void requestAd(AdCallBack callback){
        this.mCallBack=callback;
        startCountDown();
    }

    /**
     * 设置广告高度
     */
    public void setAdHeight(int height){
        this.mAdHeight=height;
    }
    /**
     * 设置广告宽度
     */
    public void setAdWidth(int width){
        this.mAdWidth=width;
    }

    /**
     * 设置广告宽度和高度
     */
    public void setSize(int width,int height){
        this.mAdWidth=width;
        this.mAdHeight=height;
    }

    //设置定时，请求超时
    private void startCountDown(){
        // Schedules the timeout check for 1000 ms later. Each call to requestAd posts the same
        // runnable again.
        mHandler.postDelayed(runnable,1000);
    }

    public void cancelCountDown(){
        mHandler.removeCallbacks(runnable);
    }
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {//请求超时
            // Only a request not yet flagged as successful is timed out. Once set, isTimeOut stays
            // true, and nothing in this class clears it.
            if(!isRequestSuccess){
                isTimeOut=true;
                onTimeOut();
            }
        }
    };

    protected void onAdSuccess(final List<BaseAdEntity> adEntityList){
        // Results are posted to the main Looper, so AdCallBack methods run on the UI thread
        // whichever thread reported them. If the callback is null, the result is silently dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(mCallBack!=null){
                    mCallBack.reqSuccess(adEntityList);
                }
            }
        });
    }

    protected void onAdFail(final int showType,final String msg){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(mCallBack!=null){
                    mCallBack.reqFail(showType,msg);
                }
            }
        });
    }

    protected void onTimeOut(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(mCallBack!=null){
                    mCallBack.reqTimeOut();
                }
            }
        });
    }

    /**
     * 当前配置的渠道APPid
     */
    protected String getAppId(){
        // A non-empty configured dspAppCode takes priority over the subclass's default SDK app id.
        if(!TextUtils.isEmpty(mAdChannelBean.getDspAppCode())){
            return mAdChannelBean.getDspAppCode();
        }else{
            return getSdkAppId();
        }
    }

    /**
     * 当前配置的渠道APPid
     */
    protected abstract String getSdkAppId();

    public boolean isTimeOut() {
        return isTimeOut;
    }


    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(@AdRequestType int requestType) {
        this.requestType = requestType;
    }
}
