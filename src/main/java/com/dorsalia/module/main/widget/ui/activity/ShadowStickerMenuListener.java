/*
 * Handles the actions of the shadow-shape sticker popup opened by ShowShadowMenuTask, acting on
 * that task's sticker, anchor view and activity. Editing opens the shared shape edit dialog, and
 * the brother action adds a companion for the currently selected sticker. The image actions set an
 * activity flag before starting the picker or cropper. Dismissal removes the anchor view and
 * resets isSaving, the flag that both ShowShadowMenuTask and ShowShapeMenuTask check before
 * showing a menu.
 */
package com.dorsalia.module.main.widget.ui.activity;

import com.dorsalia.module.main.view.fitPopubWindow.ShadowStickerMenuPopup.ShadowStickerMenuCallback;
import com.dorsalia.module.main.widget.ui.dialog.edit.WidgetEditDialog;
import com.dorsalia.module.main.widget.ui.view.sticker.ShadowShapeSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;

import java.io.File;

class ShadowStickerMenuListener implements ShadowStickerMenuCallback
{
    final ShowShadowMenuTask task;
    ShadowStickerMenuListener(ShowShadowMenuTask task)
    {
        this.task = task;
    }
    @Override
    public void onShadowAttach()
    {
        task.activity.attachSticker(task.sticker);
    }
    @Override
    public void onShadowShapeEdit()
    {
        WidgetEditDialog.show(task.activity, WidgetEditDialog.Style.SHAPE_EDIT, task.sticker, task.activity);
    }
    @Override
    public void onShadowBrotherAdd()
    {
        // Works on the activity's selected sticker, not task.sticker, and does nothing unless it
        // is a ShadowShapeSticker; the companion is added to the sticker view first and then
        // attached to the activity.
        if (task.activity.selectedSticker != null && task.activity.selectedSticker instanceof ShadowShapeSticker)
        {
            StickerItem brotherSticker =
                    ((ShadowShapeSticker) task.activity.selectedSticker).getShadowBrotherSticker();
            task.activity.binding.stickerView.addSticker(brotherSticker,
                    1, true);
            brotherSticker.attachActivity(task.activity);
        }
    }
    @Override
    public void onShadowImagePick()
    {
        // both bind type 2048 and sticker type 512 reopen the image picker
        if (task.sticker.getBindType() == 2048)
        {
            task.activity.awaitingMusicCover = true;
            task.activity.getImagePicker().pick(1);
        }
        else if (task.sticker.getStickerType() == 512)
        {
            task.activity.setShadowMode();
            task.activity.getImagePicker().pick(1);
        }
    }
    @Override
    public void onShadowImageCrop()
    {
        // The flag is set before either file is checked, so it stays set even when neither exists
        // and no crop starts; the image path wins over the source path when both exist.
        task.activity.awaitingShapeImage = true;
        if (new File(task.sticker.getImagePath()).exists())
        {
            task.activity.cropImage(task.sticker.getImagePath());
        }
        else if (new File(task.sticker.getSourcePath()).exists())
        {
            task.activity.cropImage(task.sticker.getSourcePath());
        }
    }
    @Override
    public void onDismiss()
    {
        task.activity.binding.stickerView.removeView(task.view);
        task.activity.isSaving = false;
    }
}
