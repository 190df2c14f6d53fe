package com.sylelix.innocommon.utils;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps one value in several files of the app's files folder, so that it survives the loss of
 * any one of them.
 */
public class FileUtils {
    /**
     * The content of the first of the files that exists and is not empty, or "".
     */
    public static String readFiles(Context context, String[] names) throws Exception {
        for (String name : names) {
            File file = new File(context.getFilesDir(), name);
            // Missing or empty copies are skipped, so one good copy is enough. The order of names
            // decides which copy wins.
            if (file.isFile() && file.length() > 0) {
                // java.nio.file needs Android API 26 or higher.
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        }
        // This also returns "" when names is empty.
        return "";
    }

    public static void writeFiles(Context context, String[] names, String content) throws Exception {
        for (String name : names) {
            // Each write replaces the whole file. A failure ends the loop and leaves the later
            // files with their old content.
            Files.write(new File(context.getFilesDir(), name).toPath(), content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
