/*
 * Runnable that shows the shape menu on an anchor view and registers a ShapeStickerMenuListener
 * for it. It shares the isSaving guard with ShowShadowMenuTask, so while either menu is open
 * neither task opens another, until a listener's onDismiss clears the flag.
 */
package com.dorsalia.module.main.widget.ui.activity;

import android.widget.TextView;

import com.dorsalia.module.main.widget.ui.view.sticker.PictureSticker;

class ShowShapeMenuTask implements Runnable
{
    final TextView view;
    final PictureSticker sticker;
    final DiyWidgetEditActivity activity;
    ShowShapeMenuTask(DiyWidgetEditActivity activity, TextView view, PictureSticker sticker)
    {
        this.activity = activity;
        this.view = view;
        this.sticker = sticker;
    }
    @Override
    public void run()
    {
        if (!activity.isSaving)
        {
            activity.stickerPopup.showShapeMenu(view);
            activity.isSaving = !activity.isSaving;
            activity.stickerPopup.setOnItemClickListener(new ShapeStickerMenuListener(this));
        }
    }
}
