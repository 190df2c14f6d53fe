package com.norvarel.lockpop;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;

public class ActivityUtils {

    public static final String TAG = "screenlock";
    public static final String LOCK_EXTRA_KEY = "LOCK_SCREEN";
    public static final String LOCK_EXTRA_VALUE = "com.norvarel.lock.lockscreen";
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔
    private static long lastClickTime;

    public static void hookJumpActivity(Context context, Intent intent, NotificationBean bean) {
        Log.i(TAG, "hookJumpActivity");

        //1s内只回调一次
        if (System.currentTimeMillis()-lastClickTime >= FAST_CLICK_DELAY_TIME) {
            if ( LockApp.sCallback != null) {
                LockApp.sCallback.onStartScreenLock(ActivityUtils.isAppRunningForeground(context));
            }
            lastClickTime = System.currentTimeMillis();
        }

        if (intent != null) {
            intent.putExtra(LOCK_EXTRA_KEY, LOCK_EXTRA_VALUE);
        }

        if (Rom.isOppo()) {
            Log.i(TAG, "isOppo()");
            IntentUtils.startActivitySafe(context, intent);
            IntentJobService.scheduleService(context, intent, true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                moveTaskToFont(context);
            } else if (intent != null) {
                startByAlarm(context, intent);
            }
        }
        else if (Rom.isVivo()) {
            Log.i(TAG, "isVivo()");
            IntentJobService.scheduleService(context, intent, true);
            Thread thread = new Thread(new RetryStartRunnable(context, intent));
            thread.start();
        }
        else if (intent != null) {
            Log.i(TAG, "is not oppo or vivo");

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationCompat.Builder newBuilder = build(context, bean);
            newBuilder.setFullScreenIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE), true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            try {
                notificationManager.cancel(99);
                IntentJobService.scheduleService(context, intent, true);
                IntentUtils.startActivitySafe(context, intent);
                notificationManager.notify(99, newBuilder.build());
                new Handler(Looper.getMainLooper()).postDelayed(new NotificationRunnable(notificationManager), 1000);
            } catch (Exception e) {
                Log.e(TAG, "fullScreenIntent hookJumpActivity: ", e);
            }
        }
    }

    /**
     * 通过AlarmManager延时启动界面
     */
    public static void startByAlarm(Context context, Intent intent){
        Context contextApp = context.getApplicationContext();
        intent.setAction("inner_action");
        startByAlarmManager(contextApp, intent, 200);
    }

    /**
     * 利用AlarmManager启动
     */
    public static void startByAlarmManager(Context context, Intent intent, int interval){
        try{
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 10102, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if(alarmManager != null){
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +interval, pendingIntent);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.i(TAG, "startByAlarmManager exception" + e.getMessage());
        }
    }

    /**
     * 修改启动activity的task顺序，多次将本应用的task移到前台
     */
    public static void moveTaskToFont(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(200);
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
            if (taskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(taskInfo.id, 0);
                activityManager.moveTaskToFront(taskInfo.id, 0);
                activityManager.moveTaskToFront(taskInfo.id, 0);
                activityManager.moveTaskToFront(taskInfo.id, 0);
                return;
            }
        }
    }

    /**
     * 兼容方式调用startActivity
     */
    public static void retryStartActivity(Context context, Intent intent) {
        IntentUtils.startActivitySafe(context, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ActivityUtils.bringAppToForeground(context);
            IntentJobService.scheduleService(context, intent, true);
        }

        if (!ActivityUtils.isAppRunningForeground(context)) {
            int hopCount = 0;
            //最多重试10次，应用到前台后再启动界面
            while (true) {
                try {
                    if (hopCount >= 10) {
                        break;
                    }
                    ActivityUtils.bringAppToForeground(context);
                    Thread.sleep(50);
                    if (ActivityUtils.isAppRunningForeground(context)) {
                        IntentUtils.startActivitySafe(context, intent);
                        return;
                    }
                    hopCount++;
                } catch (Exception e) {
                    break;
                }
            }
        }
    }

    public static NotificationCompat.Builder build(Context context, NotificationBean bean) {
        return CallbackManager.getInstance().getCallback().getIntentNotificationBuilder(context, bean);
    }

    public static void bringAppToForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null)
            return;
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(10);
        if (tasks == null)
            return;
        for (ActivityManager.RunningTaskInfo task : tasks) {
            ComponentName top = task.topActivity;
            if (top == null)
                continue;
            if (top.getPackageName().equals(context.getPackageName())) {
                manager.moveTaskToFront(task.id, 0);
                break;
            }
        }
    }

    public static boolean isAppRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getApplicationInfo().processName;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (TextUtils.equals(packageName, appProcess.processName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static int getEventType(String action) {
        int eventType = 0;

        if (TextUtils.isEmpty(action)) {
            return eventType;
        }

        if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
            eventType = LockApp.FLAG_EVENT_SCREEN_ON;
        } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
            eventType = LockApp.FLAG_EVENT_SCREEN_OFF;
        } else if (TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) {
            eventType = LockApp.FLAG_EVENT_USER_PRESENT;
        } else if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            eventType = LockApp.FLAG_EVENT_CLOSE_SYSTEM_DIALOGS;
        }

        return eventType;
    }
}
