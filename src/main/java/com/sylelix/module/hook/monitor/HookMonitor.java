/*
 * Installs proxies through HookHelper on this app's power and alarm system services, so that each
 * call made through them reaches an IBinderHook before it runs. Wake lock acquire and release
 * calls are passed to the BatteryMonitor singleton's wake lock collector. Alarm set and remove
 * calls are only logged. Any exception thrown while installing is printed and swallowed, so a
 * failure leaves the services unhooked without stopping the caller.
 */
package com.sylelix.module.hook.monitor;

import android.app.AlarmManager;
import android.content.Context;
import android.os.PowerManager;

import com.sylelix.lib.utils.Logger;
import com.sylelix.module.hook.binderhook.HookHelper;
import com.sylelix.module.hook.binderhook.IBinderHook;
import com.sylelix.module.hook.utils.BatteryMonitor;

import java.lang.reflect.Method;

/**
 * Description :hook相关监控
 */
public class HookMonitor {

    /**
     * The context is captured by the power hook and passed to BatteryMonitor.getInstance on each
     * intercepted call, but the singleton only uses the context of whichever call created it
     * first.
     */
    public static void initHookMonitor(final Context context) {
        try {
            HookHelper.hookSystemService(context, Context.POWER_SERVICE, PowerManager.class, new IBinderHook() {
                @Override
                public void beforeInvoke(Method method, Object[] args) {
                    if ("acquireWakeLock".equals(method.getName())) {
                        Logger.d("HookMonitor", "detect power manager " + method.getName());
                        // The first argument's string form is the key that releaseWakeLock must
                        // later match with its own first argument. The second argument is parsed
                        // from its string form into int flags, and the third argument is passed on
                        // as the class name.
                        BatteryMonitor.getInstance(context).acquireWakelock(args[0].toString(), Integer.valueOf(args[1].toString()), args[2].toString());
                    } else if ("releaseWakeLock".equals(method.getName())) {
                        Logger.d("HookMonitor", "detect power manager " + method.getName());
                        BatteryMonitor.getInstance(context).releaseWakelock(args[0].toString());
                    }
                }

                @Override
                public void afterInvoke(Method method, Object[] args) {
                }
            });
            HookHelper.hookSystemService(context, Context.ALARM_SERVICE, AlarmManager.class, new IBinderHook() {
                @Override
                public void beforeInvoke(Method method, Object[] args) {
                    // Alarm calls are logged only; nothing about them reaches BatteryMonitor.
                    if ("set".equals(method.getName()) || "remove".equals(method.getName())) {
                        Logger.d("HookMonitor",  "detect alarm manager " + method.getName());
                    }
                }

                @Override
                public void afterInvoke(Method method, Object[] args) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
