/*
 * Runnable that shows the shadow-shape menu anchored on a view and registers a
 * ShadowStickerMenuListener for it. isSaving guards against opening a second menu: run does
 * nothing while the flag is set, and the listener's onDismiss clears it.
 */
package com.dorsalia.module.main.widget.ui.activity;

import android.widget.TextView;

import com.dorsalia.module.main.widget.ui.view.sticker.ShadowShapeSticker;

class ShowShadowMenuTask implements Runnable
{
    final TextView view;
    final ShadowShapeSticker sticker;
    final DiyWidgetEditActivity activity;
    ShowShadowMenuTask(DiyWidgetEditActivity activity, TextView view, ShadowShapeSticker sticker)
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
            activity.shadowPopup.showShadowMenu(view);
            activity.isSaving = !activity.isSaving;
            activity.shadowPopup.setOnItemClickListener(new ShadowStickerMenuListener(this));
        }
    }
}
