package com.brinotia.lib.utils.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads "<name>-<n>".
 */
class NamedThreadFactory implements ThreadFactory {
    private final String mName;
    private final AtomicInteger mCount = new AtomicInteger();

    NamedThreadFactory(String name) {
        mName = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Numbering starts at 1 and is thread-safe: "io-1", "io-2" and so on.
        return new Thread(r, mName + "-" + mCount.incrementAndGet());
    }
}
