package com.norvarel.lockpop;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public interface IntentNotificationProvider {
    NotificationCompat.Builder getIntentNotificationBuilder(Context context, NotificationBean bean);
    /**
     * 获取通知渠道ID
     */
    String getIntentChannelId(Context context);
}
