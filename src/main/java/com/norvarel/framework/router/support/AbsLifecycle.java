package com.norvarel.framework.router.support;

/**
 * A module's router hook, run when the module is set up.
 */
public abstract class AbsLifecycle {

    public abstract void init();
}
