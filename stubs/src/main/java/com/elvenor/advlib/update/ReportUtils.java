package com.elvenor.advlib.update;

import android.content.Context;
import android.util.Log;

/** Stand-in for the CPC ad SDK's report of its own update downloads: the event goes to the log. */
public class ReportUtils {
    public static void reportDownload(Context context, String state, String url, long costMillis) {
        Log.i("_bootstrap_update", state + " " + url + " " + costMillis + "ms");
    }
}
