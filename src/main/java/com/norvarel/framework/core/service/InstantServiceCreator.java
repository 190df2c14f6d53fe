/*
 * Wraps an already-built object so that every create call returns that same object, logging a
 * debug note when arguments are supplied.
 */
package com.norvarel.framework.core.service;

import com.norvarel.framework.core.log.Logger;

public class InstantServiceCreator<T> implements ServiceCreator<T> {

    private final T instant;

    public InstantServiceCreator(T instant) {
        this.instant = instant;
    }

    @Override
    public T create(Object... constructorParams) {
        // A varargs call with no arguments still passes an empty array, so this also logs for
        // create().
        if (constructorParams != null) {
            Logger.d("Useless constructorParams for InstantServiceCreator.create function!");
        }
        return instant;
    }
}
