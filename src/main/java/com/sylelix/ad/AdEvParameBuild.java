package com.sylelix.ad;

import com.sylelix.ad.bean.CollectAdData;
import com.jk.core.qjpsped.BaseAdEntity;

public final class AdEvParameBuild {
    /**
     *
     * @param pgType 页面埋点的ID，建议使用方式scname-id(scname为页面名称)
     * @param position 页面广告的位置，例如：文章页-赞赏部分上
     * @param advId 广告版位ID
     * @param adRequests 广告请求数
     * @param adShowRequest 广告展示数|广告返回数
     * @param adType 广告样式类型
     * @param adChannel 广告渠道
     * @param action show 曝光 click 点击,limit 限制展示
     * @param baseAdEntity 渲染广告的数据类
     * @return CollectAdData 数据实体
     */
    public static CollectAdData buildAdCollectEvent(String pgType, String position, String advId,
                                                    int adRequests, int adShowRequest, int adType, int adChannel,
                                                    String action, BaseAdEntity baseAdEntity, String isretreatad) {
        // Plain field copy with no checks. Nulls and non-positive counts pass through, and the
        // reporter decides what to drop.
        CollectAdData collectAdData = new CollectAdData();
        collectAdData.adPositionId = pgType;
        collectAdData.showAdPosition = position;
        collectAdData.action = action;
        collectAdData.adPlaceId = advId;
        collectAdData.requestCount = adRequests;
        collectAdData.responseCount = adShowRequest;
        collectAdData.adType = adType;
        collectAdData.channel = adChannel;
        collectAdData.adEntity = baseAdEntity;
        collectAdData.isRetreatad = isretreatad;
        return collectAdData;
    }
}
