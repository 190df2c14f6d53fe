package com.norvarel.framework.core.utils;

import android.content.Context;

import com.norvarel.framework.core.common.App;

public class ProcessUtil {

    /**
     * The main process is the one named after the package.
     */
    public static boolean runInMainProcess(Context context) {
        // Other processes of the app carry a suffix, such as "package:remote", so they differ.
        return context.getPackageName().equals(App.getProcessName(context));
    }
}
