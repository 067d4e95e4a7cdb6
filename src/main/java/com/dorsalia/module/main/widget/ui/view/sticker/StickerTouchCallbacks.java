/*
 * Holds the empty static handlers that StickerTouchListener's V2 default methods delegate to; each
 * one receives the listener, view and event and does nothing.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.view.MotionEvent;

/**
 * Default (empty) bodies for the StickerView callbacks of {@link StickerTouchListener}.
 */
public final class StickerTouchCallbacks {
  public static void onDown(StickerTouchListener listener, StickerView stickerView, MotionEvent event) {
  }

  public static void onMove(StickerTouchListener listener, StickerView stickerView, MotionEvent event) {
  }

  public static void onUp(StickerTouchListener listener, StickerView stickerView, MotionEvent event) {
  }
}
