/*
 * Tracks the app's activities through the lifecycle callbacks registered in attachApplication.
 * Created activities are kept as weak references in creation order, so the last live one counts as
 * the top. A map keyed by hashCode records whether each activity's latest callback was a
 * foreground or a background one, and isBackground reads it. A separate count of started
 * activities notifies ShowStateCallback listeners when it moves between zero and one.
 */
package com.brinotia.lib.utils.activitystack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

//栈数据结构
public class ActivityStack implements Application.ActivityLifecycleCallbacks, IActivityStack {

    private final static ActivityStack INSTANCE = new ActivityStack();

    private final static int STATE_FOREGROUND = 1;
    private final static int STATE_BACKGROUND = 2;

    private ActivityStack() {
    }

    public static IActivityStack get() {
        return INSTANCE;
    }

    /**
     * Weak references keep this list from holding activities alive; trim drops cleared ones before
     * each query.
     */
    private List<WeakReference<Activity>> activityList = new CopyOnWriteArrayList<>();
    private Map<Integer, Integer> stateMap = new ConcurrentHashMap<>();
    private List<ShowStateCallback> showStateCallbacks = new ArrayList<>();
    /**
     * Started minus stopped activities; e.g. A starts (0 to 1, listeners get true), B starts (2),
     * A stops (1), B stops (0, listeners get false).
     */
    private int activeCount = 0;

    /**
     * Activities created before this call never reach onActivityCreated, so they stay out of the
     * list.
     */
    @Override
    public void attachApplication(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activityList.add(new WeakReference<>(activity));
        stateMap.put(activity.hashCode(), STATE_FOREGROUND);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        stateMap.put(activity.hashCode(), STATE_FOREGROUND);
        active();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        stateMap.put(activity.hashCode(), STATE_FOREGROUND);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        stateMap.put(activity.hashCode(), STATE_BACKGROUND);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stateMap.put(activity.hashCode(), STATE_BACKGROUND);
        inactive();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Walks backwards and removes by reference so a removal does not shift the indexes still
        // to be visited.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = activityList.get(i);
            if (ref.get() != null) {
                if (ref.get() == activity) {
                    activityList.remove(ref);
                }
            }
        }
        stateMap.remove(activity.hashCode());
    }

    @Override
    public Activity getTopActivity() {
        // The list must not be empty or get(size - 1) throws IndexOutOfBoundsException, so callers
        // can check isEmpty first; after trim the last entry is the most recently created activity
        // still referenced.
        trim();
        return activityList.get(activityList.size() - 1).get();
    }

    @Override
    public boolean isForeground() {
        return !isBackground();
    }

    @Override
    public boolean isBackground() {
        // Also true when nothing is tracked; while A pauses and B resumes, B's FOREGROUND entry
        // keeps this false.
        for (Integer state : stateMap.values()) {
            if (state == STATE_FOREGROUND) return false;
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        trim();
        return activityList.size() == 0;
    }

    @Override
    public <T extends Activity> Collection<T> getAliveActivities(Class<T> type) {
        trim();
        Collection<T> collection = new ArrayList<>();
        for (WeakReference<Activity> ref : activityList) {
            // isAssignableFrom admits subclasses of type, which keeps the cast below valid;
            // results keep creation order.
            if (ref.get() != null && type.isAssignableFrom(ref.get().getClass())) {
                //noinspection unchecked
                collection.add((T) ref.get());
            }
        }
        return collection;
    }

    @Override
    public void addShowStateCallback(ShowStateCallback callback) {
        showStateCallbacks.add(callback);
    }

    @Override
    public void removeShowStateCallback(ShowStateCallback callback) {
        showStateCallbacks.remove(callback);
    }

    @Override
    public void quit() {
        // Only asks each live activity to finish; entries leave the list as onActivityDestroyed
        // arrives for them.
        for (WeakReference<Activity> ref : activityList) {
            if (ref != null && ref.get() != null) {
                ref.get().finish();
            }
        }
    }

    private void active() {
        if (activeCount == 0) notifyShownStateChange(true);
        activeCount++;
    }

    private void inactive() {
        activeCount--;
        if (activeCount == 0) notifyShownStateChange(false);
    }

    private void notifyShownStateChange(boolean show) {
        for (ShowStateCallback callback : showStateCallbacks) {
            callback.onShowSateChange(show);
        }
    }

    private void trim() {
        for (int i = activityList.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = activityList.get(i);
            if (ref.get() == null) {
                activityList.remove(ref);
            }
        }
    }

}
