/*
 * Samples accelerometer events into static fields, skipping them unless an option enables it and a
 * throttle interval has passed, and returns the latest stored reading as a comma-separated string.
 * All state is static, so every instance shares one stored reading, one timestamp and one
 * manager/listener pair.
 */
package com.sylelix.innocommon.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.sylelix.innocommon.main.InnoMainImpl;

public class MySensorEventListener implements SensorEventListener {
    private static SensorManager sensorManager;
    private static Sensor sensor;
    private static MySensorEventListener listener;
    private static double x1 = 0;
    private static double y1 = 0;
    private static double z1 = 0;
    private static long time = 0;

    public static void start() {
    }

    public static void close() {
        try {
            // The manager and listener are cleared only when both are set, so repeated calls do
            // nothing after the first.
            if (sensorManager != null && listener != null) {
                sensorManager.unregisterListener(listener);
                listener = null;
                sensorManager = null;
            }
        } catch (Exception e) {
            Tools.e(e);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (!InnoMainImpl.getOption().isUpGyro()) {
                return;
            }
            // The wait is two seconds shorter than the configured interval: with an interval of 10
            // the next event is handled after 8000 ms.
            if (System.currentTimeMillis() - time < (InnoMainImpl.getOption().getInterval() - 2) * 1000) {
                return;
            }
            time = System.currentTimeMillis();
            // Store the scaled accelerometer reading when any axis has grown past the threshold
            if (event.values[0] - x1 > 0.01 || event.values[1] - y1 > 0.01 || event.values[2] - z1 > 0.01) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // Divides by ten and rounds to hundredths, e.g. 9.81 becomes 0.981, then 98
                    // after rounding, then 0.98.
                    x1 = Math.round(event.values[0] / 10 * 100) / 100.0;
                    y1 = Math.round(event.values[1] / 10 * 100) / 100.0;
                    z1 = Math.round(event.values[2] / 10 * 100) / 100.0;
                }
            }
            // Any report setting other than 1 unregisters the listener after this reading, so at
            // most one sample is kept.
            if (InnoMainImpl.getOption().getReport() != 1) {
                close();
            }
        } catch (Exception e) {
            Tools.e(e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 当加速度精度发生变化时触发
    }

    /**
     * Before any stored reading this gives "0.0,0.0,0.0".
     */
    public static String getValue() {
        return x1 + "," + y1 + "," + z1;
    }
}
