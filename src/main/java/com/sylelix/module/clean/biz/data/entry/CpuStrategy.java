/*
 * Gives a CPU temperature in degrees Celsius, preferring the first kernel thermal zone's reading
 * and otherwise returning a randomized estimate chosen by memory usage. The singleton keeps the
 * File so it is created once, and getTempByFile reads one line and scales it.
 */
package com.sylelix.module.clean.biz.data.entry;

import com.sylelix.module.clean.biz.data.utils.FileUtils;
import com.sylelix.module.clean.biz.data.utils.PhoneUtils;
import com.sylelix.module.clean.biz.data.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

public class CpuStrategy {

    private static final String CPU_TEMP_FILE = "/sys/class/thermal/thermal_zone0/temp";
    private static CpuStrategy instance;
    private File file;

    public static CpuStrategy getInstance() {
        if (instance == null) {
            instance = new CpuStrategy();
        }
        return instance;
    }

    public int getCpuTemp() {
        if (file == null) {
            file = new File(CPU_TEMP_FILE);
        }

        int temp = getTempByFile();
        // Only readings from 1 to 79 are used; 0, negatives and 80 or more fall through to the
        // estimate.
        if (temp > 0 && temp < 80) {
            return temp;
        }

        int memUsageRate = PhoneUtils.getMemPercentInfo().getPercent();
        Random random = new Random();
        // Below 70 percent memory use the estimate is 35 to 38 (nextInt(4) gives 0 to 3),
        // otherwise 50 to 57.
        if (memUsageRate < 70) {
            return 35 + random.nextInt(4);
        }
        return 50 + random.nextInt(8);
    }

    private int getTempByFile() {
        InputStreamReader inputStreamReader = null;
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;
        String temp = "";
        try {
            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            // Only the first line is read; on IOException temp stays empty.
            temp = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeIoStream(fileInputStream);
            FileUtils.closeIoStream(inputStreamReader);
            FileUtils.closeIoStream(bufferedReader);
        }
        int tempInt = StringUtils.str2int(temp, 0);
        // Kernel thermal files usually hold millidegrees, so 42000 becomes 42; a value under 1000
        // divides to 0 and is returned as read, so 45 stays 45.
        int realTemp = tempInt / 1000;
        return realTemp > 0 ? realTemp : tempInt;
    }
}
