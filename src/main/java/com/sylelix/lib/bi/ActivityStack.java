/*
 * Process-wide list of live activities, kept in the order they were created. AppFrontBackHelper
 * adds each activity on creation and removes it on destruction. finishAll and
 * popTopActivityWithStack read that order.
 */
package com.sylelix.lib.bi;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private List<Activity> mStacks;

    private static ActivityStack mInstance;

    private ActivityStack() {
        mStacks = new ArrayList<>();
    }

    public static ActivityStack getInstance() {
        if (mInstance == null) {
            synchronized (ActivityStack.class) {
                if (mInstance == null) {
                    mInstance = new ActivityStack();
                }
            }
        }
        return mInstance;
    }

    public synchronized void register(Activity activity) {
        mStacks.add(activity);
    }

    public void unRegister(Activity activity) {
        mStacks.remove(activity);
    }

    /**
     * Calls finish on every registered activity but removes none; each one leaves the list later,
     * when its destroy callback runs.
     */
    public void finishAll() {
        for (Activity activity : mStacks) {
            activity.finish();
        }
    }


    /**
     * Returns the activity registered most recently without removing it, or null when the list is
     * empty.
     */
    public Activity popTopActivityWithStack() {
        int size = mStacks.size();
        if (size <= 0) {
           return null;
        } else {
           return mStacks.get(size - 1);
        }
    }
}
