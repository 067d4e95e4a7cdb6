/*
 * Callbacks shaped like Android's WallpaperService.Engine ones that drive an engine: create and
 * destroy, surface create, change and destroy, visibility, touch and commands.
 */
package com.dorsalia.module.main.service;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public interface WallpaperEngine {
  void onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested);

  void onSurfaceCreated(SurfaceHolder holder);


  void onSurfaceDestroyed(SurfaceHolder holder);

  void onCreate(Context context);

  void onVisibilityChanged(boolean visible);

  void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

  void onDestroy();

  void onTouchEvent(MotionEvent event);
}
