/*
 * Static helpers for a storage layer: converting between strings and UTF-8 bytes, turning keys
 * into reversible file names and hashes, creating, copying, moving and deleting files and
 * directory trees, and releasing resources without throwing. Directory removal is recursive:
 * deleteQuietly and forceDelete call cleanDirectory, which gets entries from listFilesOrThrow and
 * passes each one to deleteFile, and deleteFile calls forceDelete again for subdirectories.
 * copyFileWithOptions checks the paths and then hands off to copyContents, which moves the bytes
 * through file channels. closeQuietly and unlockQuietly try known resource and lock types first
 * and call a no-arg close or unlock method by reflection only when no type matches. The only
 * shared state is the UTF-8 charset and one Digest instance.
 */
package com.dorsalia.lib.config.storage;

import android.annotation.TargetApi;
import android.content.res.AssetFileDescriptor;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.util.concurrent.locks.Lock;

public class IoUtils {
    /**
     * Used by both toBytes and bytesToString, so keys and file names are encoded and decoded the
     * same way everywhere.
     */
    public static final Charset utf8Charset = Charset.forName("utf-8");
    private static final Digest digest = new Digest();

    public static byte[] toBytes(String content) {
        return encodeString(content, utf8Charset);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static byte[] encodeString(String content, Charset charset) {
        // Null input gives null output instead of throwing; decodeBytes treats a null array the
        // same way.
        if (content == null) {
            return null;
        }
        return content.getBytes(charset);
    }

    public static String bytesToString(byte[] bytes) {
        return decodeBytes(bytes, utf8Charset);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String decodeBytes(byte[] bytes, Charset charset) {
        if (bytes == null) {
            return null;
        }
        return new String(bytes, charset);
    }

    public static String upperCase(String str) {
        // toUpperCase and toLowerCase without an argument use the default locale's case rules.
        return str == null ? null : str.toUpperCase();
    }

    public static String lowerCase(String str) {
        return str == null ? null : str.toLowerCase();
    }

    /**
     * getDeclaredMethod sees only methods declared on that exact class, including non-public ones,
     * so the search moves up the superclass chain. It returns null once Object's superclass, which
     * is null, is reached without a match.
     */
    private static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            return cls.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            Class<?> superClass = cls.getSuperclass();
            if (superClass != null) {
                return findMethod(superClass, name, parameterTypes);
            }
        }
        return null;
    }

    public static String hashKey(String key) {
        // The digest text is lower-cased and every '=' is removed. A null result from the digest
        // is returned as null.
        String cacheKey = lowerCase(digest.digestBytes(toBytes(key)));
        return cacheKey != null ? cacheKey.replace("=", "") : cacheKey;
    }

    public static String hashString(String value) {
        // The value is upper-cased before hashing, so "abc" and "ABC" give the same hash. The
        // digest bytes are then decoded as UTF-8.
        return bytesToString(digest.digestString(upperCase(value)));
    }

