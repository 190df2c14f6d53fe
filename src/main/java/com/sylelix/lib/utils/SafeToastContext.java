package com.sylelix.lib.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Wraps the context a toast is made with, so that a toast whose window token is already gone is
 * dropped instead of crashing the app.
 */
class SafeToastContext extends ContextWrapper {

    SafeToastContext(Context base) {
        super(base);
    }

    @Override
    public Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        // Only the window manager is wrapped; every other service is returned as is.
        if (!Context.WINDOW_SERVICE.equals(name)) {
            return service;
        }
        // A new proxy on each call; it forwards every WindowManager method to the real one.
        return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class[]{WindowManager.class},
                (proxy, method, args) -> {
                    try {
                        return method.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        // Only BadTokenException is swallowed, as a null result.
                        if (e.getCause() instanceof WindowManager.BadTokenException) {
                            return null;
                        }
                        // Rethrowing the cause shows callers the real exception, not the
                        // reflective wrapper.
                        throw e.getCause();
                    }
                });
    }
}
