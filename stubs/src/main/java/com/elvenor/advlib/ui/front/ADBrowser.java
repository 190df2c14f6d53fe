package com.elvenor.advlib.ui.front;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the CPC ad SDK's browser: an SDK deep link opens the SDK's (stand-in) task screen. */
public class ADBrowser {
    public static Intent getAiclkDpIntent(Context context, String link) {
        Intent intent = new Intent(context, InciteADActivity.class).setData(Uri.parse(link));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
