package com.dorsalia.module.main.widget.ui.view.sticker;

import android.view.MotionEvent;

/**
 * Touch callbacks of a control icon inside a StickerView (down, move, up).
 */
public interface StickerIconListener {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
