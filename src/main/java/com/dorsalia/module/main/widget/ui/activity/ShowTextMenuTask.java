/*
 * Runnable that shows the text menu on an anchor view and registers a TextStickerMenuListener for
 * it. hasTextSticker is set once the menu opens, so later runs do nothing until the listener's
 * onDismiss resets the flag.
 */
package com.dorsalia.module.main.widget.ui.activity;

import android.widget.TextView;

import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker;

class ShowTextMenuTask implements Runnable
{
    final TextView view;
    final TextSticker sticker;
    final DiyWidgetEditActivity activity;
    ShowTextMenuTask(DiyWidgetEditActivity activity, TextView view, TextSticker sticker)
    {
        this.activity = activity;
        this.view = view;
        this.sticker = sticker;
    }
    @Override
    public void run()
    {
        if (!activity.hasTextSticker)
        {
            activity.textPopup.showTextMenu(view);
            activity.hasTextSticker = !activity.hasTextSticker;
            activity.textPopup.setOnItemClickListener(new TextStickerMenuListener(this));
        }
    }
}
