package com.brinotia.component.upgrade;

/**
 * The upgrade check's body; the app's version goes in the Client-Info header.
 */
class AppUpgradeRequest {
    /**
     * The only field of the body; the version travels in the header instead.
     */
    final String channel;

    AppUpgradeRequest(String channel) {
        this.channel = channel;
    }
}
