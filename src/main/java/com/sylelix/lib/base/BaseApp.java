package com.sylelix.lib.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.jk.lgxs.PlatformConfig;
import com.jk.retrofit.NetConfig;
import com.jk.retrofit.RetrofitClient;
import com.sylelix.innocommon.pb.InnoCommon;
import com.sylelix.innocommon.pb.Option;
import com.sylelix.innosdk.pb.InnoMain;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.router.BaseRouterTable;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.lib.base.service.HookService;
import com.sylelix.lib.bi.AppFrontBackHelper;
import com.sylelix.lib.bi.CheatInitListener;
import com.sylelix.lib.interceptor.HttpCommonInterceptor;
import com.sylelix.lib.utils.Utils;
import com.sylelix.shortvideo.AbilityFromHostForVideoFeed;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: wires the routes, the network layer and the app's services at start, and
 * starts the SDKs that need the user's consent (anti-cheat, upgrade, ads, feed) when the splash
 * asks for them.
 */
public class BaseApp extends Application {
    private static BaseApp instance;
    /**
     * The analytics SDK's client id (the app id that HttpWrapperConfig reports) and app key.
     */
    private static final String INNO_CID = "103";
    private static final String INNO_APP_KEY = "YOUR_APP_KEY";
    /**
     * The WeChat open platform app id of the login.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static String OAID = "";

    public volatile boolean isForeground;
    public boolean isInitCheat;
    public boolean isInitFeedVideo;

    public static BaseApp getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initRouter();
        // Images are held in Java memory: the pipeline then needs none of Fresco's native memory code.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        PlatformConfig.setWeixin(WX_APP_ID);
        Urls.initDomain();
        RetrofitClient.getInstance().init(new NetConfig.Builder()
                .setBaseUrl(Urls.getBaseDomain())
                .addDomainUrl(ApiServices.SM_MAIN, Urls.getMainUrl())
                .addDomainUrl(ApiServices.SM_TASK, Urls.getTaskUrl())
                .addInterceptor(new HttpCommonInterceptor())
                .build());
        Option option = new Option();
        option.setAddress(Urls.getBaseUrl() + "inno/");
        option.setChannel(Utils.getChannel(this));
        InnoCommon.startInno(this, INNO_CID, INNO_APP_KEY, option);
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                isForeground = true;
            }

            @Override
            public void onBack() {
                isForeground = false;
            }
        });
        HookService hookService = (HookService) ARouter.getInstance().build(BaseRouterTable.ROUTER_PATH_HOOK).navigation();
        if (hookService != null) {
            hookService.initHook();
        }
    }

    /**
     * ARouter finds its tables by scanning the installed dex files; the tables that the build
     * generated (the app's and ARouter's own, whose interceptor service every activity route goes
     * through) are also added here, before init, so that routes resolve wherever the app runs.
     */
    private void initRouter() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$arouterapi().loadInto(groups);
        new ARouter$$Root$$app().loadInto(groups);
        try {
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
    }

    /**
     * Starts the anti-cheat device check; the listener hears when it is ready.
     */
    public void initAntispam(CheatInitListener listener) {
        OAID = InnoMain.getOaid(this);
        isInitCheat = true;
        if (listener != null) {
            listener.onCheatInitFinish();
        }
    }

    public void initFeedVideo() {
        isInitFeedVideo = true;
        AbilityFromHostForVideoFeed.init();
    }

    public void initUpgrade() {
    }

    public void initAd(Context context) {
        BaseServiceUtil.navigateBisAdService().initAdBis();
    }
}
