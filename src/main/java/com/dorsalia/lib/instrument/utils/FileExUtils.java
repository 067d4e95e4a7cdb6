package com.dorsalia.lib.instrument.utils;

import android.os.Environment;

import com.dorsalia.lib.config.storage.IoUtils;
import com.dorsalia.lib.instrument.callback.TickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileExUtils {
    private static final int BUFFER_SIZE = 8192;

    private FileExUtils() {
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /**
     * Makes the directory if it is missing; true when it is then a writable directory.
     */
    public static boolean checkWritableDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        return dir.isDirectory() && dir.canWrite();
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || IoUtils.deleteQuietly(file);
    }

    /**
     * Copies the stream into destPath, making its directory. The listener gets the number of bytes
     * written so far after each chunk. The stream is left open.
     */
    public static boolean writeStreamToFile(InputStream in, String destPath, TickListener listener) throws IOException {
        return write(in, destPath, -1, listener);
    }

    /**
     * Like writeStreamToFile, but the listener gets the percentage of contentLength written, each
     * time it changes. False when a known length was not reached.
     */
    public static boolean writeStreamToFileWithLength(InputStream in, String destPath, long contentLength,
                                                      TickListener listener) throws IOException {
        return write(in, destPath, contentLength, listener);
    }

    private static boolean write(InputStream in, String destPath, long contentLength, TickListener listener)
            throws IOException {
        if (in == null || destPath == null) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = new FileOutputStream(dest);
        long written = 0;
        long lastPercent = -1;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                written += count;
                if (listener == null) {
                    continue;
                }
                if (contentLength < 0) {
                    listener.onTick(written);
                } else if (contentLength > 0) {
                    long percent = written * 100 / contentLength;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onTick(percent);
                    }
                }
            }
        } finally {
            IoUtils.closeQuietly(out);
        }
        return contentLength <= 0 || written == contentLength;
    }
}
