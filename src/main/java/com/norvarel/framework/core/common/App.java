package com.norvarel.framework.core.common;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * The running application, taken from the process's ActivityThread, so it needs no set-up.
 */
public class App {

    /**
     * False until the app sets it.
     */
    public static boolean debug;

    public static Application get() {
        // ActivityThread is not public SDK API; this may be null before the application is
        // created.
        return ActivityThread.currentApplication();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        // Fallback when the running-process list lacks this pid; Application.getProcessName needs
        // API 28.
        return Application.getProcessName();
    }
}
