/*
 * Loads the images of one media-store bucket in the background, newest first, and posts them as an
 * Image list in event 17. When the query gives no cursor, it posts the empty event 18 instead.
 * Rows without a path, an existing file, a known MIME type or an ID are skipped. Each image is
 * marked selected when its ID is in the given set, and a false isRunning ends the run without
 * posting.
 */
package com.dorsalia.module.main.loader;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.executor.RunningTask;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.dorsalia.lib.instrument.utils.MimeTypeUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.takephoto.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 获取图片列表的异步任务。
 */
public class ImageLoadTask extends RunningTask {

  private final Application application;

  private final HashSet<String> selectedPaths;

  private final String bucketId;
  private final EventDispatcher callback;

  private final String[] PROJECTION = {MediaStore.Images.ImageColumns._ID,
      MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};

  public ImageLoadTask(Application application, EventDispatcher listener, String bucketId,
      HashSet<String> selectedPaths) {
    this.application = application;
    this.callback = listener;
    this.bucketId = bucketId;
    // A null set becomes an empty one, so the later contains lookups need no null check.
    this.selectedPaths = selectedPaths == null ? new HashSet<String>(0) : selectedPaths;
  }

  @Override
  public Void execute() {
    Cursor cursor = null;
    try {
      ContentResolver cr = application.getContentResolver();
      cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                        MediaStore.Images.ImageColumns.BUCKET_ID + " =?",
                        new String[]{String.valueOf(bucketId)},
                        MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
      if (!isRunning()) {
        return null;
      }

      if (callback == null) {
        return null;
      }

      if (cursor == null) {
        callback.postEmpty(18);
        return null;
      }

      // The capacity is only a hint: skipped rows leave the list shorter than the cursor count.
      ArrayList<Image> imageList = new ArrayList<>(cursor.getCount());

      while (cursor.moveToNext()) {
        if (!isRunning()) {
          return null;
        }
        final String id = cursor.getString(cursor.getColumnIndex(PROJECTION[0]));
        final String name = cursor.getString(cursor.getColumnIndex(PROJECTION[1]));

        String path = cursor.getString(cursor.getColumnIndex(PROJECTION[2]));
        if (path == null) {
          continue;
        }

        File imageFile = new File(path);
        if (FileExUtils.exists(imageFile) && MimeTypeUtils.getMimeType(imageFile) != null &&
            !StringUtils2.isEmpty(id)) {
          // Selection is looked up by the media ID, the same string that is read from the first
          // column.
          imageList.add(new Image(id, name, Uri.fromFile(imageFile), selectedPaths.contains(id)));
        }
      }

      // 返回图片列表
      Event event = Event.obtain(17);
      event.data = imageList;
      callback.post(event);
    } finally {
      IoUtils.closeQuietly(cursor);
    }
    return null;
  }
}
