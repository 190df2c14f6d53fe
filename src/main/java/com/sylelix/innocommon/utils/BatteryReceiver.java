/*
 * Records battery snapshots from the sticky ACTION_BATTERY_CHANGED broadcast into storage through
 * DBApi. regist keeps one receiver registered at a time in static fields, and each broadcast is
 * throttled, summarised with a variance over recent levels, and saved as a brace-wrapped,
 * comma-separated line of percent, variance, volts, degrees, status and timestamp.
 */
package com.sylelix.innocommon.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.sylelix.innocommon.model.DBApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BatteryReceiver extends BroadcastReceiver {
    /**
     * Raw levels of the last ten recorded broadcasts, oldest first, used for the variance.
     */
    private List<Double> levels = new ArrayList<Double>();

    /**
     * time and level describe the last saved record; they belong to the instance, so each regist
     * starts throttling afresh.
     */
    private long time;
    private int level;

    private static BatteryReceiver batteryReceiver;
    private static Context context;

    public static void regist(Context mcontext) {
        try {
            // Unregistering first keeps a repeated regist from leaving an older receiver
            // registered.
            unregist();
            BatteryReceiver.context = mcontext;

            batteryReceiver = new BatteryReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Because the broadcast is sticky, registering also delivers the current battery state
            // right away.
            mcontext.registerReceiver(batteryReceiver, intentFilter);
        } catch (Exception e) {
            Tools.e(e);
        }
    }

    public static void unregist() {
        try {
            if (context != null && batteryReceiver != null) {
                context.unregisterReceiver(batteryReceiver);
                // The static context is kept; only the receiver reference is cleared.
                batteryReceiver = null;
            }
        } catch (Exception e) {
            Tools.e(e);
        }
    }

    /**
     * 收到电池变化广播
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            if (DBApi.findBattery().length()>10*1024)return; // 已存电池记录超过10KB就不再保存
            int battery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // A record is skipped only when under five minutes have passed and the level is
            // unchanged, so any level change is saved at once.
            if (System.currentTimeMillis() - time < 5 * 60 * 1000 && level == battery) {
                return;
            }
            time = System.currentTimeMillis();

            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

            // Float division then truncation, e.g. level 37 of scale 50 gives 74.
            int battery_level = (int) (battery * 1.0f / scale * 100);
            int battery_status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

            StringBuilder sb = new StringBuilder();
            sb.append("{")
                    .append(battery_level + "")
                    .append(",");

            // The raw level, not the percentage, feeds the variance.
            levels.add((double) battery);
            level = battery;
            if (levels.size() > 10) {
                levels.remove(0);
            }

            sb.append(NumberFormat(Tools.Variance(levels) + ""))
                    .append(",");

            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // Millivolts shown as volts with the remainder zero padded, so 3805 becomes "3.805"
            // and 3050 becomes "3.050".
            sb.append(voltage / 1000)
                    .append(".")
                    .append(String.format(Locale.US, "%03d", voltage % 1000))
                    .append(",");

            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // Tenths of a degree Celsius, so 273 becomes "27.3".
            sb.append(temperature / 10)
                    .append(".")
                    .append(temperature % 10)
                    .append(",");

            sb.append(battery_status)
                    .append(",");


            DBApi.saveBattery(sb.append(System.currentTimeMillis())
                    .append("}")
                    .toString());
        } catch (Exception e) {
            Tools.e(e);
        }

    }

    /**
     * Trims the two-decimal grouped format: 2.0 becomes "2", 1234.5 becomes "1,234.5", 0.25 stays
     * "0.25", values that round to 0.00 give "0", and unparseable text gives "".
     */
    private String NumberFormat(String string) {
        Double num;
        try {
            num = Double.parseDouble(string);
        } catch (Exception e) {
            return "";
        }

        String temp;
        String temp4;
        temp = string.replaceAll(",", "");

        DecimalFormat df = new DecimalFormat("###,###,###,###,###,##0.00");
        temp4 = df.format(num);

        if ("0.00".equals(temp4) || "0.0".equals(temp4) || "".equals(temp) || "0".equals(temp) || "Infinity".equals(temp)) {
            return "0";
        }

        /*.0 去掉后面的点0*/
        if (".0".equals(temp4.substring(temp4.length() - 2))) {
            return temp4.substring(0, temp4.length() - 2);
        }

        /*.00 去掉后面所有点0*/
        if (".00".equals(temp4.substring(temp4.length() - 3))) {
            return temp4.substring(0, temp4.length() - 3);
        }

        /*.10 .20...去掉后面的0*/
        switch (temp4.substring(temp4.length() - 3)) {
            case ".10":
            case ".20":
            case ".30":
            case ".40":
            case ".50":
            case ".60":
            case ".70":
            case ".80":
            case ".90":
                return temp4.substring(0, temp4.length() - 1);
        }

        return df.format(num);
    }
}
