/*
 * Loads native ads from the GDT SDK using the app id from GDTAdManager and the channel's slot
 * code, asking for as many ads as the channel's request count. Each returned ad becomes a
 * BaseAdEntity carrying channel, position, title, description, images, a style code and the raw
 * SDK object. The whole list goes to onAdSuccess, while no data or an SDK error goes to onAdFail.
 */
package com.jk.adqjp;

import android.content.Context;

import com.jk.core.qjpsped.AdCallBack;
import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.AdRequest;
import com.jk.core.qjpsped.BaseAdEntity;
import com.jk.gdtcore.qjp.GDTAdManager;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 广点通 广告请求 信息返回，然后回调
 */
public class GdtRequest extends AdRequest {

    private static final String TAG = GdtRequest.class.getSimpleName();

    public GdtRequest(Context context, AdChannelBean adChannelBean) {
        super(context, adChannelBean);
    }

    @Override
    public void requestAd(final AdCallBack adCallBack) {
        super.requestAd(adCallBack);
        loadAd();
    }

    @Override
    protected String getSdkAppId() {
        return GDTAdManager.getInstance().getAppId();
    }

    private void loadAd() {
        NativeUnifiedAD mAdManager = new NativeUnifiedAD(mContext, getSdkAppId(), mAdChannelBean.getDspPositionCode(), new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                // A null error is reported as code 0 with the empty-data message instead of
                // reading fields from it.
                onAdFail(adError == null ? 0 : adError.getErrorCode(), adError == null ? "SDK返回数据为空" : adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(final List<NativeUnifiedADData> list) {
                try {
                    // Exceptions thrown while mapping or inside onAdSuccess are printed and
                    // swallowed, so neither success nor failure is reported in that case.
                    handleResponse(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mAdManager.setBrowserType(BrowserType.Sys);
        mAdManager.setVideoPlayPolicy(1);
        mAdManager.setVideoADContainerRender(1);

        mAdManager.loadData(mAdChannelBean.getRequests()); //加载广告
    }

    private void handleResponse(final List<NativeUnifiedADData> list) {
        // An empty list counts as a failure, the same as null.
        if (list == null || list.isEmpty()) {
            onAdFail(0, "SDK返回数据为空");
            return;
        }

        isRequestSuccess = true;
        List<BaseAdEntity> baseAdEntity = new ArrayList<>();
        // Every SDK item is kept in SDK order, so the entity list has the same size as the
        // returned list.
        for (NativeUnifiedADData data : list) {
            baseAdEntity.add(adDataToEntity(data));
        }
        onAdSuccess(baseAdEntity);

    }

    private BaseAdEntity adDataToEntity(final NativeUnifiedADData data) {
        BaseAdEntity mBaseAdEntity = new BaseAdEntity();

        mBaseAdEntity.setAdChannel(mAdChannelBean.getDspCode());
        mBaseAdEntity.setAdPositionId(mAdChannelBean.getId());
        mBaseAdEntity.setAdType(mAdChannelBean.getPositionType());
        mBaseAdEntity.setTimeSpan(System.currentTimeMillis());
        mBaseAdEntity.setAdPlaceId(mAdChannelBean.getDspPositionCode());

        List<String> images = new ArrayList<>();
        List<String> imageList = data.getImgList();
        // When the ad has no image list, the single image url is used, so the entity always gets a
        // list with at least one item.
        if (imageList == null || imageList.isEmpty()) {
            images.add(data.getImgUrl());
        } else {
            images.addAll(imageList);
        }
        mBaseAdEntity.setImageLis(images);
        mBaseAdEntity.setAdTitle(data.getTitle());
        mBaseAdEntity.setAdDescription(data.getDesc());
        mBaseAdEntity.setAdObject(data);
        mBaseAdEntity.setAdvStyle(getAdStyle(data));

        return mBaseAdEntity;
    }

    /**
     * 根据广告样式获取具体的样式
     */
    private int getAdStyle(NativeUnifiedADData data) {
        int style = 0;
        // Pattern types 1 and 3 both give style 1, type 2 gives style 3, and any other type keeps
        // 0.
        if (data.getAdPatternType() == 3 || data.getAdPatternType() == 1) {
            style = 1;
        } else if (data.getAdPatternType() == 2) {
            style = 3;
        }
        return style;
    }
}
