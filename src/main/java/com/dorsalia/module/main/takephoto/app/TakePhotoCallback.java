package com.dorsalia.module.main.takephoto.app;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorsalia.module.main.takephoto.compress.CompressConfig;
import com.dorsalia.module.main.takephoto.model.Image;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.takephoto.permission.PermissionManager;

import java.util.List;

/**
 * <p>A class whose instances are notified by {@link TakePhotoManager}
 * when the image selection finishes or is cancelled.
 */
public interface TakePhotoCallback {
  /**
   * <p>Invoked by {@link TakePhotoManager} with the request code and
   * either -1 and the selected images, or 0 and {@code null} on back.
   */
  void onImagesResult(int requestCode, int code, @Nullable List<Image> images);

  void onPermissionResult(PermissionManager.TPermissionType type);

  void onCreate(Bundle savedInstanceState);

  void onDestroy();

  void pickMultiple(int limit);

  void pickMultipleWithSelected(int limit, Uri[] selected);

  void enableCompress(CompressConfig config, boolean showProgress);

  void onSaveInstanceState(Bundle outState);

  /**
   * Separate from onImagesResult. Success and failure both carry a TakePhotoResult, failure also
   * gets a type string, and cancel carries nothing.
   */
  interface ResultCallback {
    void onSuccess(TakePhotoResult result);

    void onFailure(TakePhotoResult result, String type);

    void onCancel();
  }
}
