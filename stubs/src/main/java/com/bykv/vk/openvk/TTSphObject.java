package com.bykv.vk.openvk;

/** Stand-in for the CSJ ad SDK's splash ad; it opens no download (interaction type 2, a browser). */
public class TTSphObject {
    public int getInteractionType() {
        return 2;
    }
}
