package com.norvarel.framework.core.security;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Utils {

    public static String getMD5Code(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // "" on failure; a real digest is always 32 hex characters, so the two can't be
            // confused.
            return "";
        }
    }

    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            // read returns -1 at end of file, ending the loop.
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Two lowercase hex digits per byte; %02x keeps the leading zero and treats bytes as
        // unsigned: 0x0a gives "0a", -1 gives "ff".
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
