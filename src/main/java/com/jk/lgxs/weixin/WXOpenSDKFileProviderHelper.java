package com.jk.lgxs.weixin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a local file to WeChat through the app's FileProvider.
 */
public class WXOpenSDKFileProviderHelper {

    public static String getFileUri(Context context, File file) {
        // The authority must match the provider declared as <package>.fileprovider in the
        // manifest.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        // Read permission for WeChat's package, so it can open the content URI.
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}
