package com.norvarel.lockpop;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.util.Log;

import java.net.URISyntaxException;

/**
 * Starts the lock screen again from a scheduled job, for systems that hold back activity starts
 * from the background.
 */
public class IntentJobService extends JobService {

    private static final int JOB_ID = 10101;
    private static final String KEY_INTENT = "intent";

    /** Schedules the start; immediately runs it as soon as possible, otherwise within a second. */
    public static void scheduleService(Context context, Intent intent, boolean immediately) {
        try {
            PersistableBundle extras = new PersistableBundle();
            extras.putString(KEY_INTENT, intent.toUri(Intent.URI_INTENT_SCHEME));
            JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, IntentJobService.class))
                    .setExtras(extras)
                    .setOverrideDeadline(immediately ? 0 : 1000)
                    .build();
            ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
        } catch (Exception e) {
            Log.e(ActivityUtils.TAG, "scheduleService: ", e);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            IntentUtils.startActivitySafe(this, Intent.parseUri(params.getExtras().getString(KEY_INTENT), Intent.URI_INTENT_SCHEME));
        } catch (URISyntaxException e) {
            Log.e(ActivityUtils.TAG, "onStartJob: ", e);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
