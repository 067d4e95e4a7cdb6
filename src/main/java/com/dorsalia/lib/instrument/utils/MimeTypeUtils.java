/*
 * Finds a MIME type for a file or an extension. The extension is taken from the file's URI by the
 * platform MimeTypeMap. Lookup asks the system map first and falls back to a local map only for
 * extensions the system does not know. The static block fills that local map before any method
 * runs, and only with built-in extensions the system map lacks, so system types always take
 * precedence.
 */
package com.dorsalia.lib.instrument.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: 获取文件的类型，通常用于连接的获取Mime 类型
 */
public class MimeTypeUtils {

    private final static MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
    /**
     * Fallback types keyed by extension. The keys are lowercase, so only a lowercase extension
     * matches here.
     */
    private static final Map<String, String> extensionMimeTypes = new ConcurrentHashMap<>();

    // 手动注册一些文件的类型
    static {
        addMimeType("png", "image/png");
        addMimeType("jpg", "image/jpeg");
        addMimeType("jpeg", "image/jpeg");
        addMimeType("webp", "image/webp");
        addMimeType("txt", "text/plain");
        addMimeType("html", "text/html");
        addMimeType("json", "text/json");
        addMimeType("js", "text/javascript");
        addMimeType("css", "text/css");
    }

    /**
     * 获取文件的后缀名
     * @param file
     * @return
     */
    public static String getFileExtension(File file) {
        // Turning the file into a URI lets getFileExtensionFromUrl take the text after the last
        // dot. A name without a dot yields an empty extension, which getMimeTypeFromPath maps to
        // null.
        Uri uri = Uri.fromFile(file);
        return getExtensionFromUrl(uri.toString());
    }

    public static String getExtensionFromUrl(String url){
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    /**
     * 获取文件的Mime类型
     * @param file
     * @return
     */
    public static String getMimeType(File file) {
        String extension = getFileExtension(file);
        return getMimeTypeFromPath(extension);
    }

    /**
     * 根据后缀名获取Mime类型
     * @param extension
     * @return
     */
    public static String getMimeTypeFromPath(String extension) {
        // The parameter is an extension such as "png", not a path. Null or empty input gives null,
        // and so does an extension that neither map knows.
        if (TextUtils.isEmpty(extension)) {
            return null;
        }

        String mimeType = null;
        if (mimeTypeMap.hasExtension(extension)) {
            mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
        } else {
            mimeType = extensionMimeTypes.get(extension);
        }

        return mimeType;
    }

    /**
     * 手动注册文件的类型
     * @param extension
     * @param mimeType
     */
    private static void addMimeType(String extension, String mimeType) {
        if (mimeTypeMap.hasExtension(extension)) {
            // 如果系统中已经注册了，那么就不需要再注册
        } else {
            // 否则，将类型放入缓存中
            extensionMimeTypes.put(extension, mimeType);
        }
    }
}
