package com.sylelix.ad.bean;

import com.jk.core.qjpsped.AdChannelBean;

import java.util.List;

/**
 * ad/getAdConfig: the channels of one ad position; an empty list means the position is at its limit.
 */
public class AdConfig {
    /**
     * This is null when the response has no configList. There is no setter, so only
     * deserialization fills it.
     */
    private List<AdChannelBean> configList;

    public List<AdChannelBean> getConfigList() {
        return configList;
    }
}
