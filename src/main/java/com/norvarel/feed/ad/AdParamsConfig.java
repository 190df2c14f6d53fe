/*
 * Builds a preset ADRequestParams with the "whirl" shine and a 3-second close countdown. It also
 * sets the app id taken from FeedConfig and a fallback image and link. Title, texts and slot id
 * are left unset.
 */
package com.norvarel.feed.ad;

import com.norvarel.feed.ad.model.ADRequestParams;
import com.norvarel.feed.video.config.FeedConfig;

public class AdParamsConfig {

    public static ADRequestParams getAdRequestParam() {
        ADRequestParams requestParams = new ADRequestParams();
        requestParams.setIconLight("whirl");
        requestParams.setCloseBtn(3);
        ADRequestParams.AdConfig adConfig = new ADRequestParams.AdConfig();
        adConfig.setGdtAppId(FeedConfig.getGDT_MEDIA_ID());
        adConfig.setDefaultAdImg("https://static.cdn.example/ad/default-ad.gif");
        adConfig.setDefaultAdUrl("https://jump.ads.example/hdjump?id=0000000");
        requestParams.setAdConfig(adConfig);
        return requestParams;
    }
}
