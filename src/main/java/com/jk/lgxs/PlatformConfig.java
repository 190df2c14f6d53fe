package com.jk.lgxs;

import java.util.HashMap;
import java.util.Map;

/**
 * The app ids of the platforms, set once at start; a platform without one cannot be used.
 */
public class PlatformConfig {
    private static final Map<PlatformType, Platform> configs = new HashMap<>();

    public interface Platform {
        PlatformType getName();
    }

    public static class WeiXin implements Platform {
        private final PlatformType name;
        public final String appId;

        WeiXin(PlatformType name, String appId) {
            this.name = name;
            this.appId = appId;
        }

        @Override
        public PlatformType getName() {
            return name;
        }
    }

    /**
     * One WeChat app id serves both the chat and the timeline.
     */
    public static void setWeixin(String appId) {
        // Two entries with one id; calling again replaces both, but LoginXShare keeps handlers it
        // already made.
        configs.put(PlatformType.WEIXIN, new WeiXin(PlatformType.WEIXIN, appId));
        configs.put(PlatformType.WEIXIN_CIRCLE, new WeiXin(PlatformType.WEIXIN_CIRCLE, appId));
    }

    public static Platform getPlatformConfig(PlatformType type) {
        // Null for a platform never set; QQ has no setter here.
        return configs.get(type);
    }
}
