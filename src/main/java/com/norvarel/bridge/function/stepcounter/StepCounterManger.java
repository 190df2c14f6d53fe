/*
 * Process-wide owner of the step-counter sensor registration: init checks the device feature, then
 * registers a TodayStepCounter with SensorManager for TYPE_STEP_COUNTER, and the getters read that
 * counter's figures. Before init, after releaseStepCounter, or on devices without the feature, the
 * getters fall back to 0 or the current time.
 */
package com.norvarel.bridge.function.stepcounter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

public class StepCounterManger {
    private static StepCounterManger sStepCounterManger;
    private SensorManager mSensorManager;
    private Sensor mCountSensor;
    private Context mContext;
    private TodayStepCounter mTodayStepCounter;

    private StepCounterManger() {

    }

    public static synchronized StepCounterManger get() {
        if (sStepCounterManger == null)
            sStepCounterManger = new StepCounterManger();
        return sStepCounterManger;
    }

    public void init(Context context) {
        // Set first because isSupportStepCountSensor reads mContext.
        mContext = context;
        if (!isSupportStepCountSensor()) {
            return;
        }
        mSensorManager = (SensorManager) mContext.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        mTodayStepCounter = new TodayStepCounter(mContext);
        // TYPE_STEP_COUNTER exists from KitKat on; below it the counter is created but never
        // registered, so it gets no sensor events.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mCountSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            mSensorManager.registerListener(mTodayStepCounter, mCountSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public int getTodayStepCount() {
        if (mTodayStepCounter == null)
            return 0;
        else
            return mTodayStepCounter.getTodayStepCount();
    }

    public int getRecordStepCount() {
        if (mTodayStepCounter == null)
            return 0;
        else
            return mTodayStepCounter.getRecordStepCount();
    }

    public long getTodayFirstTime() {
        if (mTodayStepCounter == null)
            return System.currentTimeMillis();
        else
            return mTodayStepCounter.getTodayFirstTime();
    }

    public void releaseStepCounter() {
        mContext = null;
        // Unregisters only when a sensor was obtained; mContext is cleared either way, so
        // isSupportStepCountSensor then returns false.
        if (mTodayStepCounter != null && mCountSensor != null) {
            mSensorManager.unregisterListener(mTodayStepCounter, mCountSensor);
            mCountSensor = null;
            mTodayStepCounter = null;
            mSensorManager = null;
        }
    }

    public boolean isSupportStepCountSensor() {
        if (mContext == null)
            return false;
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    public String getCountSensorEnable() {
        // Returns "0" when the feature is present and "1" when it is absent or init has not run.
        return isSupportStepCountSensor() ? "0" : "1";
    }
}
