package com.sylelix.innocommon.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.sylelix.innocommon.utils.upload.UploadSQLiteDataHandler;

/**
 * Sends the stored events when the network comes back.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static NetworkConnectChangedReceiver receiver;
    private static Context context;

    public static void regist(Context mcontext) {
        try {
            // Drops the receiver of an earlier call first, so at most one stays registered.
            unregist();
            context = mcontext;
            receiver = new NetworkConnectChangedReceiver();
            mcontext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            Tools.e(e);
        }
    }

    public static void unregist() {
        try {
            if (receiver != null) {
                // Uses the context it was registered with, which is the one that knows the
                // receiver.
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            Tools.e(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast also comes when the connection drops, and once right after registering
        // since it is sticky; only a working network starts the upload.
        if (Tools.networkTest(context)) {
            EventUtil.send(UploadSQLiteDataHandler.UPLOAD, null);
        }
    }
}
