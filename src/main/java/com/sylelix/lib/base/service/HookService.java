/*
 * Routable provider with a single initialisation entry point, initHook.
 */
package com.sylelix.lib.base.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HookService extends IProvider {
    void initHook();
}
