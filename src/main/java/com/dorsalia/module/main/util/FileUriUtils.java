/*
 * Turns a File into a content Uri through FileProvider under a fixed authority, which must match
 * the provider the app declares.
 */
package com.dorsalia.module.main.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件 Uri 转换工具类，使用 FileProvider 实现。
 */
public class FileUriUtils {

  public static Uri getUriForFile(Context context, File file) {
    return FileProvider.getUriForFile(context, "com.zalvifen.classic.fileProvider", file);
  }
}
