/*
 * Receives an ad request's outcome: loaded ads, a failure, or a timeout.
 */
package com.jk.core.qjpsped;

import java.util.List;

/**
 * 广告的回调接口
 */

public interface AdCallBack {

    void reqSuccess(List<BaseAdEntity> baseAds);

    void reqFail(int showType,String msg);

    void reqTimeOut();
}
