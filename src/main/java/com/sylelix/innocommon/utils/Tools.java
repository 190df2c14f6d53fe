/*
 * Static helpers used across the library for logging, notifications, memory, network and
 * permission checks, file sizing and deletion, number and date formatting, shared-preference
 * storage, URL building and parsing, hashing and random strings. Each method is independent and
 * works only on its arguments, except that the logging helpers share the static tag and DEBUG
 * switch. Parse and format errors are mostly caught and turned into a neutral return value, such
 * as 0, an empty string or null, and the exception is handed to e. The class initializer calls
 * Logger.init with "common" before any helper runs.
 */
package com.sylelix.innocommon.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sylelix.innocommon.logger.Logger;
import com.sylelix.innocommon.logger.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public class Tools {
    private static String Tag = "common";
    /**
     * Gates logJson, loge and logLonge; logi still logs when this is false.
     */
    public static boolean DEBUG = true;
    private static Toast toast;

    static {
        Logger.init("common");
    }

    public static void logi(Object msg) {
        Log.i(Tag, msg + "");
    }

    public static void logJson(Object msg) {
        if (!DEBUG) return;
        String message = msg + "";
        try {
            Logger.json(message);
        } catch (Exception e) {
            e(e);
        }
    }

    public static void loge(Object msg) {
        if (!DEBUG) return;
        String message = msg + "";
        Log.e(Tag, message);
    }

    public static void logLonge(Object msg) {
        if (!DEBUG) return;

        // Logger is initialised again with the tag on every call, even though the output goes
        // straight to Log.w.
        Logger.init(Tag);
        String msgWrapLimitString = msg + "";
        Log.w(Tag, msgWrapLimitString);
    }

    /**
     * Instance field, so Logger.init runs once more each time a Tools object is constructed, on
     * top of the static initializer.
     */
    private Settings loggerSettings = Logger.init(Tag);

    public static void exit(final Activity activity) {
        // The helper returns the percentage of memory still available. Above 10% only the activity
        // is finished; at 10% or below the whole process exits.
        if (getUsedPercentValue(activity) > 10) {
            activity.finish();
        } else {
            System.exit(0);
        }
    }

    public static void showNotification(Context context, int id, String title, String content, int iconId, Intent intent) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        // Request code 0 and flags 0, with FLAG_AUTO_CANCEL added to the notification below so
        // that tapping it also dismisses it. Posting again with the same id replaces the earlier
        // notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
                intent,
                0);
        Notification.Builder builder = new Notification.Builder(context);

        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(iconId);
        builder.setContentIntent(contentIntent);
        builder.setWhen(when);
        builder.setTicker(content);
        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(id, notification);
    }

    /**
     * Returns available memory as a whole percentage of total memory, both in MB. Total comes from
     * the first line of /proc/meminfo and available from ActivityManager. Example: MemTotal
     * 4194304 kB gives 4096 MB; availMem of 1 GiB gives 1024 MB; 1024*100/4096 = 25. An
     * IOException returns 0.
     */
    private static int getUsedPercentValue(Context context) {
        long totalMemorySize = 0;
        long availableSize = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);

            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fileReader, 2048);
            String firstLine = br.readLine();
            String totalMemorySizeStr = firstLine.substring(firstLine.indexOf("MemTotal:"));
            br.close();

            // All non-digit characters are stripped, so "MemTotal:  4194304 kB" becomes 4194304
            // (kB) before the division to MB.
            totalMemorySize = Integer.parseInt(totalMemorySizeStr.replaceAll("\\D+", ""));
            totalMemorySize = totalMemorySize / 1024;

            availableSize = mi.availMem / 1024 / 1024;
        } catch (IOException e) {
            e(e);
            return 0;
        }
        long percentAvail = availableSize * 100 / totalMemorySize;
        return (int) percentAvail;
    }

    public static boolean networkTest(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) return false;
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        } catch (Exception e) {
            e(e);
            // An exception counts as connected, whereas a missing ConnectivityManager or no active
            // network counts as offline.
            return true;
        }
    }

    public static Map<String, String> getUMengData(final Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Map<String, String> message = new HashMap<>();
            for (final String key : bundle.keySet()) {
                // Only String extras are read meaningfully; the map has one entry per extra key. A
                // bundle with no extras at all yields null rather than an empty map.
                message.put(key, bundle.getString(key));
            }
            return message;
        }
        return null;
    }

    /**
     * Same extraction as getUMengData, but it always returns a map, which is empty when the intent
     * has no extras.
     */
    public static Map<String, Object> getpushData(final Intent intent) {
        final Map<String, Object> result = new HashMap<>();
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (final String key : bundle.keySet()) {
                result.put(key, bundle.getString(key));
            }
        }

        return result;
    }

    /**
     * Sums file lengths recursively. A plain file returns its own length; a directory, or a path
     * that does not exist or cannot be listed, contributes only what listFiles returns, which is 0
     * when that is null.
     */
    public static long getTotalSizeOfFilesInDir(final File file) {
        if (file.isFile()) return file.length();
        final File[] children = file.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }

    /**
     * Deletes depth-first, because File.delete only removes a directory once it is empty. The
     * boolean results are ignored, so a failed deletion goes unreported.
     */
    public static void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFileLits = file.listFiles();
            if (childFileLits == null || childFileLits.length == 0) {
                file.delete();
                return;
            }

            for (File childFile : childFileLits) {
                RecursionDeleteFile(childFile);
            }
            file.delete();
        }
    }

    /**
     * Strips from the last dot: "a.b.txt" gives "a.b", ".bashrc" gives "" and a name with no dot
     * is returned unchanged, as is null or "".
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    public static String float2String(float input) {
        // Always one decimal place, with at least one integer digit: 3.14f gives "3.1".
        DecimalFormat format = new DecimalFormat("##0.0");
        return format.format(input);
    }

    public static boolean IsNumeric(String str) {
        // Accepts an optional sign, digits with an optional separator, and an optional exponent.
        // The separator must be a literal dot.
        Pattern pattern = Pattern.compile("^[+-]?([0-9]+\\.?[0-9]+|[0-9]+\\.?[0-9]*)([eE][+-]?[0-9]+)?$");
        return pattern.matcher(str).matches();
    }

    /**
     * Formats to two decimals with thousands grouping, then trims zeros. "1234" gives "1,234.00"
     * and then "1,234"; "1234.5" gives "1,234.50" and then "1,234.5"; "1234.56" stays "1,234.56".
     * Unparseable input, zero and values that round to 0.00 return "".
     */
    public static String NumberFormat(String strNum) {
        double d1;
        try {
            d1 = Double.parseDouble(strNum);
        } catch (Exception e) {
            return "";
        }
        String s1 = strNum.replaceAll(",", "");
        // DecimalFormat rounds with its default half-even mode when cutting to two decimals.
        DecimalFormat df = new DecimalFormat(
                "###,###,###,###,###,##0.00");
        String news = df.format(d1);
        if ("0.00".equals(news) || "0.0".equals(news)) return "";
        else if ("".equals(s1) || "0".equals(s1) || "Infinity".equals(s1)) return "";

        if (".0".equals(news.substring(news.length() - 2)))
            return news.substring(0, news.length() - 2);
        else if (".00".equals(news.substring(news.length() - 3)))
            return news.substring(0, news.length() - 3);

        // A trailing ".x0" loses its final zero. Any other two-digit fraction is kept by
        // formatting again.
        switch (news.substring(news.length() - 3)) {
            case ".10":
            case ".20":
            case ".30":
            case ".40":
            case ".50":
            case ".60":
            case ".70":
            case ".80":
            case ".90":
                return news.substring(0, news.length() - 1);
            default:
                return df.format(d1);
        }
    }

    /**
     * Grouped, with the ".0" that the pattern always adds for an int removed: 1234 gives "1,234.0"
     * and then "1,234". Zero returns "".
     */
    public static String NumberFormat(int iNum) {
        if (!IsNumeric(iNum + "")) return "";
        DecimalFormat df = new DecimalFormat("#,##0.0");
        if (iNum == 0) return "";
        String news = df.format(iNum);
        if ("0.0".equals(news)) return "";
        else if ("".equals(news)) return "";

        if (".0".equals(news.substring(news.length() - 2)))
            return news.substring(0, news.length() - 2);
        return news;
    }

    /**
     * Same trimming as the String overload, without the input-string checks. 0.5 gives "0.50" and
     * then "0.5"; values that round to 0.00 return "".
     */
    public static String NumberFormat(double d1) {
        DecimalFormat df = new DecimalFormat("###,###,###,###,###,##0.00");
        String news = df.format(d1);

        if ("0.00".equals(news) || "0.0".equals(news)) return "";
        else if ("".equals(d1)) return "";

        if (".0".equals(news.substring(news.length() - 2)))
            return news.substring(0, news.length() - 2);
        else if (".00".equals(news.substring(news.length() - 3)))
            return news.substring(0, news.length() - 3);

        switch (news.substring(news.length() - 3)) {
            case ".10":
            case ".20":
            case ".30":
            case ".40":
            case ".50":
            case ".60":
            case ".70":
            case ".80":
            case ".90":
                return news.substring(0, news.length() - 1);
            default:
                return df.format(d1);
        }
    }

    public static void Vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    public static void Vibrate(final Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 1 loops the pattern from its second element; -1 plays it once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone to epoch milliseconds. A parse failure
     * returns 0, so 0 cannot be told apart from the epoch itself.
     */
    public static long stringToLong(String strTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long number = 0;
        try {
            Date date = formatter.parse(strTime);
            number = date.getTime();
        } catch (ParseException e) {
            e(e);
        }
        return number;
    }

    public static long stringToLong(String strTime, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        long number = 0;
        try {
            Date date = formatter.parse(strTime);
            number = date.getTime();
        } catch (ParseException e) {
            e(e);
        }
        return number;
    }

    public static String dateToString(Date data, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(data);
    }

    /**
     * The time is formatted, parsed back and then formatted again with the same pattern, so the
     * result equals a single format of the time.
     */
    public static String longToString(long currentTime, String formatType) {
        try {
            Date date = longToDate(currentTime, formatType);
            return dateToString(date, formatType);
        } catch (Exception e) {
            e(e);
            return "";
        }
    }

    public static Date stringToDate(String strTime, String formatType) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date;
        date = formatter.parse(strTime);
        return date;
    }

    /**
     * Truncates the time to the precision of the pattern by formatting and re-parsing it: with
     * "yyyy-MM-dd" the result is local midnight of that day.
     */
    public static Date longToDate(long currentTime, String formatType) throws ParseException {
        Date dateOld = new Date(currentTime);
        String sDateTime = dateToString(dateOld, formatType);
        Date date = stringToDate(sDateTime, formatType);
        return date;
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static String dataToWeek(String sDate) {
        // input "yyyy-MM-dd HH:mm", output adds the day of the week
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = format.parse(sDate);
            // The same parsed date is printed with the day-of-week abbreviation of the default
            // locale inserted between date and time. Any parse error returns "".
            format.applyPattern("yyyy-MM-dd E HH:mm");
            return format.format(date);
        } catch (Exception e) {
            e(e);
            return "";
        }
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Left-pads with zeros and no grouping: (7, 3) gives "007" and (1234, 3) gives "1234". Uses
     * the default locale's number format.
     */
    public static String getlengthNum(int number, int length) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setGroupingUsed(false);
        numberFormat.setMinimumIntegerDigits(length);
        return numberFormat.format(number);
    }

    /**
     * Every key lives in one private preferences file named after the package. apply writes
     * asynchronously, so a read right after sees the in-memory value.
     */
    public static void setSharedPreferencesData(Context context, String key, String value) {
        SharedPreferences mySharedPreferences = context.
                getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getSharedPreferencesData(Context context, String key) {
        return getSharedPreferencesData(context, key, "");
    }

    public static String getSharedPreferencesData(Context context, String key, String defValue) {
        SharedPreferences mySharedPreferences = context.
                getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        return mySharedPreferences.getString(key, defValue);
    }

    public static Map<String, String> urlToMap(String url) {
        if (url == null || url.equals(""))
            return new HashMap<>();
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames())
            map.put(name, uri.getQueryParameter(name));
        map.put("url", uri.getScheme() + "://" + uri.getAuthority() + uri.getPath());
        return map;
    }

    public static String MapToUrl(String url, Map<String, String> params) {
        if (params == null || params.size() == 0) return url;
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url).append("?");
        for (String key : params.keySet()) {
            urlBuilder.append(key).append("=").append(params.get(key)).append("&");
        }
        url = urlBuilder.toString();
        if (url.endsWith("&"))
            url = url.substring(0, url.lastIndexOf("&"));
        return url;
    }

    /**
     * Compares the package of the top activity of the most recent task with this app's package.
     * Any exception counts as not in the foreground.
     */
    public static boolean isRunningForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningTasks(1).size() >= 1) {
                String currentPackageName = am.
                        getRunningTasks(1).get(0).topActivity.getPackageName();
                if (!TextUtils.isEmpty(currentPackageName) &&
                        currentPackageName.equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e(e);
        }
        return false;
    }

    private static final String[] fillLeft = new String[]{"_", "", "!", "."};

    /**
     * Adds 1 to the char at each even index and 3 at each odd index, writes the sum in base 36,
     * and puts a marker chosen by digit count before each chunk. Example "12": '1' (49)+1=50 gives
     * "1E", two digits so the marker is ""; '2' (50)+3=53 gives "1H"; result "1E1H".
     */
    public static String encrypt(String time) {
        int length = time.length();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int plus = i % 2 == 1 ? 3 : 1;
            String temp = encryptToString(time.charAt(i) + plus);
            // A char plus 3 is at most 65538, which needs four base-36 digits, so temp.length()-1
            // stays within 0..3.
            result.append(fillLeft[temp.length() - 1]);
            result.append(temp);
        }
        return result.toString();
    }

    private final static char[] digits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
            'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
            'W', 'X', 'Y', 'Z',};

    // base-36 representation, built on the negated value
    private static String encryptToString(long i) {
        int radix = 36;
        char[] buf = new char[65];
        int charPos = 64;
        // Working on the negated value lets the loop use remainders of a non-positive number. For
        // 50: -50 % 36 = -14 gives 'E', then -50 / 36 = -1 gives '1', so the result is "1E".
        i = -i;
        while (i <= -radix) {
            buf[charPos--] = digits[(int) (-(i % radix))];
            i = i / radix;
        }
        buf[charPos] = digits[(int) (-i)];
        return new String(buf, charPos, (65 - charPos));
    }

    public static String urlEncoded(String value) {
        String result;
        if (value == null || value.equals(""))
            return "";
        try {
            // Form encoding as UTF-8, so a space becomes "+". The string is first rebuilt from its
            // default-charset bytes. Null, "" or any exception returns "".
            result = URLEncoder.encode(new String(value.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            e(e);
            return "";
        }
        return result;
    }

    /**
     * Population variance, dividing by n and not n-1: [1, 2, 3] has mean 2, squared deviations sum
     * to 2, result 2/3 ≈ 0.667. An empty list gives 0/0, which is NaN.
     */
    public static double Variance(List<Double> list) {
        double average = 0;
        int i = 0;
        int j = 0;
        double variance = 0;
        for (i = 0, j = list.size(); i < j; ++i)
            average += list.get(i);
        average = average / j;
        for (i = 0; i < j; ++i)
            variance += (list.get(i) - average) * (list.get(i) - average);
        variance = variance / j;
        return variance;
    }

    public static short[] string2shorts(String input) {
        short[] data = new short[input.length()];
        for (int i = 0; i < data.length; i++)
            data[i] = (short) input.charAt(i);
        return data;
    }

    public static boolean checkPermission(Context context, String name) {
        try {
            PackageManager pm = context.getPackageManager();
            // The package name comes from the context, so it matches in every process of the app.
            String packageName = context.getPackageName();
            if (packageName == null) return false;
            return PackageManager.PERMISSION_GRANTED == pm.checkPermission(
                    name,
                    packageName);
        } catch (Exception e) {
            e(e);
        }
        return false;
    }

    public static String getPackage(Context context) {
        try {
            // Finds the entry whose pid matches this process and returns its process name, which
            // can differ from the package name in secondary processes. No match, or any exception,
            // returns null.
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.
                    getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e(e);
        }
        return null;
    }

    /**
     * 获取随机字符串
     */
    public static String getRandomString(int length) {
        String str = "ABCDEFGHIJKLNMOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // The alphabet holds 62 characters, so every index 0..61 is reachable. A length of 0
            // or less returns "".
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * MD5加密
     */
    public static String getMD5(String signStr) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // The input is hashed in the platform's default charset. Each byte becomes two
            // lowercase hex digits, padded with a leading zero when needed, giving 32 characters.
            // Returns null if the digest throws.
            byte[] digest = instance.digest(signStr.getBytes());
            String result = "";
            for (byte b : digest) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1)
                    temp = "0" + temp;
                result += temp;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // True when the manifest marks the app debuggable; any exception reads as false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void e(Object object) {

    }

}
