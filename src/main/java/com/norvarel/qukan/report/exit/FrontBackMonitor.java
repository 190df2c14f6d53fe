/*
 * Turns activity lifecycle callbacks into app-level foreground and background events for
 * registered listeners. onActivityStarted and onActivityStopped keep a count of started
 * activities: the first start from zero fires enterForeground, and a stop that drops the count to
 * zero fires enterBackground. Stops caused by a configuration change go to a separate buffer
 * counter instead, so recreating an activity, as on rotation, fires neither event.
 */
package com.norvarel.qukan.report.exit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;

import java.util.LinkedList;
import java.util.List;

public class FrontBackMonitor implements Application.ActivityLifecycleCallbacks {
    private final static String TAG = "FrontBackMonitor";

    /**
     * Listeners are called in registration order; duplicates are allowed, and null entries are
     * skipped when notifying.
     */
    private List<Callback> callbacks;

    private int foregroundCount = 0;
    /**
     * Drops by one for each activity stopped for a configuration change and is paid back by the
     * next start, so that start does not raise foregroundCount.
     */
    private int bufferCount = 0;

    private long appExitTime = 0;

    public FrontBackMonitor(){
        callbacks = new LinkedList<>();
    }

    public FrontBackMonitor addListener(Callback callback){
        if(callbacks != null)
            callbacks.add(callback);
        return this;
    }

    public FrontBackMonitor removeListener(Callback callback){
        if(callbacks != null)
            callbacks.remove(callback);
        return this;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * The foreground check runs before the increment, so it sees the count from before this
     * activity. With one activity: its start fires enterForeground and sets the count to 1.
     * Rotation's stop moves bufferCount to -1, and the new instance's start returns it to 0 with
     * the count still 1. A later normal stop brings the count to 0 and fires enterBackground.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (foregroundCount <= 0) {
            enterForeground(activity);
        }

        if (bufferCount < 0) {
            ++bufferCount;
        } else {
            ++foregroundCount;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.d(TAG, activity.getLocalClassName() + "=resume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.d(TAG, activity.getLocalClassName() + "=paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.d(TAG, activity.getLocalClassName() + "=stopped");
        if (activity.isChangingConfigurations()) {
            --bufferCount;
        } else {
            --foregroundCount;
        }

        // Background is only reported when the application object is available.
        if (App.get() != null && foregroundCount <= 0) {
            enterBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void enterForeground(Activity activity) {
        Logger.d(TAG, "应用进入前台");
        for (Callback callback: callbacks) {
            if(callback == null) continue;
            callback.enterForeground(activity);
        }
    }

    private void enterBackground(Activity activity) {
        // Records when the app last went to the background.
        appExitTime = System.currentTimeMillis();
        Logger.d(TAG, "应用进入后台");
        for (Callback callback: callbacks) {
            if(callback == null) continue;
            callback.enterBackground(activity);
        }
    }

    public int getForegroundCount() {
        return foregroundCount;
    }

    private int lastPid = 0;

    /**
     * Compares this process id with the one seen on the previous call; the first call in a process
     * returns false because lastPid starts at 0.
     */
    private boolean isHotLaunch() {
        int myPid = android.os.Process.myPid();
        boolean isHot = false;
        if (myPid == lastPid) {
            isHot = true;
        }
        lastPid = myPid;
        Logger.d(TAG, "热启动：" + isHot);
        return isHot;
    }

    public interface Callback {
        void enterForeground(Activity activity);

        void enterBackground(Activity activity);
    }
}
