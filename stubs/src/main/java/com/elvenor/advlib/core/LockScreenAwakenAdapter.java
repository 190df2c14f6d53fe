package com.elvenor.advlib.core;

import android.os.Bundle;

/**
 * Stand-in for the CPC ad SDK's lock-screen adapter: it keeps the host's controller, which the SDK
 * asks (scene in, "is_forbidden" out) before it shows a lock-screen or background ad.
 */
public class LockScreenAwakenAdapter {

    public interface BaseControllConfig {
        Bundle onCallback(Bundle bundle);
    }

    private static BaseControllConfig config;

    public static void setBaseControllConfig(BaseControllConfig c) {
        config = c;
    }

    /** What the SDK does before a lock-screen ad of the scene: asks the host's controller. */
    public static Bundle ask(Bundle bundle) {
        return config == null ? bundle : config.onCallback(bundle);
    }
}
