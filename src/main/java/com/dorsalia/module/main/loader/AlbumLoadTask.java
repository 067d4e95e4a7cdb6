/*
 * Queries the media store in the background for image albums and posts the resulting Album list to
 * an EventDispatcher. execute runs one grouped query and skips rows whose file is missing, has no
 * known MIME type or lacks a bucket ID. The list is sent in event 17; a null cursor posts the
 * empty event 18 instead. The run stops without posting whenever isRunning turns false, and the
 * finally block closes the cursor on every path.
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
import com.dorsalia.module.main.takephoto.model.Album;

import java.io.File;
import java.util.ArrayList;

/**
 * 获取相册列表的异步任务。
 */
public class AlbumLoadTask extends RunningTask {

  private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.BUCKET_ID,
      MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};

  private final EventDispatcher callback;

  private final Application application;

  public AlbumLoadTask(Application application, EventDispatcher listener) {
    this.application = application;
    this.callback = listener;
  }

  @Override
  public Void execute() {
    Cursor cursor = null;
    try {
      ContentResolver cr = application.getContentResolver();
      // The selection closes the parenthesis the provider places around WHERE text and appends
      // GROUP BY bucket ID, so each bucket yields one row; 0=0 keeps the filter true. Rows come
      // newest first, then by bucket name.
      cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                        "0=0) group by (" + MediaStore.Images.ImageColumns.BUCKET_ID, null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " DESC, " +
                            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " ASC");
      // A cancelled task returns without posting anything, and so does one with no dispatcher.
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

      ArrayList<Album> albumList = new ArrayList<>(cursor.getCount());

      while (cursor.moveToNext()) {
        if (!isRunning()) {
          return null;
        }

        final String bucketId = cursor.getString(cursor.getColumnIndex(PROJECTION[0]));
        final String bucketName = cursor.getString(cursor.getColumnIndex(PROJECTION[1]));

        String path = cursor.getString(cursor.getColumnIndex(PROJECTION[2]));
        if (path == null) {
          continue;
        }

        File albumFile = new File(path);
        // Each bucket yields only one row, so if that row's file is gone or unrecognised the whole
        // album is left out.
        if (FileExUtils.exists(albumFile) && MimeTypeUtils
            .getMimeType(albumFile) != null && !StringUtils2.isEmpty(bucketId)) {
          albumList.add(new Album(bucketId, bucketName, Uri.fromFile(albumFile)));
        }
      }

      // 将消息分发给观察者
      Event event = Event.obtain(17);
      event.data = albumList;
      callback.post(event);
    } finally {
      IoUtils.closeQuietly(cursor);
    }
    return null;
  }
}
