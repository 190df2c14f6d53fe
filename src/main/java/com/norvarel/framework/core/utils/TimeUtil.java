package com.norvarel.framework.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * How long before now the time was: 刚刚, N分钟前, N小时前, N天前, or its date after 30 days.
     */
    public static String calcuTimeAgo(Date now, Date time) {
        // Whole minutes, rounded down: 119 seconds is 1 minute, 150 minutes shows 2小时前; a future
        // time gives negative minutes and reads as 刚刚.
        long minutes = (now.getTime() - time.getTime()) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        if (minutes < 30 * 24 * 60) return minutes / (24 * 60) + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }
}