    /**
     * A key as a file name: URL-safe Base64 of its UTF-8 bytes, so any key gives a legal name and
     * fromFileName gives the key back.
     */
    public static String toFileName(String key) {
        // Example: key "a" is the single byte 0x61, which encodes to "YQ"; without NO_PADDING it
        // would be "YQ==". URL_SAFE uses '-' and '_' in place of '+' and '/', so no path separator
        // can appear, and NO_WRAP keeps newlines out.
        return Base64.encodeToString(toBytes(key), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Null for a name that toFileName cannot have made, such as "x.lock" or "x.bak".
     */
    @Nullable
    public static String fromFileName(String name) {
        String key;
        try {
            // Android's Base64.decode throws IllegalArgumentException for input it cannot decode,
            // and that is reported as null.
            key = bytesToString(Base64.decode(name, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        } catch (IllegalArgumentException e) {
            return null;
        }
        // the decoder passes over characters outside its alphabet, so only an exact round trip counts
        return key != null && toFileName(key).equals(name) ? key : null;
    }

    public static boolean ensureDir(File directory) {
        // True when the path is already a directory or mkdirs creates it along with any missing
        // parents. False for null, or when a plain file sits at the path and mkdirs fails.
        return directory != null && (directory.isDirectory() || directory.mkdirs());
    }

    /**
     * True when the directory is gone afterwards, including when it never existed.
     */
    public static boolean deleteDirectory(File directory) {
        // deleteQuietly returns false when nothing was there to delete, so the existence check
        // turns that case into success.
        return deleteQuietly(directory) || (directory != null && !directory.exists());
    }

    public static boolean forceMkdirs(File directory) {
        if (directory == null) {
            return false;
        } else if (!directory.exists()) {
            return directory.mkdirs();
        } else {
            // A plain file at the path is deleted and a directory is created in its place. An
            // existing directory is kept with its contents.
            return directory.isDirectory() || (IoUtils.deleteQuietly(directory) && directory.mkdirs());
        }
    }

    /**
     * Null arguments throw NullPointerException before any disk access. A missing source throws
     * FileNotFoundException.
     */
    private static void checkSourceAndDestination(File source, File destination) throws FileNotFoundException {
        if (source == null) {
            throw new NullPointerException("Source must not be null");
        }
        if (destination == null) {
            throw new NullPointerException("Destination must not be null");
        }
        if (!source.exists()) {
            throw new FileNotFoundException("Source '" + source + "' does not exist");
        }
    }

    public static void copyFile(File sourceFile, File destinationFile) throws IOException {
        // The destination's modification time is set from the source.
        copyFileWithOptions(sourceFile, destinationFile, true);
    }

    public static void copyFileWithOptions(File sourceFile, File destinationFile, boolean preserveFileDate) throws IOException {
        checkSourceAndDestination(sourceFile, destinationFile);

        if (sourceFile.isDirectory()) {
            throw new IOException("Source '" + sourceFile + "' exists but is a directory");
        }

        // Canonical paths resolve ".", ".." and symbolic links, so two different File objects that
        // name one file are caught here. Without this check, opening the FileOutputStream would
        // truncate the source before it is read.
        String src = sourceFile.getCanonicalPath();
        String dest = destinationFile.getCanonicalPath();

        if (src.equals(dest)) {
            throw new IOException("Source '" + sourceFile + "' and destination '" + destinationFile + "' are the same");
        }

        final File destParent = destinationFile.getParentFile();

        if (destParent != null) {
            // mkdirs returns false when the parent already exists, so only a parent that is still
            // not a directory counts as a failure.
            if (!destParent.mkdirs() && !destParent.isDirectory()) {
                throw new IOException("Destination '" + destParent + "' directory cannot be created");
            }
        }
        if (destinationFile.exists() && !destinationFile.canWrite()) {
            throw new IOException("Destination '" + destinationFile + "' exists but is read-only");
        }
        copyContents(sourceFile, destinationFile, preserveFileDate);

    }

    /**
     * A missing path returns without error.
     */
    public static void forceDelete(File file) throws IOException {
        if (!file.exists()) {
            return;
        }

        // A symbolic link is not emptied, so the contents of the directory it points to are kept
        // and only the link is deleted.
        if (!IoUtils.isSymlink(file)) {
            cleanDirectory(file);
        }

        if (!file.delete()) {
            throw new IOException("Unable to delete directory " + file + ".");
        }
    }

    /**
     * Returns false for null. Errors while emptying a directory are swallowed so that the final
     * delete is still attempted; that delete fails for a directory that still has entries.
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (file.isDirectory()) {
                cleanDirectory(file);
            }
        } catch (Exception ignored) {
        }

        try {
            return file.delete();
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void deleteFile(File file) throws IOException {
        if (file.isDirectory()) {
            forceDelete(file);
        } else {
            // Existence is recorded before the delete so that a failure can be reported either as
            // a missing file or as one that could not be removed.
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message = "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }

    public static boolean isSymlink(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("File must not be null");
        }
        File fileInCanonicalDir;
        // A path with no parent component is used as given.
        if (file.getParent() == null) {
            fileInCanonicalDir = file;
        } else {
            File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }

        // Only the parent is made canonical, so the two paths differ when the last name is itself
        // a link. Example: /data/link pointing to /data/real gives canonical /data/real but
        // absolute /data/link, so the result is true.
        return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile()) || isPresentInParent(file);
    }

    public static void moveFile(File sourceFile, File destinationFile) throws IOException {
        if (sourceFile == null) {
            throw new NullPointerException("Source must not be null");
        }
        if (destinationFile == null) {
            throw new NullPointerException("Destination must not be null");
        }
        // Checks run in this order: null arguments, then a missing source, then a directory
        // source, then an existing destination. Any failed check throws before the disk is
        // touched.
        if (!sourceFile.exists()) {
            throw new FileNotFoundException("Source '" + sourceFile + "' does not exist");
        }
        if (sourceFile.isDirectory()) {
            throw new IOException("Source '" + sourceFile + "' is a directory");
        }
        if (destinationFile.exists()) {
            throw new IOException("Destination '" + destinationFile + "' already exists");
        }
        if (destinationFile.isDirectory()) {
            throw new IOException("Destination '" + destinationFile + "' is a directory");
        }
        // fall back to copy and delete when rename fails
        if (!sourceFile.renameTo(destinationFile)) {
            // The copy keeps the source's modification time, the same as a rename would.
            copyFile(sourceFile, destinationFile);
            if (!sourceFile.delete()) {
                // When the original cannot be removed, the copy is deleted so the file is not left
                // in both places, and the failure is reported.
                deleteQuietly(destinationFile);
                throw new IOException("Failed to delete original file '" + sourceFile + "' after copy to '" + destinationFile + "'");
            }
        }
    }

    /**
     * Only paths that report as not existing are examined. The canonical parent is listed, and the
     * result is true if any entry equals the canonical path.
     */
    private static boolean isPresentInParent(File file) throws IOException {
        if (file.exists()) {
            return false;
        }
        File canonicalFile = file.getCanonicalFile();
        File parentFile = canonicalFile.getParentFile();

        if (parentFile == null || !parentFile.exists()) {
            return false;
        }

        File[] files = parentFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.equals(canonicalFile);
            }
        });
        return (files != null && files.length > 0);
    }

    /**
     * A missing path or a non-directory throws IllegalArgumentException. A null listing from an
     * I/O error becomes an IOException, so callers never loop over null.
     */
    private static File[] listFilesOrThrow(File directory) throws IOException {
        if (!directory.exists()) {
            String message = directory + " does not exist";
            throw new IllegalArgumentException(message);
        }
        if (!directory.isDirectory()) {
            String message = directory + " is not a directory";
            throw new IllegalArgumentException(message);
        }
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + directory);
        }
        return files;
    }

    /**
     * A null array is ignored. Elements are closed in the order given, and closeQuietly skips null
     * elements.
     */
    public static void closeAllQuietly(Object... obj) {
        if (obj == null) {
            return;
        }
        for (Object subObj : obj) {
            closeQuietly(subObj);
        }
    }

    public static void unlockQuietly(@Nullable Object obj) {
        // Recognised lock types are released directly. For any other object, an unlock() method
        // anywhere in its class chain is invoked if one exists.
        if (obj == null || unlockResource(obj)) {
            return;
        }
        callNoArgMethod(obj, "unlock");
    }

    public static void closeQuietly(@Nullable Object target) {
        // Recognised resource types are closed directly. For any other object, a close() method is
        // looked up and invoked by reflection.
        if (target == null || closeResource(target)) {
            return;
        }
        callNoArgMethod(target, "close");
    }

    public static void cleanDirectory(File directory) throws IOException {
        File[] files = listFilesOrThrow(directory);

        IOException ex = null;
        // Every entry is tried even after a failure. Entries that were deleted stay deleted, and
        // only the last IOException collected is rethrown.
        for (File file : files) {
            try {
                deleteFile(file);
            } catch (IOException ioe) {
                ex = ioe;
            }
        }
        if (ex != null) {
            throw ex;
        }
    }

    private static void copyContents(final File source, final File target, boolean isPreserveFileDate) throws IOException {
        FileInputStream input = null;
        FileOutputStream output = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            // This check is inside the try, so nothing is open yet when it throws.
            if (target.exists() && target.isDirectory()) {
                throw new IOException("Destination '" + target + "' exists but is a directory");
            }
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
            inputChannel = input.getChannel();
            outputChannel = output.getChannel();
            final long size = inputChannel.size();
            long pos = 0;
            long count;
            // The transfer size is capped at 30 MiB (31,457,280 bytes) per call. For example, a 70
            // MiB file is copied in chunks of 30, 30 and 10 MiB.
            int transMaxCount = 1024 * 1024 * 30;
            while (pos < size) {
                count = size - pos > transMaxCount ? transMaxCount : size - pos;
                long bytesCopied = outputChannel.transferFrom(inputChannel, pos, count);
                // A transfer of zero bytes ends the loop instead of spinning forever. The length
                // comparison after the finally block reports the shortfall.
                if (bytesCopied == 0) {
                    break;
                }
                pos += bytesCopied;
            }
        } finally {
            // The output side is closed before the input side, and close errors are ignored so
            // every handle gets a close call.
            IoUtils.closeAllQuietly(outputChannel, output, inputChannel, input);
        }

        // Lengths are read only after the streams are closed, so the target's size reflects all
        // the data written.
        final long srcLen = source.length();
        final long dstLen = target.length();
        if (srcLen != dstLen) {
            throw new IOException("Failed to copy full contents from '" +
                    source + "' to '" + target + "' Expected length: " + srcLen + " Actual: " + dstLen);
        }

        if (isPreserveFileDate) {
            target.setLastModified(source.lastModified());
        }
    }

    /**
     * Returns true when the object's type is recognised and a close was attempted. Returning false
     * makes closeQuietly fall back to reflection. FileOutputStream is tested before OutputStream
     * so that file streams get a sync before closing.
     */
    private static boolean closeResource(@NonNull Object target) {
        try {
            if (target instanceof XmlResourceParser) {
                ((XmlResourceParser) target).close();
                return true;
            } else if (target instanceof DatagramSocket) {
                ((DatagramSocket) target).close();
                return true;
            } else if (target instanceof FileOutputStream) {
                FileOutputStream stream = (FileOutputStream) target;
                try {
                    // sync asks the system to write buffered data to the device. If it fails, that
                    // is ignored and the stream is still closed.
                    stream.getFD().sync();
                } catch (Exception ignored) {
                    // ignore
                }
                stream.close();
                return true;
            } else if (target instanceof OutputStream) {
                ((OutputStream) target).close();
                return true;
            } else if (target instanceof RandomAccessFile) {
                try {
                    ((RandomAccessFile) target).close();
                } catch (Exception ignored) {
                    // ignore
                }
                return false;
            } else if (target instanceof Cursor) {
                ((Cursor) target).close();
                return true;
            } else if (target instanceof AssetFileDescriptor) {
                ((AssetFileDescriptor) target).close();
                return true;
            } else if (target instanceof ParcelFileDescriptor) {
                ((ParcelFileDescriptor) target).close();
                return true;
            } else if (target instanceof InputStream) {
                ((InputStream) target).close();
                return true;
            } else if (target instanceof Closeable) {
                ((Closeable) target).close();
                return true;
            } else if (target instanceof AutoCloseable) {
                // The AutoCloseable interface exists only from API 19 (KITKAT). On older versions
                // this branch returns false, and closeQuietly then uses reflection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ((AutoCloseable) target).close();
                    return true;
                }
            }
        } catch (Exception ignored) {
            // the resource type was recognised, so a failed close still counts as handled
            return true;
        }
        return false;
    }

    /**
     * Handles FileLock, ConfigLock and java.util.concurrent Lock, and returns false for any other
     * type.
     */
    private static boolean unlockResource(@NonNull Object target) {
        try {
            if (target instanceof FileLock) {
                ((FileLock) target).release();
                return true;
            } else if (target instanceof ConfigLock) {
                ((ConfigLock) target).unlock();
                return true;
            } else if (target instanceof Lock) {
                ((Lock) target).unlock();
                return true;
            }
        } catch (Exception ignored) {
            // the lock type was recognised, so a failed unlock still counts as handled
            return true;
        }
        return false;
    }

    /**
     * Returns quietly for null or when no matching method is found. setAccessible lets non-public
     * methods found by findMethod be called. Any exception from invoke is swallowed, including one
     * thrown by the method itself.
     */
    private static void callNoArgMethod(Object obj, String methodName) {
        if (obj == null) {
            return;
        }
        Method method = findMethod(obj.getClass(), methodName);
        if (method == null) {
            return;
        }
        try {
            method.setAccessible(true);
            method.invoke(obj);
        } catch (Exception ignored) {
            // ignore
        }
    }
}
