package com.norvarel.qukan.basic;

/**
 * The server's clock, in seconds, kept as an offset from the device's after a reply reports it.
 */
public class LocaleTimeTask {

    private static final LocaleTimeTask INSTANCE = new LocaleTimeTask();

    private volatile boolean synced;
    private volatile long offset;

    public static LocaleTimeTask getInstance() {
        return INSTANCE;
    }

    /** Takes the server time in seconds; 0, sent when a reply has none, is ignored. */
    public void initTime(long serverTime) {
        if (serverTime <= 0) return;
        // Example: server 1000, device 940 gives an offset of 60, so currentTime later reads the
        // device's seconds plus 60.
        offset = serverTime - local();
        // Set after the offset, so a reader seeing true also sees an offset from a real reply.
        synced = true;
    }

    /** The server time, or 0 before any reply has given it. */
    public long currentTime() {
        return synced ? local() + offset : 0;
    }

    /** The server time, or the device's before any reply has given it. */
    public long currentTimeOrLocale() {
        // The offset stays 0 until a reply gives the time, so this is then the device's own
        // seconds.
        return local() + offset;
    }

    private static long local() {
        // Whole seconds, with the milliseconds dropped.
        return System.currentTimeMillis() / 1000;
    }
}
