package com.norvarel.framework.core.service;

public interface ServiceCreator<T> {

    /**
     * constructorParams may be empty; QKServiceManager.get passes none.
     */
    T create(Object... constructorParams);
}
