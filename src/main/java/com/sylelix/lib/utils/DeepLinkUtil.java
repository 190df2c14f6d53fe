package com.sylelix.lib.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.sylelix.lib.event.HomeTabSwitchEvent;

/**
 * Reads the link that opened the home screen: its "tab" parameter names the home tab to show.
 */
public class DeepLinkUtil {

    public static void parseLinkUri(Activity activity) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        // getQueryParameter throws on an opaque Uri such as "mailto:x", so those return here.
        if (uri == null || uri.isOpaque()) {
            return;
        }
        String tab = uri.getQueryParameter("tab");
        // A missing or empty tab sends no event.
        if (!TextUtils.isEmpty(tab)) {
            HomeTabSwitchEvent.send(tab);
        }
    }
}
