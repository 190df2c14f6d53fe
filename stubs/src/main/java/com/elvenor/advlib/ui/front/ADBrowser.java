package com.elvenor.advlib.ui.front;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the CPC ad SDK's deep-link browser: an "aiclkdp://nsdk_innerlink/…" link opens the
 * SDK's own task page ({@link InciteADActivity}) with the link.
 */
public class ADBrowser {

    public static Intent getAiclkDpIntent(Context context, String link) {
        return new Intent(context, InciteADActivity.class).setData(Uri.parse(link));
    }
}
