package com.norvarel.lockpop;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Holds the provider of the lock-screen notification: a high-priority notification with the
 * bean's title and text, on its own channel.
 */
public class CallbackManager {

    private static final CallbackManager INSTANCE = new CallbackManager();

    private final IntentNotificationProvider callback = new IntentNotificationProvider() {
        @Override
        public NotificationCompat.Builder getIntentNotificationBuilder(Context context, NotificationBean bean) {
            return new NotificationCompat.Builder(context, getIntentChannelId(context))
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(bean == null ? null : bean.title)
                    .setContentText(bean == null ? null : bean.content)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_CALL);
        }

        @Override
        public String getIntentChannelId(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel("lock_screen", "lock_screen", NotificationManager.IMPORTANCE_HIGH));
            }
            return "lock_screen";
        }
    };

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public IntentNotificationProvider getCallback() {
        return callback;
    }
}
