/*
 * Handles the actions of the picture sticker popup opened by ShowShapeMenuTask, using that task's
 * sticker, anchor view and activity. Shape and progress-bind edits open WidgetEditDialog in two
 * different styles, and the plug action hands the sticker to the activity's selector. The brother
 * action adds a companion for the currently selected sticker. Dismissal removes the anchor view
 * and clears isSaving, which ShowShadowMenuTask also checks.
 */
package com.dorsalia.module.main.widget.ui.activity;

import com.dorsalia.module.main.view.fitPopubWindow.ShapeStickerMenuPopup.ShapeStickerMenuCallback;
import com.dorsalia.module.main.widget.ui.dialog.edit.WidgetEditDialog;
import com.dorsalia.module.main.widget.ui.view.sticker.PictureSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;

class ShapeStickerMenuListener implements ShapeStickerMenuCallback
{
    final ShowShapeMenuTask task;
    ShapeStickerMenuListener(ShowShapeMenuTask task)
    {
        this.task = task;
    }
    @Override
    public void onShapeAttach()
    {
        task.activity.attachSticker(task.sticker);
    }
    @Override
    public void onShapeEdit()
    {
        WidgetEditDialog
                .show(task.activity, WidgetEditDialog.Style.SHAPE_EDIT, task.sticker, task.activity);
    }
    @Override
    public void onShapeBrotherAdd()
    {
        // Reads the activity's selected sticker, not task.sticker; nothing happens unless it is a
        // PictureSticker.
        if (task.activity.selectedSticker != null && task.activity.selectedSticker instanceof PictureSticker)
        {
            StickerItem brotherSticker = ((PictureSticker) task.activity.selectedSticker).getBrotherSticker();
            task.activity.binding.stickerView.addSticker(brotherSticker,
                    1, true);
            brotherSticker.attachActivity(task.activity);
        }
    }
    @Override
    public void onProgressBindEdit()
    {
        WidgetEditDialog.show(task.activity, WidgetEditDialog.Style.PROGRESS_BIND_EDIT, task.sticker, task.activity);
    }
    @Override
    public void onPlugSelect()
    {
        task.activity.showPlugSelector(task.sticker);
    }
    @Override
    public void onDismiss()
    {
        task.activity.binding.stickerView.removeView(task.view);
        task.activity.isSaving = false;
    }
}
