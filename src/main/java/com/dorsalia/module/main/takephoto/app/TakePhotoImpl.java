package com.dorsalia.module.main.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorsalia.module.main.takephoto.compress.CompressCallback;
import com.dorsalia.module.main.takephoto.compress.CompressConfig;
import com.dorsalia.module.main.takephoto.model.Image;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.takephoto.permission.PermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Picks pictures for an activity: opens the album picker (AlbumSelectActivity), receives its
 * answer through TakePhotoManager, optionally compresses the pictures with Luban and reports to
 * the ResultCallback.
 */
public class TakePhotoImpl implements TakePhotoCallback {
  private static final int REQUEST_CODE_ALBUM = 6;
  private static final String ALBUM_ACTIVITY =
      "com.dorsalia.module.main.takephoto.activities.AlbumSelectActivity";
  private static final String KEY_WAITING = "take_photo_waiting_album";

  private final Activity activity;
  private final ResultCallback callback;
  private CompressConfig compressConfig;
  private boolean showCompressProgress;
  private boolean waitingAlbum;
  private PermissionManager.TPermissionType permissionType;

  public TakePhotoImpl(Activity activity, ResultCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void pickMultiple(int limit) {
    pickMultipleWithSelected(limit, null);
  }

  @Override
  public void pickMultipleWithSelected(int limit, Uri[] selected) {
    Intent intent = new Intent();
    // By name: the picker is an activity of this module that itself builds on the app's base
    // activity.
    intent.setClassName(activity, ALBUM_ACTIVITY);
    intent.putExtra("limit", limit);
    intent.putExtra("request_code", REQUEST_CODE_ALBUM);
    if (selected != null) {
      intent.putExtra("selected_uris", selected);
    }
    waitingAlbum = true;
    activity.startActivity(intent);
  }

  @Override
  public void enableCompress(CompressConfig config, boolean showProgress) {
    compressConfig = config;
    showCompressProgress = showProgress;
  }

  /**
   * Only the answer to this object's own pick is handled: every registered picker hears every
   * album result.
   */
  @Override
  public void onImagesResult(int requestCode, int code, @Nullable List<Image> images) {
    if (!waitingAlbum || requestCode != REQUEST_CODE_ALBUM) {
      return;
    }
    waitingAlbum = false;
    if (code != Activity.RESULT_OK || images == null || images.isEmpty()) {
      callback.onCancel();
      return;
    }
    final List<TImage> picked = new ArrayList<>(images.size());
    for (Image image : images) {
      picked.add(new TImage(image.path));
    }
    if (compressConfig == null) {
      callback.onSuccess(TakePhotoResult.of(picked));
      return;
    }
    compress(picked, new CompressCallback() {
      @Override
      public void onCompressed(List<TImage> images) {
        callback.onSuccess(TakePhotoResult.of(images));
      }

      @Override
      public void onCompressFailed(List<TImage> images, String msg) {
        callback.onFailure(TakePhotoResult.of(images), msg);
      }
    });
  }

  /**
   * Compresses every picture larger than the configured size; each TImage then points at its
   * compressed copy. Luban answers in the order of the paths.
   */
  private void compress(final List<TImage> images, final CompressCallback compressCallback) {
    final ProgressDialog dialog = showCompressProgress ? ProgressDialog.show(activity, null, null, true) : null;
    Luban.Builder builder = Luban.with(activity);
    for (TImage image : images) {
      builder.load(image.getPath());
    }
    builder.ignoreBy(compressConfig.getMaxSize() / 1024);
    builder.setCompressListener(new OnCompressListener() {
      private int done;
      private boolean failed;

      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(File file) {
        if (failed) {
          return;
        }
        images.get(done++).setPath(file.getPath());
        if (done == images.size()) {
          dismiss(dialog);
          compressCallback.onCompressed(images);
        }
      }

      @Override
      public void onError(Throwable e) {
        if (failed) {
          return;
        }
        failed = true;
        dismiss(dialog);
        compressCallback.onCompressFailed(images, String.valueOf(e.getMessage()));
      }
    });
    builder.launch();
  }

  private void dismiss(ProgressDialog dialog) {
    if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
      dialog.dismiss();
    }
  }

  @Override
  public void onPermissionResult(PermissionManager.TPermissionType type) {
    permissionType = type;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      waitingAlbum = savedInstanceState.getBoolean(KEY_WAITING, false);
    }
    TakePhotoManager.addListener(this);
  }

  @Override
  public void onDestroy() {
    TakePhotoManager.removeListener(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean(KEY_WAITING, waitingAlbum);
  }
}
