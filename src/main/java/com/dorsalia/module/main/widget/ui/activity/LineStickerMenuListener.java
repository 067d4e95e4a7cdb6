/*
 * Handles the actions of the line sticker popup opened by ShowStickerMenuTask, reading the
 * sticker, anchor view and activity from that task. Attach and edit pass the sticker to the
 * activity and its dialog helper, and dismissal removes the anchor view and clears hasImageSticker
 * so the task can show the menu again.
 */
package com.dorsalia.module.main.widget.ui.activity;

import com.dorsalia.module.main.view.fitPopubWindow.LineStickerMenuPopup.LineStickerMenuCallback;
import com.dorsalia.module.main.widget.ui.view.sticker.DrawableSticker2;
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker;

class LineStickerMenuListener implements LineStickerMenuCallback
{
    final ShowStickerMenuTask task;
    LineStickerMenuListener(ShowStickerMenuTask task)
    {
        this.task = task;
    }
    @Override
    public void onLineAttach()
    {
        task.activity.attachSticker(task.sticker);
    }
    @Override
    public void onLineEdit()
    {
        // isLine must match the sticker's real class, or the cast below throws ClassCastException.
        if (task.isLine)
        {
            task.activity.dialogHelper.showLineEditDialog((LineSticker) task.sticker);
        }
        else
        {
            task.activity.dialogHelper.showDrawableEditDialog((DrawableSticker2) task.sticker);
        }
    }
    @Override
    public void onDismiss()
    {
        task.activity.binding.stickerView.removeView(task.view);
        task.activity.hasImageSticker = false;
    }
}
