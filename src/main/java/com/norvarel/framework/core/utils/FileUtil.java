package com.norvarel.framework.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

    public static boolean dirExisted(String path) {
        return new File(path).isDirectory();
    }

    public static void createDirIfNotExist(String path) {
        // Creates missing parent folders too; its result is not checked.
        new File(path).mkdirs();
    }

    public static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from)) {
            // Overwrites the target; both streams are closed even when copying fails.
            writeFile(in, to);
        }
    }

    public static void writeFile(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, ending the loop.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
    }

    public static void writeFile(String content, String path, boolean append) {
        // append false replaces the file's content; true adds to its end.
        try (OutputStream out = new FileOutputStream(path, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's text with its line breaks dropped, or null when it can't be read.
     */
    public static String readFileByLines(String path) {
        try {
            return String.join("", Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file's text, trimmed, or null when it can't be read.
     */
    public static String readFile(String path) {
        try {
            // Decoded as UTF-8, then trim drops leading and trailing whitespace, including a final
            // newline.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean unzip(String zipPath, String dir) {
        return ZipUtil.unZipFiles(zipPath, dir);
    }

    public static void deleteFile(File file) {
        if (file != null) file.delete();
    }

    /**
     * Deletes what the folder holds, and the folder itself when deleteSelf is set.
     */
    public static void deleteDir(String path, boolean deleteSelf) {
        File dir = new File(path);
        // listFiles is null when the path is missing or not a folder; then only the deleteSelf
        // step runs.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Subfolders are emptied before they are deleted, since a folder must be empty to
                // delete.
                if (child.isDirectory()) deleteDir(child.getPath(), true);
                else child.delete();
            }
        }
        if (deleteSelf) dir.delete();
    }
}
