package com.sylelix.innocommon.pb;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lets the host app follow the activity callbacks that the SDK receives.
 */
public interface ActivityLifeCallbackListener {
    /**
     * This mirrors Application.ActivityLifecycleCallbacks, without onActivityDestroyed.
     */
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);
}
