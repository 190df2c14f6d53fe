/*
 * Collects static string helpers: null-tolerant emptiness checks and number parsing, regex
 * character checks, a width-weighted length count and input filter, phone masking, conversion of a
 * version string to a number, MD5 hex, and raw stream reading. isEmpty, and every helper that
 * calls it, treats both null and the literal text "null" as empty. The parse methods return zero
 * instead of throwing. randomStr is the only static field, and only getRandomString reads it.
 */
package com.sylelix.lib.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {
    /**
     * 判断字符串是否为空（"null"也视为空）
     * @param str 源字符串
     * @return 判断结果
     */
    public static boolean isEmpty(String str) {
        // Besides null and length zero, the literal text "null" also counts as empty.
        if (!TextUtils.isEmpty(str)){
            if (str.equals("null")){
                return true;
            }
        }
        return TextUtils.isEmpty(str);
    }

    /**
     * 去空字符串操作
     * @param str
     * @return
     */
    public static String noNull(String str){
        // Both null and "null" map to ""; an already empty string passes through unchanged.
        if(str == null || str.equals("null")) return "";
        return str;
    }

    public static String noNull(String str , String allInstead){
        if(str == null || str.equals("null")) return allInstead;
        return   str ;

    }

    /**
     * 判断URL是否有效
     *
     * @param urlString url
     * @return 是否有效
     */
    public static boolean isUrlValid(String urlString) {
        try {
            // Opens a real HEAD connection, so the call blocks on the network. Any exception,
            // including a malformed URL, returns false.
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("HEAD");
            String msg = conn.getResponseMessage();
            // Only the exact message "Not Found" counts as invalid; any other response message,
            // whatever its status, returns true.
            if (msg.compareTo("Not Found") == 0) {
                return false;
            }
            conn.disconnect();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    // 获得域之间的平均随机数
    private static int getRandom(int max) {
        // Math.random() * max is rounded, giving an integer from 0 to max inclusive.
        return (int) Math.round(Math.random() * max);
    }

    private static String randomStr = "~!`";

    /**
     * 生成随机字符串
     * @param length
     * @return
     */
    public static String getRandomString(int length) {
        StringBuffer sb = new StringBuffer();
        int range = randomStr.length();
        for (int i = 0; i < length; i++) {
            // range - 1 is the last valid index, so getRandom stays in bounds; with the
            // three-character pool each pick is index 0, 1 or 2.
            sb.append(randomStr.charAt(getRandom(range - 1)));
        }
        return sb.toString();
    }


    /**
     * @param value 复制的内容
     * @param context context
     */
    public static void copy(String value, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 设置剪切板的内容为控件的内容
        cmb.setText(value.trim());
    }

    /**
     * 密码定规,包括数字，字母，常用符号
     * @return
     */
    public static boolean isRegulaPwd(String str){
        // This is a negated class: find() hits any character that is not a letter, a digit or one
        // of the listed ASCII symbols. The method returns true only when no such character exists,
        // and an empty string returns true.
        String regex = "[^a-z0-9A-Z`~!@#\\$%\\^&\\*\\(\\)\\-_=\\+\\[\\]\\{\\}\\\\\\|;:'\",<\\.>\\/\\?]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return !m.find();
    }

    /**
     * ecn编号，字符、数字和-组合
     * @param str
     * @return
     */
    public static boolean isRegulaECN(String str){
        // Unlike isRegulaPwd, this lists forbidden characters, ASCII and full-width punctuation.
        // Hyphen, underscore, space and letters are absent from the class, so they pass.
        String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return !m.find();
    }

    /**
     * 判断特殊字符
     * @param str
     * @return
     */
    public static boolean isSpecialChar(String str){
        // Same forbidden set as isRegulaECN plus space and underscore, with newline, carriage
        // return and tab as alternatives; true on the first match.
        String regex = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 获取小红点显示数字
     * @param num
     * @return
     */
    public static String getRedCircleNum(int num){
        // 0 to 9 show as digits and 10 or more show the dot placeholder; a negative number is
        // below 10, so -3 prints as "-3".
        return num<10?num+"":"···";
    }

    /**
     * 限制输入字数，中文两个，英文一个
     * @param max
     * @return
     */
    public static InputFilter getFilter(final int max){
        // Weighs text the same way as getCharLength: a char below 128 counts 1 and any other char
        // counts 2.
        return  new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int dindex = 0;
                int count = 0;

                // The whole of dest is weighed, including any range dstart..dend that the edit
                // replaces; the loop stops as soon as count exceeds max.
                while (count <= max && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                if (count > max) {
                    return dest.subSequence(0, dindex - 1);
                }

                int sindex = 0;
                while (count <= max && sindex < source.length()) {
                    char c = source.charAt(sindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                // Keeps source up to, but not including, the char that crossed the limit. With
                // max=4, dest "ab" weighs 2; source "中文" then reaches 4 and then 6, so sindex is 2
                // and "中" is returned.
                if (count > max) {
                    return source.subSequence(0, sindex - 1);
                }

                // Returning source unchanged accepts the whole edit.
                return source;
            }
        };
    }

    /**
     * 获取字符串长度，中文两个，英文一个
     * @param s
     * @return
     */
    public static int getCharLength(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // For example, "a中" gives 1 + 2 = 3.
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }
        return count;
    }

    public static boolean isMobile(final String phoneNumber) {
        // Requires exactly 11 digits starting with 1, so a "+86" prefix or any separator fails.
        // Pattern.matcher throws on a null argument.
        String regex = "^(1)\\d{10}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNumber);

        return matcher.matches();
    }

    public static String dealShowPhone(String phone){
        if (isEmpty(phone)){
            return "";
        }
        // Only 11-char input is masked, so 13812345678 becomes 138****5678; input of any other
        // length is returned unchanged.
        if (phone.length() == 11){
            return phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        return phone;
    }

    /**
     * Each version part acts as one base-1000 digit; the pattern's \d{1,3} keeps every part at or
     * below 999.
     */
    private static final int VERSION_POWER_BASE = 1000;

    /**
     * Captures one to three dot-separated numeric parts at the start; trailing text such as
     * "-beta" is matched by .* and ignored.
     */
    public static final Pattern APP_VERSION_PATTERN = Pattern.compile("^(\\d{1,3}(\\.\\d{1,3}){0,2}).*$");

    public static long convertVersionStringToLong(String version) {
        if (isEmpty(version)) {
            return 0;
        }

        // Only a lowercase "v" prefix is stripped.
        if (version.startsWith("v")) {
            version = version.substring(1, version.length());
        }
        Matcher matcher = APP_VERSION_PATTERN.matcher(version);
        if (!matcher.find()) {
            return 0;
        }

        long vCode = 0;
        // Tracing "v1.2.3": vL is [1,2,3], so vCode is 3*1 + 2*1000 + 1*1000000 = 1002003. The
        // last part always has weight 1, so "1.2" gives 1002.
        String[] vL = matcher.group(1).split("\\.");
        if (vL != null && vL.length != 0) {
            for (int i = vL.length - 1; i >= 0; i--) {
                long v = Long.parseLong(vL[i]);
                // Math.pow returns a double, so the sum is computed in floating point and narrowed
                // back to long by the compound assignment.
                vCode += (v * Math.pow(VERSION_POWER_BASE, vL.length - i - 1));
            }
        }

        return vCode;
    }

    /**
     * 对字符串MD5加密
     * @param info String
     * @return 加密后字符串（小写十六进制）
     */
    public static String MD5(String info){
        try {
            // Uses TextUtils.isEmpty rather than isEmpty, so the text "null" is hashed like any
            // other string.
            if(TextUtils.isEmpty(info)) return "";
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = md5.digest(info.getBytes());
            StringBuilder result = new StringBuilder();
            // Each byte becomes two lowercase hex chars, high nibble first, giving 32 chars in
            // all. The & 0xf removes sign extension, so byte 0xff yields "ff".
            for(byte b : bytes){
                //字节高4位
                int temp = b >> 4 & 0xf;
                //高位大于9为26个字母其中一个
                result.append(temp > 9 ? (char)(temp+'a'-10) : (char)(temp + '0'));
                //取字节中低4位的数字转换
                temp = b & 0xf;
                result.append(temp > 9 ? (char)(temp+'a'-10) : (char)(temp + '0'));
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the digest step throws; in that case the result is null, not "".
        return null;
    }


    public static int parseInt(String s) {
        // isEmpty screens out null and "null". Malformed or out-of-range text, such as "12a" or
        // "3000000000", falls into the catch and gives 0.
        if (isEmpty(s)) {
            return 0;
        }

        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String s) {
        if (isEmpty(s)) {
            return 0.0F;
        }

        try {
            // parseFloat also accepts forms such as "1e3" and "NaN", which are returned as parsed.
            return Float.parseFloat(s);
        } catch (Exception e) {
            return 0.0F;
        }
    }

    public static long parseLong(String s) {
        if (isEmpty(s)) {
            return 0L;
        }

        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double parseDouble(String s) {
        if (isEmpty(s)) {
            return 0.0D;
        }

        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0.0D;
        }
    }

    public static int getRangeRandom(int min, int max) {
        Random random = new Random();
        // Both bounds are inclusive: min=1, max=3 calls nextInt(3) for 0..2, and adding 1 gives
        // 1..3. nextInt throws when max - min + 1 is not positive.
        return random.nextInt(max - min + 1) + min;
    }

    public static String loadRaw(InputStream inputStream) {
        return loadRaw(inputStream, "utf-8");
    }

    public static String loadRaw(InputStream inputStream, String enConding) {
        StringBuilder outputStream = new StringBuilder();
        try {
            // Reads line by line and appends "\n" after every line, so non-empty output always
            // ends with a newline and CRLF endings become LF.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, enConding));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                outputStream.append(line).append("\n");
            }
            bufferedReader.close();
            inputStream.close();
        } catch (IOException ignored) {

        }
        // An IOException stops the reading, and the text gathered up to that point is returned.
        return outputStream.toString();
    }
}
