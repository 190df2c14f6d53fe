/*
 * Tracks whether the app is in front or in the background by counting started activities through
 * one Application lifecycle callback. Each start adds to the count and each stop subtracts from
 * it. A change from 0 to 1 fires onFront, and a drop to 0 fires onBack. The same callback also
 * keeps ActivityStack up to date. Three login screens, recognised by their simple class name, are
 * left out both of the count and of stack registration. register must run before any activity
 * starts, or the count misses those starts.
 */
package com.sylelix.lib.bi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.bugly.crashreport.BuglyLog;

/**
 * 注册context.registerActivityLifecycleCallbacks
 */

public class AppFrontBackHelper {

    private OnAppStatusListener mOnAppStatusListener;

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    /**
     * 注册状态监听
     *
     * @param application
     * @param listener
     */
    public void register(Application application, OnAppStatusListener listener) {
        // A second register call replaces the listener and registers the same callback object
        // again.
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 注销状态监听
     *
     * @param application
     */
    public void unRegister(Application application) {
        // The listener reference is kept after unregistering; only lifecycle events stop.
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // Lives inside the anonymous callback, so the count belongs to this helper instance, not
        // to the process.
        private int activityStartCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The login screens are compared by simple class name, so a screen with the same
            // simple name in any package is also left out of ActivityStack.
            if (!activity.getClass().getSimpleName().equals("OAuthActivity")
                    && !activity.getClass().getSimpleName().equals("LoginAuthActivity")
                    && !activity.getClass().getSimpleName().equals("CtLoginActivity")) {
                ActivityStack.getInstance().register(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            BuglyLog.i("ActivityStack", activity.getClass().getName() + " Started");
            if (!activity.getClass().getSimpleName().equals("OAuthActivity")
                && !activity.getClass().getSimpleName().equals("LoginAuthActivity")
                && !activity.getClass().getSimpleName().equals("CtLoginActivity")) {
                // Example: a fresh launch takes the count from 0 to 1 and calls onFront; opening a
                // second screen makes it 2 and fires nothing.
                activityStartCount++;
                //数值从0变到1说明是从后台切到前端
                if (activityStartCount == 1) {
                    //从后台切到前端
                    if (mOnAppStatusListener != null) {
                        mOnAppStatusListener.onFront();
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            BuglyLog.i("ActivityStack", activity.getClass().getName() + " Stopped");
            // Stops of the excluded login screens are not counted; the count is still clamped at 0
            // to keep it from going negative.
            if (activity.getClass().getSimpleName().equals("OAuthActivity")
                    || activity.getClass().getSimpleName().equals("LoginAuthActivity")
                    || activity.getClass().getSimpleName().equals("CtLoginActivity")) {
                return;
            }
            // Example: with two screens started, stopping one leaves 1 and fires nothing; stopping
            // the last leaves 0 and calls onBack.
            activityStartCount--;

            //数值从1到0说明是从前端切到后台
            if (activityStartCount < 0) {
                activityStartCount = 0;
            }
            if (activityStartCount == 0) {
                //从前端切到后端
                if (mOnAppStatusListener != null) {
                    mOnAppStatusListener.onBack();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }
        @Override
        public void onActivityPaused(Activity activity) {
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }


        @Override
        public void onActivityDestroyed(Activity activity) {
            // Runs for every activity, the excluded login screens too; removing one that was never
            // registered leaves the list unchanged.
            ActivityStack.getInstance().unRegister(activity);
        }
        
    };
}
