package com.sylelix.module.hook.binderhook;

import java.lang.reflect.Method;

/**
 * Told of each call that goes through a hooked system service, before and after it runs.
 */
public interface IBinderHook {
    void beforeInvoke(Method method, Object[] args);

    /**
     * Called also when the call threw.
     */
    void afterInvoke(Method method, Object[] args);
}
