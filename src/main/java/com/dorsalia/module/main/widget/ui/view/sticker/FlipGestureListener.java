/*
 * Acts on a touch-down over the sticker view's current sticker. A LineSticker switches between its
 * two orientations, a ProgressLineSticker turns a further 90 degrees, and the view is then
 * redrawn. The V2 callbacks hand each event to StickerTouchCallbacks together with this listener,
 * and plain move and up do nothing.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.view.MotionEvent;

/**
 * Toggles a LineSticker's orientation or rotates a ProgressLineSticker by 90 degrees.
 */
public class FlipGestureListener implements StickerTouchListener {

    @Override
    public void onStickerDown(StickerView view, MotionEvent ev) {
        if (view.getCurrentSticker() != null) {
            StickerItem currentSticker = view.getCurrentSticker();

            if (currentSticker instanceof LineSticker) {
                LineSticker lineSticker = (LineSticker) currentSticker;
                if (lineSticker.getOrientation() == LineSticker.LineOrientation.HORIZATIONAL) {
                    lineSticker.setOrientation(LineSticker.LineOrientation.VERTICAL);
                } else {
                    lineSticker.setOrientation(LineSticker.LineOrientation.HORIZATIONAL);
                }
            } else if (currentSticker instanceof ProgressLineSticker) {
                ProgressLineSticker progressLineSticker = (ProgressLineSticker) currentSticker;
                // The modulo keeps the angle within 0 to 270: 270 + 90 = 360 wraps back to 0.
                progressLineSticker.setRotate((progressLineSticker.getRotate() + 90) % 360);

            }
            // Runs for any current sticker, including types the branches above leave unchanged.
            view.invalidate();

        }
    }

    @Override
    public void onStickerV2Down(StickerView view, MotionEvent ev) {
        StickerTouchCallbacks.onDown(this, view, ev);
    }

    @Override
    public void onStickerMove(StickerView view, MotionEvent ev) {
    }

    @Override
    public void onStickerV2Move(StickerView view, MotionEvent ev) {
        StickerTouchCallbacks.onMove(this, view, ev);
    }

    @Override
    public void onStickerUp(StickerView view, MotionEvent ev) {

    }

    @Override
    public void onStickerV2Up(StickerView view, MotionEvent ev) {
        StickerTouchCallbacks.onUp(this, view, ev);
    }
}
