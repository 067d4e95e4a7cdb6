// Stand-in for Walle com.meituan.android.walle.WalleChannelReader (library not served).
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel Walle writes into the APK Signing Block: the value with id 0x71777777 is a
 * JSON object whose "channel" entry is the channel name.
 */
public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        String channel = readChannel(context);
        return channel != null ? channel : defaultChannel;
    }

    private static String readChannel(Context context) {
        // No context (CrashAppInfo builds its first instance before the Application exists): no APK to read.
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        File apk = new File(info.sourceDir);
        if (!apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            String json = readBlockValue(file, CHANNEL_BLOCK_ID);
            if (json == null) {
                return null;
            }
            String channel = new JSONObject(json).optString("channel", null);
            return channel == null || channel.isEmpty() ? null : channel;
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns the value of the signing-block entry with this id as UTF-8 text, or null. */
    private static String readBlockValue(RandomAccessFile file, int id) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return null;
        }
        // The End of Central Directory record sits in the last 22 + 65535 (comment) bytes.
        int tail = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer buf = ByteBuffer.allocate(tail).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(length - tail);
        file.readFully(buf.array());
        int eocd = -1;
        for (int i = tail - EOCD_MIN_SIZE; i >= 0; i--) {
            if (buf.getInt(i) == EOCD_SIGNATURE && (buf.getShort(i + 20) & 0xffff) == tail - EOCD_MIN_SIZE - i) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        long centralDirOffset = buf.getInt(eocd + 16) & 0xffffffffL;
        if (centralDirOffset < 32 || centralDirOffset > length) {
            return null;
        }
        // Footer of the signing block: size (8 bytes) then the 16-byte magic.
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(centralDirOffset - 24);
        file.readFully(footer.array());
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            return null;
        }
        long blockSize = footer.getLong(0);
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
            return null;
        }
        ByteBuffer block = ByteBuffer.allocate((int) blockSize + 8).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(blockStart);
        file.readFully(block.array());
        if (block.getLong(0) != blockSize) {
            return null;
        }
        // ID-value pairs: uint64 length, uint32 id, value (length - 4 bytes).
        int pos = 8;
        int end = block.capacity() - 24;
        while (pos + 12 <= end) {
            long pairLength = block.getLong(pos);
            if (pairLength < 4 || pairLength > end - pos - 8) {
                return null;
            }
            int pairId = block.getInt(pos + 8);
            if (pairId == id) {
                return new String(block.array(), pos + 12, (int) pairLength - 4, StandardCharsets.UTF_8);
            }
            pos += 8 + (int) pairLength;
        }
        return null;
    }
}
