/*
 * Callback that ProbabilityProcessor calls when a config load ends.
 */
package com.sylelix.ad;

public interface ProcessCallback{
        void finish(boolean hasCache);
}
