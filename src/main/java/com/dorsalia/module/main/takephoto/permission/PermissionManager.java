package com.dorsalia.module.main.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.takephoto.app.TakePhotoCallback;
import com.dorsalia.module.main.takephoto.model.PendingRequest;
import com.dorsalia.module.main.takephoto.model.PermissionUtils;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Decides which take-photo calls need which runtime permissions, requests the missing ones and
 * turns the answer of the permission dialog into a TPermissionType.
 */
public class PermissionManager {
  private static final int REQUEST_CODE_PERMISSION = 2000;
  /** The picking calls read the gallery. */
  private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

  public enum TPermissionType {
    GRANTED, DENIED, WAIT, NOT_NEED
  }

  private static String[] permissionsOf(Method method) {
    return method.getName().startsWith("pick") ? STORAGE : null;
  }

  /**
   * NOT_NEED for calls without permissions, GRANTED when all are held; otherwise the missing ones
   * are requested and WAIT is returned.
   */
  public static TPermissionType checkPermission(PermissionUtils utils, Method method) {
    String[] permissions = permissionsOf(method);
    if (permissions == null) {
      return TPermissionType.NOT_NEED;
    }
    Activity activity = utils.getActivity();
    List<String> missing = new ArrayList<>();
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
        missing.add(permission);
      }
    }
    if (missing.isEmpty()) {
      return TPermissionType.GRANTED;
    }
    ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
    return TPermissionType.WAIT;
  }

  /**
   * NOT_NEED for answers to other requests; otherwise GRANTED only when every permission was
   * granted.
   */
  public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode != REQUEST_CODE_PERMISSION) {
      return TPermissionType.NOT_NEED;
    }
    if (grantResults.length == 0) {
      return TPermissionType.DENIED;
    }
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return TPermissionType.DENIED;
      }
    }
    return TPermissionType.GRANTED;
  }

  /**
   * Tells the waiting take-photo object the outcome, runs the waiting call when granted, and
   * reports a failure to callback when denied.
   */
  public static void handlePermissionsResult(Resources resources, TPermissionType type,
      PendingRequest request, TakePhotoCallback.ResultCallback callback) {
    if (request == null || TPermissionType.NOT_NEED.equals(type)) {
      return;
    }
    if (request.getTarget() instanceof TakePhotoCallback) {
      ((TakePhotoCallback) request.getTarget()).onPermissionResult(type);
    }
    if (TPermissionType.GRANTED.equals(type)) {
      try {
        request.invoke();
      } catch (Throwable e) {
        Logger.logWarning("test_take_photo", "resume " + request.getMethod().getName() + " failed: " + e);
        callback.onFailure(TakePhotoResult.of(null), e.toString());
      }
    } else if (TPermissionType.DENIED.equals(type)) {
      callback.onFailure(TakePhotoResult.of(null), resources.getString(R.string.common_no_permission));
    }
  }
}
