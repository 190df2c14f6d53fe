/*
 * Formats, parses and compares dates with a SimpleDateFormat created inside each call, and
 * throttles repeated clicks. The hour, minute, year, month and day getters take seconds since the
 * epoch and multiply by 1000. formatDate, getCurrentTime, isToDay and getDay take milliseconds, so
 * callers must pass the matching unit. The parsing methods return 0 when parsing fails. Each of
 * the four synchronized isFastClick methods keeps its own static last-call timestamp and
 * overwrites it on every call.
 */
package com.sylelix.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * 时间补丁
 */
public class TimeUtils {


	/**
	 * Last call time in ms for isFastClick_1s. It starts at 0, so the first call is never reported
	 * as fast.
	 */
	private static long lastClick1sTime;
	private static long lastClick2sTime;
	private static long lastClick300msTime;
	private static long lastClick5sTime;
	public static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
	public static final String YMDHM = "yyyy-MM-dd HH:mm";
	public static final String YMD = "yyyy-MM-dd";
	public static final String YM = "yyyy-MM";
	public static final String YMDHM_2 = "yyyy.MM.dd HH:mm";
	public static final String YMD_CN = "yyyy年MM月dd日";
	public static final String MD_CN = "MM月dd日";

	/**
	 * 格式化日期函数
	 * @return 日期
	 */
	public static String formatCurrentDate()  {
		// Formats the current moment in the default time zone; the Calendar is only set and then
		// read back.
		Calendar cat = Calendar.getInstance();
		cat.setTime(new Date(System.currentTimeMillis()));
		SimpleDateFormat sdf = new SimpleDateFormat(YMD);
		return sdf.format(cat.getTime());
	}

