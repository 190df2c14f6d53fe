/*
 * Loads ads from the TT ad SDK in one of two modes chosen by the request type. Type 1 asks for a
 * single splash ad with a timeout, and any other type asks for a list of feed ads sized from the
 * request or a default. Both modes go through TTVfSdk's manager and map results to BaseAdEntity
 * objects holding channel, position and slot data plus the raw SDK object, which are handed to
 * onAdSuccess. SDK errors, timeouts and empty results go to onAdFail.
 */
package com.jk.adqjp;

import android.content.Context;

import com.bykv.vk.openvk.TTImage;
import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.jk.core.qjpsped.AdCallBack;
import com.jk.core.qjpsped.AdChannelBean;
import com.jk.core.qjpsped.AdRequest;
import com.jk.core.qjpsped.BaseAdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 穿山甲 广告sdk 请求
 */
public class TTRequest extends AdRequest {

    public TTRequest(Context context, AdChannelBean adChannelBean) {
        super(context, adChannelBean);
    }

    @Override
    public void requestAd(final AdCallBack adCallBack) {
        super.requestAd(adCallBack);
        // Only type 1 selects the splash load; 0 from the default AdRequestImpl constructor and
        // every other value take the list path.
        if (getRequestType() != 1) {
            loadTTAd();
        } else {
            loadOpenAd();
        }
    }

    @Override
    protected String getSdkAppId() {
        return "";
    }

    /**
     * 穿山甲sdk 请求广告
     */
    private void loadTTAd() {
        TTVfNative ttVfNative = TTVfSdk.getVfManager().createVfNative(mContext);
        // A new native loader is created on each request.
        ttVfNative.loadVfList(getAdSlot(), new TTVfNative.VfListListener() {
            @Override
            public void onVfListLoad(List<TTVfObject> list) {
                try {
                    handleAdResponse(list);
                } catch (Exception e) {
                    // Exceptions thrown while mapping or inside onAdSuccess are printed and
                    // dropped, leaving the caller with no callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {
                onAdFail(i, s);
            }
        });
    }

    private void loadOpenAd() {
        TTVfNative ttfNative = TTVfSdk.getVfManager().createVfNative(mContext);
        // 3000 - 开屏广告超时时间
        ttfNative.loadSphVs(getOpenAdSlot(), new TTVfNative.SphVfListener() {
            @Override
            public void onSphVsLoad(TTSphObject ttSphObject) {
                try {
                    handleOpenAdResponse(ttSphObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {
                onAdFail(i, s);
            }

            @Override
            public void onTimeout() {
                // A timeout is reported with code 0, the same code used for empty data.
                onAdFail(0, "请求开屏广告超时");
            }
        }, 3000);
    }

    private void handleOpenAdResponse(final TTSphObject ttSphObject) {
        if (ttSphObject == null) {
            onAdFail(0, "SDK返回数据为空");
            return;
        }

        BaseAdEntity baseAdEntity = new BaseAdEntity();
        baseAdEntity.setAdChannel(mAdChannelBean.getDspCode());
        baseAdEntity.setAdPositionId(mAdChannelBean.getId());
        baseAdEntity.setAdType(mAdChannelBean.getPositionType());
        baseAdEntity.setAdPlaceId(mAdChannelBean.getDspPositionCode());
        // Interaction type 4 marks the ad as a download ad; any other value leaves the flag false.
        baseAdEntity.setDownload(ttSphObject.getInteractionType() == 4 ? true : false);
        baseAdEntity.setAdObject(ttSphObject);
        baseAdEntity.setTimeSpan(System.currentTimeMillis());


        // A splash load always yields exactly one entity.
        List<BaseAdEntity> entities = new ArrayList<>();
        entities.add(baseAdEntity);

        onAdSuccess(entities);
    }

    /**
     * 开屏广告设置
     */
    private VfSlot getOpenAdSlot() {
        // The splash slot asks for a fixed 1080 by 1920 image and ignores any size set on this
        // request.
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(mAdChannelBean.getDspPositionCode())
                .setSupportDeepLink(true)  // deep link 交互类型
                .setImageAcceptedSize(1080, 1920)
                .build();

        return adSlot;
    }

    /**
     * 穿山甲广告设置
     */
    private VfSlot getAdSlot() {
        // An unset or non-positive size falls back to 640 by 320, so setSize(0, 0) gives a 640 by
        // 320 slot. The ad count comes from the channel's request count.
        int adWidth = mAdWidth > 0 ? mAdWidth : 640;
        int adHeight = mAdHeight > 0 ? mAdHeight : 320;

        VfSlot vfSlot = new VfSlot.Builder()
                .setCodeId(mAdChannelBean.getDspPositionCode())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adWidth, adHeight)
                .setAdCount(mAdChannelBean.getRequests()).build();

        return vfSlot;
    }

    private void handleAdResponse(final List<TTVfObject> list) {
        if (list == null || list.isEmpty()) {
            onAdFail(0, "SDK返回数据为空");
            return;
        }
        isRequestSuccess = true;
        List<BaseAdEntity> baseAdEntity = new ArrayList<>();
        for (TTVfObject data : list) {
            baseAdEntity.add(adDataToEntity(data));
        }
        onAdSuccess(baseAdEntity);
    }

    private BaseAdEntity adDataToEntity(final TTVfObject data) {
        BaseAdEntity mBaseAdEntity = new BaseAdEntity();

        // A null item still yields an empty entity, so the list keeps one entry per SDK item.
        if (data != null) {
            mBaseAdEntity.setAdTitle(data.getTitle());
            mBaseAdEntity.setAdChannel(mAdChannelBean.getDspCode());
            mBaseAdEntity.setAdDescription(data.getDescription());
            mBaseAdEntity.setAdDspLogoBitmap(data.getAdLogo());
            mBaseAdEntity.setAdPositionId(mAdChannelBean.getId());
            mBaseAdEntity.setAdType(mAdChannelBean.getPositionType());
            mBaseAdEntity.setAdPlaceId(mAdChannelBean.getDspPositionCode());
            mBaseAdEntity.setAdAppCode(mAdChannelBean.getDspAppCode());
            mBaseAdEntity.setDownload(data.getInteractionType() == 4);

            // Only the first image is used, and only when it is present and valid; otherwise the
            // image list is not set at all.
            if (data.getImageList() != null && !data.getImageList().isEmpty()) {
                TTImage image = (TTImage) data.getImageList().get(0);
                if (image != null && image.isValid()) {
                    List<String> images = new ArrayList<>();
                    images.add(image.getImageUrl());
                    mBaseAdEntity.setImageLis(images);
                }
            }
            mBaseAdEntity.setAdvStyle(getAdStyle(data));
            mBaseAdEntity.setAdObject(data);
            mBaseAdEntity.setTimeSpan(System.currentTimeMillis());
        }

        return mBaseAdEntity;
    }

    private int getAdStyle(TTVfObject object) {
        int advStyle = 0;
        // Image mode 4 gives style 1, mode 2 gives style 2, mode 5 gives style 3, and any other
        // mode keeps 0.
        if (object.getImageMode() == 4) {
            advStyle = 1;
        } else if (object.getImageMode() == 2) {
            advStyle = 2;
        } else if (object.getImageMode() == 5) {
            advStyle = 3;
        }

        return advStyle;

    }
}
