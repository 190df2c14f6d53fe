/*
 * Gives the lazy creator construction through the class's no-argument constructor, ignoring any
 * arguments passed to create; caching and singleton handling come from the parent class.
 */
package com.norvarel.framework.core.service;

public class LazyEmptyArgsServiceCreator<T> extends LazyConstructorServiceCreator<T> {

    public LazyEmptyArgsServiceCreator(
            Class<? extends T> implementClass, boolean singleton) {
        super(implementClass, singleton);
    }

    @Override
    protected T newService(Class<? extends T> serviceClass, Object... args) {
        try {
            // Needs an accessible no-argument constructor.
            return serviceClass.newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }
}
