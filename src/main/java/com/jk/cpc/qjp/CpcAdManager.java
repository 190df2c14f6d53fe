package com.jk.cpc.qjp;

import android.content.Context;

import com.elvenor.advlib.core.ICliFactory;
import com.jk.gdtcore.qjp.GDTAdManager;

/**
 * CPC SDK 管理：按当前渠道（6 CPC, 13 竞价CPC）取得SDK的工厂，destoryObj 后重新获取
 */
public class CpcAdManager {
    private static final CpcAdManager INSTANCE = new CpcAdManager();
    private int adChannel;
    private ICliFactory factory;

    public static CpcAdManager getInstance() {
        return INSTANCE;
    }

    public String getGdtId() {
        return GDTAdManager.getInstance().getAppId();
    }

    public void setAdChannel(int adChannel) {
        this.adChannel = adChannel;
    }

    public ICliFactory getFactory(Context context) {
        return getFactory(context, "");
    }

    public synchronized ICliFactory getFactory(Context context, String version) {
        // The first call's context and version win; later versions are ignored until destoryObj
        // clears the factory.
        if (factory == null) {
            // The application context keeps the cached factory from holding an activity.
            factory = ICliFactory.obtainInstance(context.getApplicationContext(), version);
        }
        return factory;
    }

    public synchronized void destoryObj() {
        factory = null;
    }
}
