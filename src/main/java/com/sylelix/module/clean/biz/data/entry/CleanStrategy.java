package com.sylelix.module.clean.biz.data.entry;

import android.app.ActivityManager;

/**
 * Frees memory by stopping an app's background processes.
 */
public class CleanStrategy {
    public void boostAppProcess(ActivityManager am, String packageName) {
        // This needs the KILL_BACKGROUND_PROCESSES permission; foreground processes keep running.
        am.killBackgroundProcesses(packageName);
    }
}
