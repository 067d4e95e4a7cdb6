/*
 * Keeps one text value in up to four places: a ConfigEditor entry under key, a file named fileName
 * in the internal home directory, the same name in the external home directory, and the same name
 * inside the external child directory subDir. load reads them in that order and returns the first
 * non-empty text, or null. save writes every configured place but skips both external copies when
 * WRITE_EXTERNAL_STORAGE is not granted. Settings come from Builder, and each one left unset drops
 * its place.
 */
package com.dorsalia.module.main.api;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.permission.PermissionRequest;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

public class TextCache {
  private Context context;
  private ConfigEditor<String> cache;
  private String key;
  private String fileName;
  private String subDir;

  public TextCache(Builder builder) {
    context = builder.context;
    cache = builder.cache;
    key = builder.key;
    fileName = builder.fileName;
    subDir = builder.subDir;
  }

  public static Builder builder(Context context) {
    return new Builder(context);
  }

  public String load() {
    // An empty key skips the cache; a set key with no stored value yields null and falls through
    // to the files.
    String text = StringUtils2.isEmpty(key) ? null : cache.getString(key, null);
    if (text == null && !StringUtils2.isEmpty(fileName)) {
      text = readValidFile(internalFile());
    }
    if (text == null && !StringUtils2.isEmpty(fileName)) {
      externalFile();
      text = readValidFile(externalFile());
    }
    // The subDir file is tried last, and only when subDir is set.
    if (text == null && !StringUtils2.isEmpty(subDir)) {
      customDirFile();
      text = readValidFile(customDirFile());
    }
    return text;
  }


  public void save(@NonNull String text) {
    // Empty text is ignored, so save cannot clear a stored value.
    if (StringUtils2.isEmpty(text)) {
      return;
    }
    if (cache != null) {
      cache.putString(key, text);
    }
    if (fileName == null) {
      return;
    }
    writeFile(internalFile(), text);
    // Without the storage permission, only the cache and the internal file are written.
    if (!PermissionRequest.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      return;
    }
    writeFile(externalFile(), text);
    if (subDir != null) {
      customDirFile();
      writeFile(customDirFile(), text);
    }

  }


  /**
   * readFile and writeFile are synchronized on this instance, so reads and writes through one
   * TextCache do not interleave; an IOException yields null.
   */
  private synchronized String readFile(File file) {
    String result;
    //读取
    try {
      result = FileUtils.readFileToString(file, "UTF-8");
    } catch (IOException e) {
      result = null;
      e.printStackTrace();
    }
    return result;
  }


  private File internalFile() {
    File dir = AppDirectories.getInternalHomeDir();
    return new File(dir, fileName);
  }


  private File externalFile() {
    File dir = AppDirectories.getExternalHomeDir();
    return new File(dir, fileName);
  }


  private File customDirFile() {
    File file = null;
    File subDirectory = AppDirectories.getExternalChildDir(subDir);
    if (FileExUtils.ensureDir(subDirectory)) {
      file = new File(subDirectory, fileName);
    }
    return file;
  }

  /**
   * A missing or empty file counts as absent, so load moves on to the next place.
   */
  private String readValidFile(@NonNull File file) {
    String result = null;
    if (FileExUtils.exists(file)) {
      result = readFile(file);
      if (StringUtils2.isEmpty(
          result)) {
        result = null;
      }
    }
    return result;
  }

  private synchronized boolean writeFile(File file, String text) {
    boolean succeeded = false;
    // A null file, which customDirFile returns when the directory cannot be created, makes this
    // return false, and save ignores the result.
    if (file != null && !StringUtils2.isEmpty(text)) {
      InputStream stream = new ByteArrayInputStream(text.getBytes());
      succeeded = FileExUtils.writeStreamToFile(stream, file);
    }
    return succeeded;
  }

  public static class Builder {
    private final Context context;
    private ConfigEditor<String> cache;
    private String key;
    private String fileName;
    private String subDir;

    public Builder(Context context) {
      this.context = context;
    }

    public TextCache build() {
      return new TextCache(this);
    }

    /**
     * Cache and key are always set as a pair.
     */
    public Builder withCache(ConfigEditor<String> cache, String key) {
      this.cache = cache;
      this.key = key;
      return this;
    }

    public Builder withFileName(String fileName) {
      this.fileName = fileName;
      return this;
    }

    public Builder withSubDir(String subdir) {
      this.subDir = subdir;
      return this;
    }
  }
}
