/*
 * Collected ad event record: action and channel, the position and scene, request and response
 * counts, and the ad entity involved.
 */
package com.sylelix.ad.bean;

import com.jk.core.qjpsped.BaseAdEntity;

/**
 * 广告回传数据
 */
public class CollectAdData {
    public int channel;                 //动作渠道
    public int adType;                  //广告类型
    public String action;
    public String adPositionId;         //广告位ID
    public String adPlaceId;            //广告场景ID
    public String showAdPosition;       //展示广告位ID
    public int requestCount;
    public int responseCount;

    public String isRetreatad;

    public BaseAdEntity adEntity;

}
