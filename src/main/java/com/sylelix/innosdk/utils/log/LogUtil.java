/*
 * Sends debug and error text, exception traces and over-long messages to android.util.Log, but
 * only when both the private isInited flag and the public enabled switch are true. Each method
 * turns its tag and message into text through toLogString. The untagged variants use defaultTag,
 * and logException flattens a throwable into one line and hands it to error.
 */
package com.sylelix.innosdk.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.sylelix.innosdk.core.SdkInfo;

/**
 * Log日志输出
 */
public class LogUtil {
    /**
     * Tag used by debug, error, logException and debugLong when no tag is passed.
     */
    private static String defaultTag = "";
    private static boolean isInited = false;
    public static boolean enabled = false;

    /**
     * 打印日志
     */
    public static void debug(Object message) {
        debugWithTag(defaultTag, message);
    }


    public static void debugWithTag(Object tagObj, Object message) {
        if (isInited && enabled) {
            String tag = toLogString(tagObj);
            String msg = toLogString(message);

            Log.d(tag, msg);
        }
    }

    /**
     * 打印异常日志
     *
     * @param message
     */
    public static void error(Object message) {
        if (isInited && enabled) {
            errorWithTag(defaultTag, message);
        }
    }

    /**
     * 打印异常日志
     *
     * @param throwable
     */
    public static void logException(Throwable throwable) {
        if (!isInited) {
            return;
        }
        if (enabled) {
            if (!enabled && !SdkInfo.getInfo().equals("")) {
                return;

            }

            StringBuilder builder = new StringBuilder();
            // The throwable is cast to Exception before its class, message and every stack frame
            // are appended, each followed by a comma.
            Exception e = (Exception) throwable;
            builder.append("Exception:").append(e.getClass()).append(",");
            builder.append("Message:").append(e.getMessage()).append(",");
            builder.append("Trace:");
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                builder.append(stackTraceElement.toString()).append(",");
            }
            error(builder.toString());
        }
    }

    public static void errorWithTag(Object tag, Object message) {
        if (isInited && enabled) {
            String msg = toLogString(message);
            Log.e(toLogString(tag), msg);
        }
    }


    /**
     * 超长日志分段打印，每段前加上“>>”
     *
     * @param msg 需要打印的日志
     */
    public static void debugLong(String msg) {
        if (isInited && enabled) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // Messages of up to 3 * 1024 = 3072 characters are logged whole with no prefix. Longer
            // ones are cut into 3072-character pieces logged with ">> ", and the rest of 3072 or
            // fewer goes out last with the same prefix.
            if (msg.length() <= 3 * 1024) {
                Log.d(defaultTag, msg);
            } else {
                while (msg.length() > 3 * 1024) {
                    String logContent = msg.substring(0, 3 * 1024);
                    // Drops the logged piece from the remaining text, so msg shrinks each pass
                    // until the loop condition fails.
                    msg = msg.replace(logContent, "");
                    Log.d(defaultTag, ">> " + logContent);
                }
                Log.d(defaultTag, ">> " + msg);
            }

        }
    }

    /**
     * Null becomes "[null]" and whitespace-only text becomes "". Anything else is its toString
     * trimmed, so "  ok \n" logs as "ok".
     */
    private static String toLogString(Object obj) {
        String value = null;
        if (obj == null) {
            value = "[null]";
        } else {
            value = obj.toString();
            if (value.trim().length() == 0) {
                value = "";

            } else {
                value = obj.toString().trim();
            }
        }
        return value;
    }
}
