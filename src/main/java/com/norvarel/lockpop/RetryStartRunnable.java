package com.norvarel.lockpop;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the lock screen off the main thread, retrying until the app is in front.
 */
public class RetryStartRunnable implements Runnable {

    private final Context context;
    private final Intent intent;

    public RetryStartRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        // All starting and retrying is left to ActivityUtils; this only carries the context and
        // intent to the thread that runs it.
        ActivityUtils.retryStartActivity(context, intent);
    }
}
