/*
 * Turns the step-counter sensor's running total into today's steps using a baseline: the total and
 * date recorded at the day's first reading, kept in preferences so they survive restarts. Each
 * event subtracts the baseline, resetting it when the total has dropped below it, or on a new day
 * stores the current total as the new baseline and resets today's count to zero.
 */
package com.norvarel.bridge.function.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.text.format.DateUtils;

import com.norvarel.framework.core.utils.PreferenceUtil;

import java.util.Calendar;

public class TodayStepCounter implements SensorEventListener {

    private long mRecordDay;
    private int mRecordStep = -1;
    private int mTodayStep;
    private Context mContext;

    public TodayStepCounter(Context context) {
        mContext = context;
        mRecordDay = PreferenceUtil.getLong(mContext,"key_record_step_date",0L);
        mRecordStep = PreferenceUtil.getInt(mContext, "key_record_step_counter", 0);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int step = (int) event.values[0];

        if (mRecordStep == -1)
            mRecordStep = PreferenceUtil.getInt(mContext, "key_record_step_counter", 0);

        long currentDay = getCurrentDay();
        // Same day needs a matching day of month and under 24 hours since the stored first time.
        // The stored date defaults to 0, which no day of month equals, so the first event after
        // install takes the else branch.
        if (mRecordDay == currentDay
                && System.currentTimeMillis() - getTodayFirstTime() < DateUtils.DAY_IN_MILLIS) {//同一天
            // E.g. baseline 5000 and a reading of 5230 give 230; a reading below the baseline,
            // such as 120 after the total drops, counts as 120 and zeroes the baseline.
            if (step >= mRecordStep)
                mTodayStep = step - mRecordStep;
            else {
                mTodayStep = step;
                mRecordStep = 0;
                PreferenceUtil.setParam(mContext, "key_record_step_counter", 0);
            }
        } else {
            PreferenceUtil.setParam(mContext, "key_record_step_date",currentDay);
            PreferenceUtil.setParam(mContext, "key_today_first_time",System.currentTimeMillis());
            PreferenceUtil.setParam(mContext, "key_record_step_counter",step);
            mRecordStep = step;
            mRecordDay = currentDay;
            mTodayStep = 0;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public int getTodayStepCount() {
        return mTodayStep;
    }

    public int getRecordStepCount() {
        return mRecordStep;
    }

    public long getTodayFirstTime(){
        return PreferenceUtil.getLong(mContext,"key_today_first_time",System.currentTimeMillis());
    }

    public static int getCurrentDay() {
        // Only the day of the month, as stored under key_record_step_date; onSensorChanged tells
        // the same date of another month apart by the day's first record time.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
