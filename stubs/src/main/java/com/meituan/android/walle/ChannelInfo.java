package com.meituan.android.walle;

/**
 * Replacement for walle's ChannelInfo (not served): the channel written into the APK.
 */
public class ChannelInfo {
    /**
     * Only the channel is kept; walle's ChannelInfo also holds an extra-info map.
     */
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
