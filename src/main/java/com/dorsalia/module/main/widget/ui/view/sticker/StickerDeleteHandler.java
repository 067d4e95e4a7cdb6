package com.dorsalia.module.main.widget.ui.view.sticker;

import android.view.MotionEvent;

/**
 * Delete action: on down in a StickerView, removes the current sticker (the view reports it through onStickerRemoved).
 * Move and up are ignored. V2 views go through StickerTouchCallbacks.
 */
public class StickerDeleteHandler implements StickerTouchListener {
    @Override
    public void onStickerDown(StickerView stickerView, MotionEvent event) {
        stickerView.removeSticker(stickerView.getCurrentSticker());
    }

    @Override
    public void onStickerV2Down(StickerView viewV2, MotionEvent event) {
        StickerTouchCallbacks.onDown(this, viewV2, event);
    }

    @Override
    public void onStickerV2Move(StickerView viewV2, MotionEvent event) {
        StickerTouchCallbacks.onMove(this, viewV2, event);
    }

    @Override
    public void onStickerV2Up(StickerView viewV2, MotionEvent event) {
        StickerTouchCallbacks.onUp(this, viewV2, event);
    }

    @Override
    public void onStickerMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onStickerUp(StickerView stickerView, MotionEvent event) {

    }
}
