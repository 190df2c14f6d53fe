/*
 * Builds a single IAccountModule whose calls go through a java.lang.reflect.Proxy to
 * AccountOperationHandler, which chooses on each call between the cross-process AccountModuleProxy
 * and the in-process AccountModuleReal.
 */
package com.norvarel.qukan.lib.account;

import com.norvarel.framework.core.model.Module;

import java.lang.reflect.Proxy;

public class AccountModuleInternal implements Module {
    private static final String NAME = "account_module";
    private static IAccountModule INSTANCE;

    /**
     * Synchronized so that concurrent first calls build only one dynamic proxy; every later call
     * returns the cached INSTANCE.
     */
    public static synchronized IAccountModule generate() {
        if (INSTANCE == null) {
            /**
             *  Account module:
             *  同android app 适配：
             *      在主进程使用：AccountModuleReal, 主进程中各项操作直接在内部进行。
             *      在子进程使用： AccountModuleProxy, 各种操作代理至主进程，通过ContentProvider实现。
             *
             */

            IAccountModule proxy = AccountModuleProxy.get();
            // AccountModuleReal.get() also checks for old account data when run in the main
            // process, so the first generate() call there can move that data.
            IAccountModule real = AccountModuleReal.get();
            AccountOperationHandler handler = new AccountOperationHandler(proxy, real);
            INSTANCE = (IAccountModule) Proxy.newProxyInstance(handler.getClass().getClassLoader(),
                    new Class[]{IAccountModule.class},
                    handler);
        }

        return INSTANCE;
    }

    @Override
    public String moduleName() {
        return NAME;
    }

    @Override
    public int moduleVersion() {
        return 1;
    }
}
