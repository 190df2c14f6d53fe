/*
 * Registered at router path "/hook/init": init stores the Context, and initHook wraps it in a
 * HookMonitorTask queued on QueueManager, so init must be called first.
 */
package com.sylelix.mhook.export;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylelix.lib.base.service.HookService;
import com.sylelix.lib.thread.queue.QueueManager;
import com.sylelix.module.hook.utils.HookMonitorTask;

@Route(path = "/hook/init")
public class HookServiceImpl implements HookService {
    private Context mContent;

    @Override
    public void init(Context context) {
        mContent = context;
    }

    @Override
    public void initHook() {
        HookMonitorTask task = new HookMonitorTask(mContent);
        QueueManager.ins().inQueue(task);
    }
}
