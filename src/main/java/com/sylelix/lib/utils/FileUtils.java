package com.sylelix.lib.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for picked images.
 */
public class FileUtils {

    /**
     * The file path of a picked content: a file Uri's own path, or the path that the media store
     * keeps for a content Uri; null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri needs no query; its path is the file.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Try-with-resources closes the cursor and skips a null one; a null DATA value also gives
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Copies a file; a failure is thrown as an unchecked exception.
     */
    public static void copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            // read gives -1 at end of file. out is created or truncated first, so a failed copy
            // can leave part of a file at to.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // Unchecked, so callers need no throws clause; the IOException stays as the cause.
            throw new RuntimeException(e);
        }
    }
}
