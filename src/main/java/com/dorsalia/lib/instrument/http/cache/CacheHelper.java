/*
 * Sizes the HTTP disk cache from the capacity of the volume that holds it and names its directory,
 * with two string helpers alongside. calculateCacheSize reads the total blocks and the block size
 * through the API-level helpers, takes one fiftieth and clamps the result to 5–50 MiB.
 */
package com.dorsalia.lib.instrument.http.cache;

import android.os.Build;
import android.os.StatFs;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.utils.StringUtils2;

import java.io.File;

public class CacheHelper {
    private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;
    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    /**
     * 计算缓存区域的大小
     *
     * @param cacheDir the directory for the cache
     * @return the cache size, in bytes
     */
    public static long calculateCacheSize(File cacheDir) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            // Total volume bytes / 50: a 16 GiB volume gives about 327 MiB, clamped to 50 MiB, and
            // a 200 MiB volume gives 4 MiB, raised to 5 MiB. If StatFs rejects the path, the 5 MiB
            // starting value stays.
            size = (getBlockCount(statFs) * getBlockSize(statFs)) / 50;
        } catch (IllegalArgumentException e) {
            // ignore
        }
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    public static File getCacheDir() {
        return AppDirectories.getCacheDir("ok-http-cache");
    }

    @SuppressWarnings("deprecation")
    private static long getBlockCount(StatFs statFs) {
        // The long getters exist from API 18; older releases only have the int ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getBlockCountLong();
        } else {
            return statFs.getBlockCount();
        }
    }

    @SuppressWarnings("deprecation")
    private static long getBlockSize(StatFs statFs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getBlockSizeLong();
        } else {
            return statFs.getBlockSize();
        }
    }

    public static String sanitize(String str) {
        if (StringUtils2.isEmpty(str)) {
            return " ";
        }
        StringBuilder builder = new StringBuilder();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            // Keeps tab and printable ASCII 0x20–0x7E. Control characters, DEL and every non-ASCII
            // char become '?', one per UTF-16 unit, so an emoji turns into two.
            if ((c > 0x1F || c == '\t') && c < 0x7F) {
                builder.append(c);
            } else {
                builder.append('?');
            }
        }
        return builder.toString();
    }

    public static String nullToString(String str) {
        return str == null ? "null" : str;
    }
}
