/*
 * Contract for the activity tracker: hooking into an Application, querying the top activity, live
 * activities by type and foreground state, managing show-state listeners, and finishing tracked
 * activities.
 */
package com.brinotia.lib.utils.activitystack;

import android.app.Activity;
import android.app.Application;

import java.util.Collection;

public interface IActivityStack {

    void attachApplication(Application application);

    Activity getTopActivity();

    boolean isForeground();

    boolean isBackground();

    boolean isEmpty();

    <T extends Activity> Collection<T> getAliveActivities(Class<T> type);

    void addShowStateCallback(ShowStateCallback callback);

    void removeShowStateCallback(ShowStateCallback callback);

    void quit();

}
