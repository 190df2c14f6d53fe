/*
 * A queued BaseTask that starts hourly battery monitoring and then installs the system service
 * hooks, both using the context given at construction.
 */
package com.sylelix.module.hook.utils;

import android.content.Context;

import com.sylelix.lib.thread.queue.BaseTask;
import com.sylelix.module.hook.monitor.HookMonitor;

public class HookMonitorTask extends BaseTask {

    private Context mContext;

    public HookMonitorTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void execute() {
        // The BatteryMonitor singleton is created here before the hooks exist, so wake lock calls
        // forwarded by the hooks find it ready.
        BatteryMonitor.getInstance(mContext).startMonitorBattery();
        HookMonitor.initHookMonitor(mContext);
    }

    @Override
    protected void preExecute() {

    }
}
