/*
 * Resolves writable app and public storage directories as File objects. Every context-based lookup
 * goes through the Application stored by setApplication, so those getters return null until it has
 * been called. Each candidate must pass FileExUtils.checkWritableDir, and any failure yields null
 * rather than an exception. The home root prefers a "maimob" folder in the external storage root,
 * then the app's external files directory, then a private internal "maimob" directory; child
 * lookups append a name to such a root and check it again.
 */
package com.dorsalia.lib.instrument;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.log.Logger;

import java.io.File;

/**
 * 此类统一维护与程序目录相关的接口
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AppDirectories {
    /**
     * Held for the process lifetime and read or written only through the synchronized
     * getApplication and setApplication, so both use the class lock.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application application;

    /**
     * 可写内部根目录
     *
     * @param context Context
     * @return 内部可写目录
     */
    @Nullable
    private static File checkInternalHomeDir(@Nullable Context context) {
        if (context == null) return null;

        try {
            // getDir returns the app-private directory named "maimob", creating it when absent;
            // MODE_PRIVATE limits access to this app.
            File homeDir = context.getDir("maimob", Context.MODE_PRIVATE);
            Logger.logInfo("test_req_pay_info_list", "homeDir:[" + homeDir + "]");
            // A directory that fails the writability check is reported as null, the same as a
            // missing context.
            if (!FileExUtils.checkWritableDir(homeDir)) {
                Logger.logInfo("test_req_pay_info_list", "checkWritableDir return null");
                return null;
            }
            return homeDir;
        } catch (Exception e) {
            Logger.logInfo("test_req_pay_info_list", "checkInternalHomeDir return null");
            return null;
        }
    }

    /**
     * 可写外部根目录
     *
     * @param context Context
     * @return 外部存储可写目录
     */
    @Nullable
    private static File checkExternalHomeDir(@Nullable Context context) {
        if (context == null) {
            return null;
        }

        try {
            // When FileExUtils reports external storage unavailable, neither external candidate is
            // tried and null is returned.
            if (FileExUtils.isExternalStorageAvailable()) {
                // First choice is a shared "maimob" folder directly under the external storage
                // root; if that is not writable, the app-specific external files directory is
                // tried next.
                File homeDir = new File(Environment.getExternalStorageDirectory(), "maimob");
                if (FileExUtils.checkWritableDir(homeDir)) return homeDir;
                homeDir = context.getExternalFilesDir(null);
                return FileExUtils.checkWritableDir(homeDir) ? homeDir : null;
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    private static synchronized Application getApplication() {
        return application;
    }

    /**
     * 缓存目录
     *
     * @param child 缓存目录中的子目录名或文件名
     * @return 目录 或 null
     */
    @Nullable
    public static File getCacheDir(@Nullable String child) {
        Context context = getApplication();
        if (context == null) return null;

        File cacheDir;
        // The do/while(true) works as a breakable block: every pass ends in break or return, so it
        // runs once and break keeps the first writable candidate in cacheDir.
        do {
            cacheDir = context.getCacheDir();
            if (FileExUtils.checkWritableDir(cacheDir)) break;

            cacheDir = context.getExternalCacheDir();
            if (FileExUtils.checkWritableDir(cacheDir)) break;

            // Last resort is a "cache" child of getHomeDir, which itself prefers external storage
            // over the internal home directory.
            cacheDir = getHomeChildDir("cache");
            if (FileExUtils.checkWritableDir(cacheDir)) break;

            return null;
        } while (true);

        // With a child the result must itself pass the check, e.g. getCacheDir("img") gives
        // <cacheDir>/img if writable, else null; getCacheDir() passes null and gets the bare
        // directory.
        return child != null ? getChildFile(cacheDir, child) : cacheDir;
    }

    /**
     * 相机拍摄的图片文件储存的目录，通常位置：{@code primary_external_storage/DCIM/Camera}。
     */
    public static File getCameraDir() {
        File dcimDir = getDcimDir();
        // Camera lives under DCIM, so an unwritable DCIM makes this null before the Camera folder
        // is checked.
        if (dcimDir == null) return null;

        File dir = new File(dcimDir, "Camera");
        return FileExUtils.checkWritableDir(dir) ? dir : null;
    }

    /**
     * 数字图像文件统一存放的目录
     *
     * @return DCIM 目录 或 null
     */
    public static File getDcimDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return FileExUtils.checkWritableDir(dir) ? dir : null;
    }

    /**
     * @param parent 父目录
     * @param child  子目录名或文件名
     * @return 父目录下的子目录或文件
     */
    @Nullable
    private static File getChildFile(@Nullable File parent, @NonNull String child) {
        // A null root propagates as null, which is how getHomeChildDir, getInternalChildDir and
        // getExternalChildDir report that no root was found.
        if (parent == null) return null;

        final File file = new File(parent, child);
        return FileExUtils.checkWritableDir(file) ? file : null;
    }

    /**
     * 可写根目录child子目录
     *
     * @param child 子目录名或文件名
     * @return 可写根目录child子目录
     */
    @Nullable
    public static File getHomeChildDir(@NonNull String child) {
        return getChildFile(getHomeDir(), child);
    }

    /**
     * 公共下载目录。
     *
     * @return 下载目录 或 null
     */
    public static File getDownloadDir() {
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return FileExUtils.checkWritableDir(dir) ? dir : null;
    }

    /**
     * 可写的外部根目录下指定名称的子目录或文件。
     *
     * @param child 子目录名或文件名
     * @return 子目录或文件
     */
    @Nullable
    public static File getExternalChildDir(@NonNull String child) {
        return getChildFile(getExternalHomeDir(), child);
    }

    /**
     * 应用的外部文件目录，通常为 {@code external_storage/Android/data/~/files}。
     *
     * @return 外部存储目录 或 null。
     */
    @Nullable
    public static File getExternalFilesDir() {
        Application application = getApplication();
        if (application == null) return null;
        File dir = application.getExternalFilesDir(null);
        return FileExUtils.checkWritableDir(dir) ? dir : null;
    }

    /**
     * 可写外部目录
     *
     * @return 可写外部目录
     */
    @Nullable
    public static File getExternalHomeDir() {
        return checkExternalHomeDir(getApplication());
    }

    /**
     * 优先返回内部文件目录，不可用时返回外部文件目录。
     *
     * @return 内部文件目录 或 外部文件目录
     */
    public static File getFilesOrExternalDir() {
        File dir = getInternalFilesDir();
        // Unlike getHomeDir, this prefers internal storage and falls back to external files only
        // when the internal directory is null.
        return dir == null ? getExternalFilesDir() : dir;
    }

    /**
     * 获取app可写的根目录
     *
     * @return 可写目录
     */
    @Nullable
    public static File getHomeDir() {
        Application application = getApplication();
        if (application == null) return null;

        // External home is preferred; the internal "maimob" directory is used only when the
        // external check returns null.
        File homeDir = checkExternalHomeDir(application);
        if (homeDir == null) homeDir = checkInternalHomeDir(application);
        return homeDir;
    }

    /**
     * 可写内部根目录child子目录
     *
     * @return 可写根目录child子目录
     */
    @Nullable
    public static File getInternalChildDir(@NonNull String child) {
        return getChildFile(getInternalHomeDir(), child);
    }

    /**
     * 应用的内部文件目录。
     *
     * @return 内部文件目录 或 null
     */
    @Nullable
    public static File getInternalFilesDir() {
        Application application = getApplication();
        if (application == null) return null;
        final File dir = application.getFilesDir();
        return FileExUtils.checkWritableDir(dir) ? dir : null;
    }

    /**
     * 可写的内部目录。
     *
     * @return 内部可写目录
     */
    @Nullable
    public static File getInternalHomeDir() {
        return checkInternalHomeDir(getApplication());
    }

    /**
     * 获取图片目录
     *
     * @return 图片目录
     */
    public static File getPicturesDir() {
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return FileExUtils.checkWritableDir(dir) ? dir : null;
    }

    /**
     * 获取视频目录
     *
     * @return 视频目录
     */
    public static File getVideoSaveDir() {
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        return FileExUtils.checkWritableDir(dir) ? dir : null;
    }

    /**
     * 获取缓存目录
     *
     * @return 缓存目录 或 null
     */
    public static File getCacheDir() {
        return getCacheDir(null);
    }

    /**
     * 获取外部存储的根目录。
     *
     * @return 外部存储根目录
     */
    public static File getExternalStorageDir() {
        // The raw external storage root is returned only when storage is available and the root
        // passes the writability check.
        if (FileExUtils.isExternalStorageAvailable()) {
            File dir = Environment.getExternalStorageDirectory();
            if (FileExUtils.checkWritableDir(dir)) {
                return dir;
            }
        }
        return null;
    }

    /**
     * 返回根目录的一级子目录。
     *
     * @param name 根目录的一级子目录名
     * @return 存储根目录下的 name 子目录。
     */
    public static File getExternalStorageChildDir(String name) {
        File dir = getExternalStorageDir();
        if (dir == null) return null;

        // name is appended to the root and checked again, e.g. "Backup" gives <storageRoot>/Backup
        // or null.
        dir = new File(dir, name);
        return FileExUtils.checkWritableDir(dir) ? dir : null;
    }

    /**
     * 设置 Application
     *
     * @param application Application
     */
    public static synchronized void setApplication(@NonNull Application application) {
        // Must run before the context-based getters; a later call replaces the stored Application.
        AppDirectories.application = application;
    }
}
