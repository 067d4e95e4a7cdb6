package com.dorsalia.module.main.widget.ui.view.sticker;

import android.view.MotionEvent;

/**
 * Edit action: on down in a StickerView, passes the current sticker to onStickerSingleTap (which opens its editor) only when
 * both the sticker and the listener exist. Move and up do nothing; V2 views go through
 * StickerTouchCallbacks.
 */
public class StickerEditHandler implements StickerTouchListener {
    @Override
    public void onStickerDown(StickerView stickerView, MotionEvent event) {
        if (stickerView.getCurrentSticker() != null) {
            final StickerItem sticker = stickerView.getCurrentSticker();
            if (stickerView.getOnStickerOperationListener() != null) {
                stickerView.getOnStickerOperationListener().onStickerSingleTap(sticker);
            }

        }

    }

    @Override
    public void onStickerV2Down(StickerView viewV2, MotionEvent event) {
        StickerTouchCallbacks.onDown(this, viewV2, event);
    }

    @Override
    public void onStickerMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onStickerV2Move(StickerView viewV2, MotionEvent event) {
        StickerTouchCallbacks.onMove(this, viewV2, event);
    }

    @Override
    public void onStickerUp(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onStickerV2Up(StickerView viewV2, MotionEvent event) {
        StickerTouchCallbacks.onUp(this, viewV2, event);
    }
}
