package com.norvarel.lockpop;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IntentUtils {

    /** Starts the activity; a refusal is logged, not thrown. */
    public static void startActivitySafe(Context context, Intent intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Log.e(ActivityUtils.TAG, "startActivitySafe: ", e);
        }
    }
}
