package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Replacement for walle's WalleChannelReader (not served). It reads the channel the way channel
 * packaging writes it: a JSON value ({"channel": …}) under id 0x71777777 in the APK signing block,
 * which sits just before the zip central directory of the installed APK. Without an APK, a
 * signing block or that entry the answer is null, and callers use their default channel.
 */
public class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;

    public static ChannelInfo getChannelInfo(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            ByteBuffer tail = read(apk, Math.max(0, apk.length() - 0xFFFF - 22), (int) Math.min(apk.length(), 0xFFFF + 22));
            int eocd = tail.limit() - 22;
            while (eocd >= 0 && tail.getInt(eocd) != 0x06054b50) {
                eocd--;
            }
            if (eocd < 0) {
                return null;
            }
            long centralDir = tail.getInt(eocd + 16) & 0xFFFFFFFFL;
            ByteBuffer footer = read(apk, centralDir - 24, 24);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long size = footer.getLong(0);
            ByteBuffer pairs = read(apk, centralDir - size, (int) (size - 24));
            while (pairs.remaining() >= 12) {
                int length = (int) pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_ID) {
                    String json = new String(pairs.array(), pairs.position(), length - 4, StandardCharsets.UTF_8);
                    return new ChannelInfo(new JSONObject(json).getString("channel"));
                }
                pairs.position(pairs.position() + length - 4);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws Exception {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
