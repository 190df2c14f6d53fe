package com.sylelix.msetting.export;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's settings page of this app, where its permissions are granted or withdrawn.
 */
public class SettingPermissionUtil {
    private final Activity activity;

    public SettingPermissionUtil(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // The "package" URI names this app, so its own details page opens; started from the
        // activity, it needs no new-task flag.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
