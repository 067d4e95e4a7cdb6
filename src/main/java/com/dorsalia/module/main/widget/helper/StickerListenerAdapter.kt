/*
 * Gives empty bodies to eleven StickerView.StickerOperationListener callbacks: add, remove, double
 * tap, drag end, zoom end, moving, flip, long press, icon action up, touch up and locked move
 * start. Because the class is abstract, a listener can extend it and override only the events it
 * handles.
 */
package com.dorsalia.module.main.widget.helper

import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView

/**
 * Empty defaults for the StickerOperationListener callbacks, so subclasses override only the
 * events they need.
 */
abstract class StickerListenerAdapter : StickerView.StickerOperationListener {
    override fun onStickerAdded(sticker: StickerItem) {}
    override fun onStickerDoubleTap(sticker: StickerItem) {}

    override fun onStickerRemoved(sticker: StickerItem) {}

    override fun onStickerDragEnd(sticker: StickerItem) {}

    override fun onStickerZoomEnd(sticker: StickerItem) {}
    override fun onStickerMoving(sticker: StickerItem) {

    }

    override fun onStickerFlip(sticker: StickerItem) {

    }

    override fun onStickerLongPress(sticker: StickerItem, x: Float, y: Float) {}
    override fun onStickerIconActionUp(sticker: StickerItem) {

    }
    override fun onStickerTouchUp(sticker: StickerItem) {

    }
    /**
     * The only callback here that takes no sticker argument.
     */
    override fun onLockedMoveStart() {

    }
}
