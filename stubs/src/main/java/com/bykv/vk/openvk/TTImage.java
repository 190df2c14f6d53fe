package com.bykv.vk.openvk;

/** Stand-in for the CSJ ad SDK's ad image. */
public class TTImage {
    public boolean isValid() {
        return false;
    }

    public String getImageUrl() {
        return null;
    }
}
