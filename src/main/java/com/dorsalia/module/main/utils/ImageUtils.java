/*
 * Helpers for downloading images on the application's background executor and reporting the
 * outcome. Outcomes go either to an EventDispatcher as an Event with the given id or to a
 * DownloadCallback. Saving to the gallery lowercases the file name, picks a MIME type from its
 * extension, downloads into an app directory and then runs a media scan. The string helpers pull a
 * file name or extension from the text after the last '/' or '.'.
 */
package com.dorsalia.module.main.utils;

import android.annotation.TargetApi;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.callback.TickListener;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;

import java.io.File;

public class ImageUtils {

  public static String getFileName(String url) {
    if (url == null) {
      return null;
    }
    int len = url.length();
    // Returns the text after the last '/', so a/b/c.png gives c.png; a string with no '/' or
    // ending in '/' gives null.
    int dot = url.lastIndexOf("/");
    if ((dot >= 0) && (++dot < len)) {
      return url.substring(dot);
    }
    return null;
  }

  public static String getMimeType(String extension) {
    // extension must be non-null, because a switch on a null String throws NullPointerException;
    // matching is case-sensitive and any other value, including PNG in capitals, falls to
    // image/jpeg.
    switch (extension) {
      case "gif":
        return "image/gif";
      case "png":
        return "image/png";
      case "jpeg":
      case "jpg":
      default:
        return "image/jpeg";
    }
  }

  public static File getImageFile(String dir) {
    return AppDirectories.getHomeChildDir(dir);
  }


  public static String getFileExtension(String url) {
    if (url == null) {
      return null;
    }
    int len = url.length();
    // Takes the text after the last '.', wherever it is, so c.tar.gz gives gz and a name with no
    // dot or ending in a dot gives null.
    int dot = url.lastIndexOf(".");
    if ((dot >= 0) && (++dot < len)) {
      return url.substring(dot);
    }
    return null;
  }

  public static String getExtensionOrDefault(String url, String defExt) {
    String ext = getFileExtension(url);
    return (ext != null) ? ext : defExt;
  }

  public static void downloadImage(final String url, final String path, final EventDispatcher dispatcher, final int responseEventId) {
    BaseApplication.executeAsync(new Runnable() {
      @Override
      @TargetApi(8)
      public void run() {
        // On success the event carries path in data; on failure the same event id is posted with
        // no data, so listeners tell the outcome apart by whether data is set.
        boolean success = HttpUtil.downloadToPath(url, path);
        if (success) {
          Event event = Event.obtain(responseEventId);
          event.data = path;
          dispatcher.post(event);
        } else {
          Event event = Event.obtain(responseEventId);
          dispatcher.post(event);
        }
      }
    });
  }

  /**
   * onStart and the outcome callback run on the executor thread, not the main thread.
   */
  public static void downloadWithCallback(final String url, final String path, final DownloadCallback callback, final TickListener listener) {
    BaseApplication.executeAsync(new Runnable() {
      @Override
      @TargetApi(8)
      public void run() {
        callback.onStart();
        boolean success = HttpUtil.downloadToPathWithProgress(url, path, listener);
        if (success) {
          callback.onSuccess(path);
        } else {
          callback.onFailure(path);
        }
      }
    });
  }

  public static void saveImageToGallery(final String url, final String fileName, final String destFolder, final EventDispatcher dispatcher, final int responseEventId) {
    BaseApplication.executeAsync(new Runnable() {
      @Override
      @TargetApi(8)
      public void run() {
        // The extension and the saved name both come from the lowercased fileName; a name without
        // an extension falls back to png, which getMimeType maps to image/png.
        String extension = ImageUtils.getExtensionOrDefault(fileName.toLowerCase(), "png");
        String realFileName = fileName.toLowerCase();
        String mimeType = ImageUtils.getMimeType(extension);
        File downloadedFile = null;
        File downloadFolder;

        Bundle bundle = new Bundle();
        boolean downloadSuccess = false;
        downloadFolder = ImageUtils.getImageFile(destFolder);
        // If no destination directory is returned, no download is tried and the failure event is
        // posted.
        if (downloadFolder != null) {
          downloadedFile = new File(downloadFolder, realFileName);
          downloadSuccess = HttpUtil.downloadToFile(url, downloadedFile);
          Logger.logInfo("downLoadPic", "图片路径实际：" + downloadedFile.getAbsolutePath());
        }

        if (downloadSuccess) {
          boolean b = RomUtils.isCustomRom();
          String filePath = downloadedFile.getAbsolutePath();
          // On a custom ROM the sticky event is posted before the scan starts; otherwise it is
          // posted from the scan-completion callback, carrying the path the scanner reports.
          if (b) {

            Event event = Event.obtain(responseEventId);
            event.data = filePath;
            event.sticky = true;
            dispatcher.post(event);
            AppIntentUtils.scanFile(BaseApplication.getInstance(), filePath,
                    mimeType, null);
          } else {
            AppIntentUtils.scanFile(BaseApplication.getInstance(), downloadedFile.getAbsolutePath(), mimeType, new MediaScannerConnection.OnScanCompletedListener() {
              @Override
              public void onScanCompleted(String filePath, Uri uri) {
                Event event = Event.obtain(responseEventId);
                event.sticky = true;
                event.data = filePath;
                dispatcher.post(event);
              }
            });

          }


        } else {
          // Failure events are posted without data and without the sticky flag.
          Event event = Event.obtain(responseEventId);
          dispatcher.post(event);
        }
      }
    });
  }

  public static void saveIconToCache(final String url, final String fileName, final EventDispatcher dispatcher, final int responseEventId) {
    BaseApplication.executeAsync(new Runnable() {
      @Override
      @TargetApi(8)
      public void run() {
        String realFileName = fileName.toLowerCase();
        // Icons are saved in an Icon subdirectory of the app home directory under the lowercased
        // name.
        String fileParentDir = AppDirectories.getHomeDir() + File.separator + "Icon";
        File downloadedFile = null;
        boolean success = false;
        if (fileParentDir != null) {
          downloadedFile = new File(fileParentDir, realFileName);
          success = HttpUtil.downloadToFile(url, downloadedFile);
        }

        if (success) {
          String filePath = downloadedFile.getAbsolutePath();
          Event event = Event.obtain(responseEventId);
          event.data = filePath;
          event.sticky = true;
          dispatcher.post(event);
        } else {
          // The failure event is posted before the toast is shown, and it carries no data.
          Event event = Event.obtain(responseEventId);
          dispatcher.post(event);
          ToastUtils.show(" 下载失败,请检查网络");
        }
      }
    });
  }

  /**
   * All methods are called on the background executor thread, with onStart called before the
   * download begins.
   */
  public interface DownloadCallback {
    void onStart();

    void onSuccess(String filePath);

    void onFailure(String filePath);
  }
}
