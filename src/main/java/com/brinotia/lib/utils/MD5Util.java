package com.brinotia.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /**
     * The file's MD5 as 32 lowercase hex digits, or null when it can't be read.
     */
    public static String getFileMD5(File file) {
        // Reads in 8 KB chunks, so memory does not grow with the file; the stream closes on every
        // path.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                // Two digits per byte keep leading zeros: 0x0a becomes "0a", 16 bytes give 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
