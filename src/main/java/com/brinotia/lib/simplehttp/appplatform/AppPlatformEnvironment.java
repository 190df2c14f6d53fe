package com.brinotia.lib.simplehttp.appplatform;

/**
 * The app platform server that a component talks to: its base URL, to which API paths are joined.
 */
public class AppPlatformEnvironment {
    public static final String ONLINE = "https://appmanage.api.platform.example";

    private final String mBaseUrl;

    public AppPlatformEnvironment(String baseUrl) {
        mBaseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    public String urlJoin(String path) {
        return mBaseUrl + (path.startsWith("/") ? path : "/" + path);
    }
}
