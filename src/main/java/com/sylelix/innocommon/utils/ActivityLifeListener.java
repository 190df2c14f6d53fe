/*
 * Turns activity lifecycle callbacks into app-level events: it counts live activities, names each
 * screen from its trackPage label or class name, reports create, resume and pause per screen, and
 * infers "app_resume", "app_stop" and "app_exit". Because Android gives no single background
 * signal, stops set a shared flag and a check two seconds later reports "app_stop" unless a start,
 * processed one second after it arrives, has cleared the flag in between. Each callback is also
 * forwarded to an optional ActivityLifeCallbackListener, and current and previous page names are
 * written to Constant for other code.
 */
package com.sylelix.innocommon.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sylelix.innocommon.constant.Constant;
import com.sylelix.innocommon.main.InnoMainImpl;
import com.sylelix.innocommon.pb.ActivityLifeCallbackListener;

public class ActivityLifeListener implements Application.ActivityLifecycleCallbacks {
    private static boolean isAppStart;
    /**
     * Shared between the stop check and the delayed start task; true means no activity has become
     * visible since the last stop.
     */
    private static boolean isAppHide;
    /**
     * Incremented on every create and decremented on every destroy, so it counts activities not
     * yet destroyed, not visible ones.
     */
    private static int activity_num;
    /**
     * Simple class name of the most recently stopped activity, compared by isAppResume.
     */
    private String targetActivity;//上次停止那个界面



    private ActivityLifeCallbackListener activityLifeCallbackListener;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            activity_num++;
            setTouchListener(activity);

            if (activityLifeCallbackListener != null) {
                activityLifeCallbackListener.onActivityCreated(activity, savedInstanceState);
            }
            String viewName = getViewName(activity);

