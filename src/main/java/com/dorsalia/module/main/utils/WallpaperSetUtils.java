package com.dorsalia.module.main.utils;

import com.dorsalia.lib.instrument.callback.TickListener;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.module.common.app.BaseApplication;

import java.io.File;

/**
 * Saves a video into the gallery folder, as {@link ImageUtils#saveImageToGallery} does for images.
 */
public class WallpaperSetUtils {

  /**
   * Downloads url into destFolder under the lowercased fileName and scans it as a video. The event
   * carries the file path on success and no data on failure. listener, when given, gets progress.
   */
  public static void downloadVideo(final String url, final String fileName, final String destFolder, final EventDispatcher dispatcher, final int responseEventId, final TickListener listener) {
    BaseApplication.executeAsync(new Runnable() {
      @Override
      public void run() {
        File folder = ImageUtils.getImageFile(destFolder);
        File file = folder == null ? null : new File(folder, fileName.toLowerCase());
        boolean success = file != null && (listener == null ? HttpUtil.downloadToFile(url, file)
            : HttpUtil.downloadToPathWithProgress(url, file.getAbsolutePath(), listener));
        Event event = Event.obtain(responseEventId);
        if (success) {
          event.data = file.getAbsolutePath();
          AppIntentUtils.scanFile(BaseApplication.getInstance(), file.getAbsolutePath(), "video/mp4", null);
        }
        dispatcher.post(event);
      }
    });
  }
}
