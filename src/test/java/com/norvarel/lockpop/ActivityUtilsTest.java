package com.norvarel.lockpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    @Test
    public void lockScreenStartsWithAFullScreenNotificationThatGoesAfterASecond() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationBean bean = new NotificationBean();
        bean.title = "lock";
        ActivityUtils.hookJumpActivity(app, new Intent(app, Activity.class), bean);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityUtils.LOCK_EXTRA_VALUE, started.getStringExtra(ActivityUtils.LOCK_EXTRA_KEY));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(99);
        // Android 12 and later refuse a PendingIntent that names neither mutability flag.
        assertTrue((shadowOf(notification.fullScreenIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        assertEquals("lock", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, app.getSystemService(android.app.job.JobScheduler.class).getAllPendingJobs().size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void withNoIntentNothingIsStartedOrShown() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.hookJumpActivity(app, null, new NotificationBean());
        ShadowBuild.setManufacturer("oppo");
        ActivityUtils.hookJumpActivity(app, null, new NotificationBean());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }
}
