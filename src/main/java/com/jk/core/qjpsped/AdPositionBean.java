/*
 * One candidate ad position in a channel's weighted list, with its code, request count and weight
 * kept as strings. AdChannelBean parses the weight as a double for its random draw and parses the
 * request count as an int.
 */
package com.jk.core.qjpsped;

import java.io.Serializable;

/**
 * 广告位设置参数,用于返回具体的广告位
 */
public class AdPositionBean implements Serializable {
    private  String dspPositionCode;//广告位ID
    private  String  requests;
    private  String  probability;//权重

    public String getProbability() {
        return probability;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public String getDspPositionCode() {
        return dspPositionCode;
    }

    public void setDspPositionCode(String dspPositionCode) {
        this.dspPositionCode = dspPositionCode;
    }

    public String getRequests() {
        return requests;
    }

    public void setRequests(String requests) {
        this.requests = requests;
    }
}
