package com.norvarel.platform.quid;

import android.content.Context;

import com.norvarel.framework.core.utils.DeviceUtil;

public class QuidUtils {

    /**
     * The install's distinct id: the one DeviceUtil keeps.
     */
    public static String getQuid(Context context) {
        // Whatever DeviceUtil returns passes through unchanged.
        return DeviceUtil.getUUID(context);
    }
}
