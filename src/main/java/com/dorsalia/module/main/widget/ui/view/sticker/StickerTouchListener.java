package com.dorsalia.module.main.widget.ui.view.sticker;

import android.view.MotionEvent;

/**
 * The StickerView methods have no default and must be implemented. The StickerView methods
 * default to the empty bodies in StickerTouchCallbacks.
 */
public interface StickerTouchListener {
    void onStickerDown(StickerView stickerView, MotionEvent event);

    void onStickerMove(StickerView stickerView, MotionEvent event);

    void onStickerUp(StickerView stickerView, MotionEvent event);

    /**
     * Called when a sticker is pressed down to perform an operation.
     */
    default void onStickerV2Down(StickerView stickerView, MotionEvent event) {
        StickerTouchCallbacks.onDown(this, stickerView, event);
    }

    /**
     * Called when a sticker being modified is moved.
     */
    default void onStickerV2Move(StickerView stickerView, MotionEvent event) {
        StickerTouchCallbacks.onMove(this, stickerView, event);
    }

    /**
     * Called when the sticker being modified is no longer pressed.
     */
    default void onStickerV2Up(StickerView stickerView, MotionEvent event) {
        StickerTouchCallbacks.onUp(this, stickerView, event);
    }
}
