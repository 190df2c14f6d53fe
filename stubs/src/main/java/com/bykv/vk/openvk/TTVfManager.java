package com.bykv.vk.openvk;

import android.content.Context;

/** Stand-in for the CSJ ad SDK's manager. */
public class TTVfManager {
    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }
}
