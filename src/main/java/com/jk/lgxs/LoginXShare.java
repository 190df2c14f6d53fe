package com.jk.lgxs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jk.lgxs.listener.AuthListener;
import com.jk.lgxs.weixin.WXHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry to third-party login: keeps one handler per platform, created on first use from the
 * platform's config.
 */
public class LoginXShare {
    private static LoginXShare instance;

    private final Context context;
    private final Map<PlatformType, SSOHandler> handlers = new HashMap<>();
    private SSOHandler current;

    private LoginXShare(Context context) {
        // Keeps the application context only, so the static instance never holds an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is used; later contexts are ignored.
     */
    public static synchronized LoginXShare getInstance(Context context) {
        if (instance == null) {
            instance = new LoginXShare(context);
        }
        return instance;
    }

    /**
     * The handler of a configured platform, or null; only WeChat has one.
     */
    public SSOHandler getSSOHandler(PlatformType type) {
        SSOHandler handler = handlers.get(type);
        PlatformConfig.Platform config = PlatformConfig.getPlatformConfig(type);
        // Only WeChat configs get a handler; others and unconfigured platforms return null. A
        // cached handler is returned even if setWeixin later changed the app id.
        if (handler == null && config instanceof PlatformConfig.WeiXin) {
            handler = new WXHandler();
            handler.onCreate(context, config);
            handlers.put(type, handler);
        }
        return handler;
    }

    public void doOauthVerify(Activity activity, PlatformType type, AuthListener listener) {
        // Remembered so onActivityResult reaches the handler of the last login attempt.
        current = getSSOHandler(type);
        if (current == null) {
            listener.onError(type, type + " not support");
            return;
        }
        current.authorize(activity, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }
}
