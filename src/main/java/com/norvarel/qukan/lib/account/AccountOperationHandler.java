/*
 * Decides, on every call made through the account module's dynamic proxy, which implementation
 * receives it. The first argument must be a Context; ProcessUtil checks it to send the call to the
 * real implementation in the main process or to the cross-process proxy in any other process. When
 * the first argument is missing or not a Context, debug builds throw, and release builds log an
 * error and send the call to the real implementation.
 */
package com.norvarel.qukan.lib.account;

import android.content.Context;
import android.util.Log;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.qukan.basic.QkAppProps;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 *     @description:
 *     设计意图及基本架构说明：
 *
 *                                        [IAccountModule]
 *                                               |
 *                                               |
 *                                  [AccountOperationHandler]
 *                                               |
 *                                               |
 *                          --------------------------------------
 *                         |                                      |
 *                         |                                      |
 *                [AccountModuleReal]                    [AccountModuleProxy]
 *            （主进程中直接走逻辑）                        （其它进程中的代理）
 *
 *     本对象扮演委托的角色：
 *          主进程中通过反射交由AccountModuleReal处理;
 *          子进程中则通过其代理对象AccountModuleProxy操作;
 *
 *     P.S. 调用方须以上下文作为第一个参数，否则调试模式下按crash处理。
 */
class AccountOperationHandler implements InvocationHandler {

    private IAccountModule mProxy;
    private IAccountModule mReal;

    AccountOperationHandler(IAccountModule proxy, IAccountModule real) {
        mProxy = proxy;
        mReal = real;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
        // Calls with no arguments give a null args array.
        if (args != null && args.length > 0 && args[0] instanceof Context) {
            if (ProcessUtil.runInMainProcess((Context) args[0])) {
                Logger.i("procxxx", "method:" + method.getName() + "invoke: in main");
                // Exceptions thrown by the target come back wrapped in InvocationTargetException,
                // which the dynamic proxy rethrows as UndeclaredThrowableException unless the
                // interface method declares it.
                return method.invoke(mReal, args);
            } else {
                Logger.i("procxxx", "method:" + method.getName() + "invoke: in child process");
                return method.invoke(mProxy, args);
            }
        } else {
            String errMsg;
            // A null first argument gets its own message; any other mismatch, including a call
            // with no arguments, gets the generic one.
            if (args != null && args.length > 0 && args[0] == null) {
                errMsg = "context param shouldn't be null";
            } else {
                errMsg = "Account access method must make context as first param!!!";
            }

            if (QkAppProps.isDebugMode()) {
                throw new RuntimeException(errMsg);
            } else {
                Log.e("accOperation", errMsg);
                // Goes to the real implementation without any process check.
                return method.invoke(mReal, args);
            }
        }
    }
}
