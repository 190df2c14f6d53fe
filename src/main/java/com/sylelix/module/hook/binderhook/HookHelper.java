package com.sylelix.module.hook.binderhook;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Puts a proxy between a system service manager of this process and its binder interface.
 */
public class HookHelper {
    /**
     * Replaces the binder interface that the manager (for example PowerManager) holds in its
     * hidden field mService with a proxy that reports each call to hook. Throws when the manager
     * has no such field, as on a host without the hidden API; the manager then stays as it was.
     */
    public static void hookSystemService(Context context, String name, Class<?> managerClass, final IBinderHook hook) throws Exception {
        Object manager = context.getSystemService(name);
        Field field = managerClass.getDeclaredField("mService");
        field.setAccessible(true);
        // The original binder is read before the field is replaced; every proxied call goes to it.
        final Object service = field.get(manager);
        Class<?> binderInterface = field.getType();
        // The proxy implements only the field's declared interface, loaded by that interface's
        // class loader.
        field.set(manager, Proxy.newProxyInstance(binderInterface.getClassLoader(), new Class[]{binderInterface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                hook.beforeInvoke(method, args);
                try {
                    return method.invoke(service, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so callers see the service's own exception,
                    // such as a RemoteException.
                    throw e.getCause();
                } finally {
                    // afterInvoke runs even when the call throws.
                    hook.afterInvoke(method, args);
                }
            }
        }));
    }
}
