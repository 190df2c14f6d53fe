package com.sylelix.module.clean.utils;

import com.sylelix.module.clean.biz.data.entry.CpuStrategy;

import io.reactivex.Maybe;

/**
 * Reads the CPU temperature (CpuStrategy: the thermal sensor, else an estimate from memory use).
 */
public class CpuUtils {
    public static Maybe<CpuTemperatureResult> getCpuTemperatureFinder() {
        // The sensor is read only when subscribed, on the subscriber's scheduler; an exception
        // reaches onError.
        return Maybe.fromCallable(() -> new CpuTemperatureResult(CpuStrategy.getInstance().getCpuTemp()));
    }

    public static class CpuTemperatureResult {
        private final int temp;

        CpuTemperatureResult(int temp) {
            this.temp = temp;
        }

        public int getTemp() {
            return temp;
        }
    }
}
