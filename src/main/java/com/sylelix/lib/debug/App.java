/*
 * Application subclass whose startup does only what the base application does.
 */
package com.sylelix.lib.debug;

import com.sylelix.lib.base.BaseApp;

public class App extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
    }


}
