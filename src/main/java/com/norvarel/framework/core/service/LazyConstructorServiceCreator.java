/*
 * Builds services on demand through the subclass's newService, either once and cached when
 * singleton is set, or fresh on every call. In singleton mode the first successful build is kept
 * in result and returned afterwards, guarded by a double-checked lock on this creator. A failed
 * build leaves result null, so a later call tries again. Any failure is printed and rethrown as
 * IllegalStateException.
 */
package com.norvarel.framework.core.service;

public abstract class LazyConstructorServiceCreator<T> implements ServiceCreator<T> {

    protected final Class<? extends T> implementClass;
    protected final boolean singleton;
    /**
     * Cached singleton; stays null until a build succeeds.
     */
    protected T result = null;

    public LazyConstructorServiceCreator(Class<? extends T> implementClass,
                                         boolean singleton) {
        super();
        this.implementClass = implementClass;
        this.singleton = singleton;
    }

    @Override
    public T create(Object... constructorParams) {

        // Once cached, the constructorParams of later calls are ignored.
        if (singleton) {
            //单例返回
            if (result != null) {
                return result;
            }

            synchronized (this) {
                // Checked again under the lock so two threads that both passed the first check
                // build only one instance.
                if (result != null) {
                    return result;
                }

                try {
                    //任一异常则不进行缓存
                    result = newService(implementClass, constructorParams);
                    return result;
                } catch (Throwable e) {
                    e.printStackTrace();
                    throw new IllegalStateException(e);
                }

            }
        } else {
            //每次返回新实例
            try {
                return newService(implementClass, constructorParams);
            } catch (Throwable e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }
        }

    }

    /**
     * Receives the create call's constructorParams unchanged as args.
     */
    protected abstract T newService(
            Class<? extends T> serviceClass, Object... args);

}