            // The count passed is the total after this creation, as a string.
            InnoMainImpl.setCreate(TextUtils.isEmpty(viewName) ? getActivityViewName(activity) : viewName, String.valueOf(activity_num));
        } catch (Exception e) {
            Tools.e(e);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            activity_num--;
            // Checked after decrementing, so destroying the last activity reports "app_exit".
            isCloseApp();
            //解除网络监听广播
            NetworkConnectChangedReceiver.unregist();
        } catch (Exception e) {
            Tools.e(e);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            String viewName = getViewName(activity);
            // prvePage is set here on pause and again in onActivityStopped.
            Constant.prvePage = TextUtils.isEmpty(viewName) ? getActivityViewName(activity) : viewName;

            if (activityLifeCallbackListener != null) {
                activityLifeCallbackListener.onActivityPaused(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            String viewName = getViewName(activity);
            Constant.currentPage = TextUtils.isEmpty(viewName) ? getActivityViewName(activity) : viewName;

            if (activityLifeCallbackListener != null) {
                activityLifeCallbackListener.onActivityResumed(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        try {

            if (activityLifeCallbackListener != null) {
                activityLifeCallbackListener.onActivitySaveInstanceState(activity, outState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityStarted(final Activity activity) {
        try {
            // new Handler() binds to the calling thread's looper, the main thread for lifecycle
            // callbacks; the task clears isAppHide, bumps PAGE_SEQ, reports the resume and runs
            // isAppResume one second later, while the listener is forwarded immediately.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAppHide = false;
                    String viewName = getViewName(activity);
                    viewName = TextUtils.isEmpty(viewName) ? getActivityViewName(activity) : viewName;

                    Constant.PAGE_SEQ++;
                    InnoMainImpl.setResume(viewName, String.valueOf(activity_num));

                    setTouchListener(activity);
                    isAppResume(activity);
                }
            }, 1000);


            if (activityLifeCallbackListener != null) {
                activityLifeCallbackListener.onActivityStarted(activity);
            }
        } catch (Exception e) {
            Tools.e(e);
        }

    }

    public void setActivityLifeCallbackListener(ActivityLifeCallbackListener activityLifeCallbackListener) {
        try {
            this.activityLifeCallbackListener = activityLifeCallbackListener;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Set before the try so a later isAppResume can match it even if reporting below fails.
        targetActivity = activity.getClass().getSimpleName();
        //标记可能已切入后台，延迟检查后上报app_stop
        isAppHide = true;
        try {
            String viewName = getViewName(activity);
            viewName = TextUtils.isEmpty(viewName) ? getActivityViewName(activity) : viewName;

            // The pause event is reported on stop, not on pause, with the current activity count.
            InnoMainImpl.setPause(viewName, String.valueOf(activity_num));

            Constant.prvePage = viewName;
            // Example: A stops at t=0, so the check runs at t=2000; if B starts at t=100 its task
            // clears the flag at t=1100 and no "app_stop" is sent, but a start arriving at t=1500
            // clears it only at t=2500, after "app_stop" has gone out.
            isAppHide();//判断是否所有activity都不可见



            if (activityLifeCallbackListener != null) {
                activityLifeCallbackListener.onActivityStopped(activity);
            }
        } catch (Exception e) {
            Tools.e(e);
        }
    }

    /**
     * 获取界面名字
     *
     * @param activity
     * @return
     */
    public String getViewName(Activity activity) {
        String viewName = "";
        try {
            String class_name = activity.getClass().getSimpleName();

            // Returns null when trackPage never labelled this class; callers treat null like an
            // empty name.
            viewName = Constant.ALL_VIEW.get(class_name);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewName;
    }

    /**
     * 获取页面名称
     *
     * @param activity
     * @return
     */
    public String getActivityViewName(Activity activity) {

        String viewName = "";
        try {
            String viewN = activity.getClass().getSimpleName();
            // Every occurrence is removed, e.g. "MainActivity" gives "Main"; the lowercase form is
            // only tried when "Activity" is absent, and a name containing neither, such as
            // "SplashScreen", gives "".
            if (viewN.contains("Activity")) {
                viewName = viewN.replace("Activity", "");
            } else if (viewN.contains("activity")) {
                viewName = viewN.replace("activity", "");
            }
            viewName = viewName.trim();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewName;

    }

    /**
     * 从后台直接切回前台触发 action
     * resume说明：activity栈变化时候会触发，例如：A activity启动时候，B activity finish掉，这时候会触发A activity的resume事件
     * 该方法仅针对当前App切回前台， 且resume（）后不会调用onCreat()
     * 判定条件是activity  resume与stop的对应
     */
    public void isAppResume(Activity activity) {
        try {
            // Before any activity has stopped there is nothing to compare, so nothing is reported.
            if (targetActivity == null) {

            } else {
                // A start whose class matches the last stopped activity is taken as a return to
                // the foreground and opens a new session. Going back from B to A usually sends B's
                // stop before A's delayed task runs, so the names differ and no resume is sent.
                if (activity.getClass().getSimpleName().equals(targetActivity)) {

                    Constant.currentStartTime = SystemClock.elapsedRealtime();

                    Constant.SESSION_ID = Tools.getRandomString(32);

                    InnoMainImpl.setAction("app_resume", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据所有activity的生命周期，判断出需切入后台时触发
     * 所有activity 的周期：
     * 点击按钮  A stop
     * 点击按钮  B create
     * B pause
     * A resume
     * B stop
     * 如此循环。
     * 因为无法判断所有activity的resume方法，因此延迟检查标志位来判断
     */
    public void isAppHide() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAppHide) {//延迟2秒后仍未有activity启动，则认为已切入后台
                        // Duration is the time since the current session start; it stays 0 when no
                        // start time was set and negatives are clamped to 0. Example: start at
                        // 5000 ms and check at 65000 ms reports "60000".
                        long dur = 0;
                        if (Constant.currentStartTime != 0) {
                            dur = SystemClock.elapsedRealtime() - Constant.currentStartTime;
                        }

                        InnoMainImpl.setAction("app_stop", String.valueOf(dur < 0 ? 0 : dur), null);

                    }

                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断退出
     */
    private void isCloseApp() {
        try {
            if (activity_num < 1) {//activity栈数量为0，说明应用已被结束

                InnoMainImpl.setAction("app_exit", null);
                // Clearing isStart marks the SDK as stopped for InnoMainImpl.
                InnoMainImpl.isStart = false;
            }
        } catch (Exception e) {
            Tools.e(e);
        }
    }

    public int getActivity_num() {
        return activity_num;
    }


    //触摸监听为空实现
    public void setTouchListener(Activity activity) {
    }
}
