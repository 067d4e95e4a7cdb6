/*
 * Runnable that shows the line menu on an anchor view and registers a LineStickerMenuListener for
 * it. hasImageSticker blocks a second menu until the listener's onDismiss clears it. isLine
 * travels with the task and lets the listener choose between the line and drawable edit dialogs.
 */
package com.dorsalia.module.main.widget.ui.activity;

import android.widget.TextView;

import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;

class ShowStickerMenuTask implements Runnable
{
    final TextView view;
    final boolean isLine;
    final StickerItem sticker;
    final DiyWidgetEditActivity activity;
    ShowStickerMenuTask(DiyWidgetEditActivity activity, TextView view, boolean isLine, StickerItem sticker)
    {
        this.activity = activity;
        this.view = view;
        this.isLine = isLine;
        this.sticker = sticker;
    }
    @Override
    public void run()
    {
        if (!activity.hasImageSticker)
        {
            activity.linePopup.showLineMenu(view);
            activity.hasImageSticker = !activity.hasImageSticker;
            activity.linePopup.setOnItemClickListener(new LineStickerMenuListener(this));
        }
    }
}
