package com.dorsalia.lib.instrument.utils;

import android.content.Context;
import android.os.Environment;

import com.dorsalia.lib.config.storage.IoUtils;
import com.dorsalia.lib.instrument.callback.TickListener;

import java.io.ByteArrayOutputStream;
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
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * True for an existing regular file with content.
     */
    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean isValidFile(String path) {
        return path != null && isValidFile(new File(path));
    }

    public static boolean isReadable(File file) {
        return file != null && file.isFile() && file.canRead();
    }

    public static boolean isReadable(String path) {
        return path != null && isReadable(new File(path));
    }

    public static boolean isWritable(File file) {
        return file != null && file.canWrite();
    }

    public static boolean isDirectory(File file) {
        return file != null && file.isDirectory();
    }

    /**
     * Size in bytes, 0 for a missing file.
     */
    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : getFileSize(new File(path));
    }

    /**
     * Makes the directory and its parents; true when it is a directory afterwards.
     */
    public static boolean ensureDir(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs() || dir.isDirectory());
    }

    public static boolean ensureDir(String path) {
        return path != null && ensureDir(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file != null && deleteFile(file.getPath());
    }

    /**
     * Deletes what the directory holds and keeps the directory.
     */
    public static boolean clearDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        try {
            IoUtils.cleanDirectory(dir);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies a file, making the destination's directory; false when the copy failed.
     */
    public static boolean copyFile(File source, File dest) {
        if (source == null || dest == null || !source.isFile()) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !ensureDir(parent)) {
            return false;
        }
        try {
            IoUtils.copyFile(source, dest);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(String sourcePath, String destPath) {
        return sourcePath != null && destPath != null && copyFile(new File(sourcePath), new File(destPath));
    }

    public static boolean copyFile(String sourcePath, File dest) {
        return sourcePath != null && copyFile(new File(sourcePath), dest);
    }

    public static boolean copyFile(File source, String destPath) {
        return destPath != null && copyFile(source, new File(destPath));
    }

    /**
     * Copies the stream into the file; false on an I/O error. The stream is left open.
     */
    public static boolean writeStreamToFile(InputStream in, File dest) {
        try {
            return dest != null && write(in, dest.getPath(), -1, null);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Text of an asset of the app, null when it cannot be read.
     */
    public static String readAssetText(Context context, String assetName) {
        if (context == null || assetName == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return IoUtils.bytesToString(out.toByteArray());
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * The name under which a file is kept in the app's own folders: the extension is kept and
     * every character other than a letter, digit, '.', '_' or '-' becomes '_'. A normalized name
     * normalizes to itself.
     */
    public static String normalizeName(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean plain = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == '-';
            builder.append(plain ? c : '_');
        }
        return builder.toString();
    }

    /**
     * A new empty file in the app's cache directory.
     */
    public static File createTempFile(Context context, String prefix, String suffix) throws IOException {
        return File.createTempFile(prefix, suffix, context.getCacheDir());
    }

    /**
     * Who may read a file besides the app.
     */
    public enum Permission {
        OWNER_READ,
        WOLED_READ
    }

    /**
     * Sets read access: WOLED_READ lets everyone read the file, OWNER_READ only the app.
     */
    public static boolean setPermission(File file, Permission permission) {
        return file != null && (permission == Permission.OWNER_READ
                ? file.setReadable(false, false) && file.setReadable(true, true)
                : file.setReadable(true, false));
    }

    /**
     * Applies an octal-style mode given in decimal digits (e.g. 744): the owner digit and the
     * others digit set read, write and execute access.
     */
    public static boolean chmod(File file, int mode) {
        if (file == null || !file.exists()) {
            return false;
        }
        int owner = mode / 100 % 10;
        int others = mode % 10;
        // Everyone's access first, then the owner's, which the first calls also changed.
        boolean ok = file.setReadable((others & 4) != 0, false);
        ok &= file.setWritable((others & 2) != 0, false);
        ok &= file.setExecutable((others & 1) != 0, false);
        ok &= file.setReadable((owner & 4) != 0, true);
        ok &= file.setWritable((owner & 2) != 0, true);
        ok &= file.setExecutable((owner & 1) != 0, true);
        return ok;
    }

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
