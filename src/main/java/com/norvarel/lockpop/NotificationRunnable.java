package com.norvarel.lockpop;

import androidx.core.app.NotificationManagerCompat;

/**
 * Removes the full-screen notification once the lock screen has had time to start.
 */
public class NotificationRunnable implements Runnable {

    private final NotificationManagerCompat notificationManager;

    public NotificationRunnable(NotificationManagerCompat notificationManager) {
        this.notificationManager = notificationManager;
    }

    @Override
    public void run() {
        // cancel() matches by id alone, so 99 has to be the id the full-screen notification was
        // posted under.
        notificationManager.cancel(99);
    }
}
