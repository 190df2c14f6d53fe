package com.bykv.vk.openvk;

/** Stand-in for the CSJ ad SDK's privacy controller, which the host fills in. */
public abstract class TTCustomController {
    public abstract boolean isCanUseLocation();

    public abstract boolean alist();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();
}
