package com.norvarel.qukan.basic;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.AppUtil;

/**
 * The app's build properties: debug mode, flavor and version, read from the running app.
 */
public class QkAppProps {

    /**
     * Read on every call, so a later change to App.debug is seen.
     */
    public static boolean isDebugMode() {
        return App.debug;
    }

    /** The build has one flavor, so this is always "". */
    public static String getFlavor() {
        return "";
    }

    /**
     * The numeric version code as text, e.g. 123 becomes "123".
     */
    public static String getVersionCode() {
        return String.valueOf(AppUtil.getAppVersion());
    }

    public static String getVersionName() {
        return AppUtil.getAppVersionName();
    }
}
