package com.dorsalia.module.main.takephoto.model;

import android.app.Activity;

/**
 * The activity on whose behalf the take-photo permissions are checked and requested.
 */
public class PermissionUtils {
  private final Activity activity;

  private PermissionUtils(Activity activity) {
    this.activity = activity;
  }

  public static PermissionUtils of(Activity activity) {
    return new PermissionUtils(activity);
  }

  public Activity getActivity() {
    return activity;
  }
}
