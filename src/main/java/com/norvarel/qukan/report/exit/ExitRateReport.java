/*
 * Tracks which targets are currently shown and stores an extra string in preferences for retrying
 * an exit-rate report. onTargetShow and onTargetDismiss fill and drain showSet, which needReport
 * and getTargetKey read, while the extra string survives restarts because it lives in preferences.
 */
package com.norvarel.qukan.report.exit;

import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ExitRateReport {
    /**
     * Static, shared by all callers and not synchronized; a HashSet ignores repeated shows of the
     * same target, so one dismiss removes it.
     */
    static Set<String> showSet = new HashSet<>();
    final static String KEY_REPORT_EXTRA = "key.exit.rate.report.extra";

    public static boolean needReport() {
        return showSet != null && !showSet.isEmpty();
    }

    /**
     * True when setReportExtra saved a non-empty extra that has not yet been cleared.
     */
    public static boolean retryReport() {
        return !TextUtils.isEmpty(getReportExtra());
    }


    public static String getReportExtra() {
        return PreferenceUtil.getString(App.get(), KEY_REPORT_EXTRA, "");
    }

    public static void setReportExtra(String extra) {
        PreferenceUtil.putString(App.get(), KEY_REPORT_EXTRA, extra);
    }

    public static void clearReportExtra() {
        PreferenceUtil.putString(App.get(), KEY_REPORT_EXTRA, "");
    }

    /**
     * Joins the shown targets with commas, for example {a, b} gives a,b, in HashSet iteration
     * order, which is unspecified; returns null when nothing is shown.
     */
    public static String getTargetKey() {
        StringBuilder builder = null;
        if (showSet == null || showSet.isEmpty()) return null;
        builder = new StringBuilder();
        Iterator<String> iterator = showSet.iterator();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            if (!TextUtils.isEmpty(key)) {
                builder.append(key);
                if (iterator.hasNext()) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    public static void onTargetShow(String target) {
        if (showSet == null || TextUtils.isEmpty(target)) return;
        showSet.add(target);
    }

    public static void onTargetDismiss(String target) {
        if (showSet == null || TextUtils.isEmpty(target)) return;
        showSet.remove(target);
    }
}
