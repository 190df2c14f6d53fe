/*
 * Registers an "os" module at module version 1 whose app version code is the fixed number 10000
 * and whose version name is a fixed string.
 */
package com.norvarel.qukan.lib.os;

import com.norvarel.framework.core.model.Module;

public class OSModule implements Module, IOSModule {


    @Override
    public int getAppVersionCode() {
        return 10000;
    }

    @Override
    public String getAppVersionName() {
        return "";
    }

    @Override
    public String moduleName() {
        return "os";
    }

    @Override
    public int moduleVersion() {
        return 1;
    }
}