	/**
	 * 格式化显示时间
	 * @param created
	 * @param pattern
	 * @return
	 */
	public static String formatDate(long created, String pattern) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		// created is milliseconds since the epoch; format(Object) accepts it boxed as a Long.
		return simpleDateFormat.format(created);
	}

	/**
	 * 格式化显示时间
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formatDate(Date date, String pattern) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		return simpleDateFormat.format(date);
	}

	/**
	 * 格式化显示时间
	 * @param created
	 * @param pattern
	 * @return
	 */
	public static String formatDate(String created, String pattern) {
		// Empty text and "null" give ""; any other non-numeric text makes Long.parseLong throw
		// NumberFormatException to the caller.
		if (StringUtils.isEmpty(created)) {
			return "";
		}

		Long stringTime = Long.parseLong(created);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		return simpleDateFormat.format(stringTime);
	}


	/**
	 * 获取时间段文案
	 */
	public static String getWenhou() {
		int hours = Integer.parseInt(getCurrentHour(System.currentTimeMillis() / 1000));
		String s = "";
		// The ranges overlap, so the first branch that matches wins: 6-9 takes the first label,
		// 10-12 the second, 13-14 the third, 15-18 the fourth, and 19-23 and 0-5 the last. Every
		// hour 0-23 matches some branch, so s never stays empty.
		if (hours > 5 && hours < 10) {
			s = "早上";
		} else if (hours > 8 && hours < 13) {
			s = "上午";
		} else if (hours > 11 && hours < 15) {
			s = "中午";
		} else if (hours > 13 && hours < 19) {
			s = "下午";
		} else if ((hours > 17 && hours < 24)||(hours > -1 && hours < 7)) {
			s = "晚上";
		}
		return s;
	}

	/**
	 * 判断当前日前时间是否在传入的时间字符串之后，传入时间字符串格式为“00:00”
	 */
	public static boolean isDateAfter(String s) {
		String format = "yyyy-MM-dd";
		String format1 = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		Calendar now  = Calendar.getInstance();
		String dateS = dateFormat.format(now.getTime());
		// Today's date plus s must parse as yyyy-MM-dd HH:mm:ss, so s needs seconds, as in
		// "08:30:00"; if parsing fails the method returns false.
		String toDateS = dateS + " " + s;
		Date startDate = new Date();
		Date endDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(format1);
		boolean isAfter = false;
		try {
			endDate = sdf.parse(toDateS);
			// True when now is at or after today at time s.
			isAfter = startDate.getTime() >= endDate.getTime();
		} catch (ParseException e) {
		}
		return isAfter;
	}

	/**
	 * 获取时间中的小时
	 * @param created
	 * @return
	 */
	public static String getCurrentHour(long created) {
		Calendar calendar = Calendar.getInstance();
		// created is in seconds and is scaled to ms; the result is the two-digit hour 00-23 in the
		// default time zone.
		calendar.setTime(new Date(created * 1000));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH", Locale.getDefault());
		return simpleDateFormat.format(calendar.getTime());
	}

	/**
	 * 获取时间中的小时
	 * @param created
	 * @return
	 */
	public static int getCurrentHourInt(long created) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(created * 1000));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH", Locale.getDefault());
		// Parsing the "HH" text drops the leading zero, so "07" becomes 7.
		return Integer.parseInt(simpleDateFormat.format(calendar.getTime()));
	}

	/**
	 * 获取时间中的分钟
	 * @param created
	 * @return
	 */
	public static int getCurrentMinuteInt(long created) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(created * 1000));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm", Locale.getDefault());
		return Integer.parseInt(simpleDateFormat.format(calendar.getTime()));
	}

	/**
	 * 获取时间中的分钟
	 * @param created
	 * @return
	 */
	public static String getCurrentMinuteString(long created) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(created * 1000));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm", Locale.getDefault());
		return simpleDateFormat.format(calendar.getTime());
	}

	/**
	 * 获取时间中的年份
	 * @param created
	 * @return
	 */
	public static String getCurrentYear(long created) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(created * 1000));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
		return simpleDateFormat.format(calendar.getTime());
	}

	/**
	 * 获取时间中的月份
	 * @param created
	 * @return
	 */
	public static String getCurrentMonth(long created) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(created * 1000));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM", Locale.getDefault());
		return simpleDateFormat.format(calendar.getTime());
	}

	/**
	 * 获取时间中的天
	 * @param created
	 * @return
	 */
	public static String getCurrentDay(long created) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(created * 1000));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd", Locale.getDefault());
		return simpleDateFormat.format(calendar.getTime());
	}

	/**
	 * 获取年月日 时分格式的时间（参数为毫秒）
	 * @param created
	 * @return
	 */
	public static String getCurrentTime(long created) {
		Calendar calendar = Calendar.getInstance();
		// Unlike the getters above, created is already in milliseconds here.
		calendar.setTime(new Date(created));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		return simpleDateFormat.format(calendar.getTime());
	}

	/**
	 * 根据年月日 返回时间戳
	 * @param timer
	 * @return
	 */
	public static long getUnixTimeStamp(String timer) {
		long timeStamp = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Slashes become dashes, so yyyy/MM/dd input also parses. Local midnight is appended,
			// and the ms result is divided by 1000 to give seconds.
			Date d = simpleDateFormat.parse(timer.replace("/","-") + " 00:00:00");
			long l = d.getTime();
			timeStamp = l / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeStamp;
	}

	/**
	 * 根据年月日 时分 返回时间戳
	 * @param timer
	 * @return
	 */
	public static long getUnixTimeStampWhithHM(String timer) {
		long timeStamp = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Expects yyyy-MM-dd HH:mm, with slashes also accepted; only ":00" seconds are
			// appended before parsing.
			Date d = simpleDateFormat.parse(timer.replace("/","-") + ":00");
			long l = d.getTime();
			timeStamp = l / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeStamp;
	}

	/**
	 * 获取txt类型的时间字符串
	 * @param longtime
	 * @return
	 */
	public static String getCountTimeByLong(long longtime) {

		int ss = 1;
		int mi = ss * 60;
		int hh = mi * 60;

		// Input is in ms. For example, 3725000 gives 3725 s, which is hour 1, minute 2 and second
		// 5, printed as "01:02:05"; hours of 100 or more print with all their digits.
		int second = (int) (longtime / 1000);
		int hour = (second / hh);
		int minue = (second - hour * hh) / mi;
		second = (second - hour * hh - minue * mi);

		// Negative input makes negative parts, and each is clamped to 0, so -3725000 prints
		// "00:00:00".
		if (hour < 0) {
			hour = 0;
		}
		if (minue < 0) {
			minue = 0;
		}
		if (second < 0) {
			second = 0;
		}
		StringBuilder txt = new StringBuilder();
		if (hour < 10) {
			txt.append("0");
			txt.append(hour);
			txt.append(":");
		} else {
			txt.append(hour);
			txt.append(":");
		}
		if (minue < 10) {
			txt.append("0");
			txt.append(minue);
			txt.append(":");
		} else {
			txt.append(minue);
			txt.append(":");
		}
		if (second < 10) {
			txt.append("0");
			txt.append(second);
		} else {
			txt.append(second);
		}
		return txt.toString();
	}

	/**
	 * @param second
	 * @return
	 */
	public static String secondToTime(int second) {
		// Unlike getCountTimeByLong, negative input throws instead of clamping. Input is in
		// seconds, so 3661 gives "01:01:01".
		if (second < 0) {
			throw new IllegalArgumentException("Seconds must be a positive number!");
		}
		int hour = second / 3600;
		second = second % 3600;
		int minute = second / 60;
		second = second % 60;
		StringBuilder quantityString = new StringBuilder();
		if (hour < 10) {
			quantityString.append("0");
		}
		quantityString.append(hour);
		quantityString.append(":");
		if (minute < 10) {
			quantityString.append("0");
		}
		quantityString.append(minute);
		quantityString.append(":");
		if (second < 10) {
			quantityString.append("0");
		}
		quantityString.append(second);
		return quantityString.toString();
	}
	/**
	 * 前一年
	 * @param date
	 * @param year
	 * @return
	 */
	public static Date previousYears(Date date, int year) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Subtracts year years, so a negative argument moves forward. Calendar clamps the day, so
		// 29 February minus one year becomes 28 February.
		c.add(Calendar.YEAR, -year);
		return c.getTime();
	}

	/**
	 * @param date
	 * @param month
	 * @return
	 */
	public static Date nextMonth(Date date, int month) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar clamps the day of month, so the 31st of January plus one month becomes the last
		// day of February.
		c.add(Calendar.MONTH, month);
		return c.getTime();
	}

	/**
	 * @param date
	 * @return
	 */
	public static Date nextDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	public static long getTimeHourMinSecond(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		try {
			// Only a time of day is parsed, so the date falls on the epoch day in the default time
			// zone; the result is ms since the epoch, shifted by the zone offset, and not a time
			// today.
			return sdf.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static long getYYMMDDTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Returns local midnight of that date in ms.
			return sdf.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

    public static boolean isToDay(long createTime) {
        long current = System.currentTimeMillis();
        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM");
        String ym1 = dateFormat.format(new Date(createTime));
        String ym2 = dateFormat.format(new Date(current));
        // Compares year-month first, then day of month, in the default time zone; both values are
        // in ms.
        if (ym1.equals(ym2)) {
            if (getDay(current) == getDay(createTime)) {
                return true;
            }
        }
        return false;
    }

    public static int getDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // %1$td prints the calendar's day of month as two digits, which are parsed back to 1-31.
        Formatter formatter = new Formatter(Locale.CHINA);
        String string = formatter.format("%1$td", calendar).toString();
        return Integer.parseInt(string);
    }

	/**
	 * 最近一次点击的时间是否小于阈值：1s
	 * @return
	 */
	public static synchronized boolean isFastClick_1s() {
		// The method is synchronized on the class, so concurrent callers read and write the
		// timestamp one at a time.
		long time = System.currentTimeMillis();
		long timeD = time - lastClick1sTime;
		// The window slides: a fast call also stores its time, so taps 900 ms apart keep returning
		// true until a gap of 1000 ms or more.
		if(timeD < 1000){
			lastClick1sTime = time;
			return true;
		}
		lastClick1sTime = time;
		return false;
	}

	/**
	 * 阈值：2s
	 * @return
	 */
	public static synchronized boolean isFastClick_2s() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClick2sTime;
		// Same sliding rule with a 2000 ms window.
		if(timeD < 2000){
			lastClick2sTime = time;
			return true;
		}
		lastClick2sTime = time;
		return false;
	}

    /**
     * 阈值：300ms
     * @return
     */
    public static synchronized boolean isFastClick_300ms() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClick300msTime;
        // Same sliding rule with a 300 ms window.
        if(timeD < 300){
            lastClick300msTime = time;
            return true;
        }
        lastClick300msTime = time;
        return false;
    }

    /**
     * 阈值：5s
     * @return
     */
    public static synchronized boolean isFastClick_5s() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClick5sTime;
        // Same sliding rule with a 5000 ms window.
        if(timeD < 5000){
            lastClick5sTime = time;
            return true;
        }
        lastClick5sTime = time;
        return false;
    }
}
