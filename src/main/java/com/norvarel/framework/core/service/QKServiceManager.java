package com.norvarel.framework.core.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the implementation registered for a service interface; null when none is.
 */
public class QKServiceManager {

    private static final Map<Class<?>, ServiceCreator<?>> CREATORS = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> service, ServiceCreator<? extends T> creator) {
        // A later registration for the same interface replaces the earlier one.
        CREATORS.put(service, creator);
    }

    public static <T> T get(Class<T> service) {
        ServiceCreator<?> creator = CREATORS.get(service);
        // Calls the creator on every get, with no arguments; the cast checks the type.
        return creator == null ? null : service.cast(creator.create());
    }
}
