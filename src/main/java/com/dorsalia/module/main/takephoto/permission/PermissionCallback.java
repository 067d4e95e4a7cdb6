package com.dorsalia.module.main.takephoto.permission;

import com.dorsalia.module.main.takephoto.model.PendingRequest;

/**
 * Asked by the permission-bound take-photo object before each call: the answer decides whether
 * the call runs now (GRANTED, NOT_NEED) or waits for the permission dialog (WAIT).
 */
public interface PermissionCallback {
  PermissionManager.TPermissionType invoke(PendingRequest request);
}
