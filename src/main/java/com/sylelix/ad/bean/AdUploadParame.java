/*
 * Request body for the ad report endpoint, naming the ad, its position type and the platform
 * codes.
 */
package com.sylelix.ad.bean;

public class AdUploadParame {

    /**
     * 广告code
     */
    public String adCode;

    /**
     * 广告位置
     */
    public String adPositionType;

    /**
     * 广告平台id
     */
    public String dspCode;

    /**
     * 广告平台的广告代码位置id
     */
    public String dspPositionCode;

    /**
     * 广告平台的广告appId
     */
    public String dspAppCode;
}
