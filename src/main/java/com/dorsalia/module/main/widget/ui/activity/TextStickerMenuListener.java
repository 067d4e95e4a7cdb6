/*
 * Handles the text sticker popup opened by ShowTextMenuTask, using that task's sticker, anchor
 * view and activity. Attach, text and style edits go to the activity and its dialog helper. The
 * length action builds a numeric-input dialog whose LengthConfirmListener and
 * LengthDismissListener reach the sticker through this listener's task. The font action checks the
 * chosen font path and applies it to the widget config and to every text and icon sticker on the
 * canvas. Dismissal removes the anchor view and clears hasTextSticker.
 */
package com.dorsalia.module.main.widget.ui.activity;

import android.text.InputType;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.fitPopubWindow.TextStickerMenuPopup.TextStickerMenuCallback;
import com.dorsalia.module.main.widget.helper.WidgetInputHelper;
import com.dorsalia.module.main.widget.ui.dialog.edit.WidgetEditDialog;
import com.dorsalia.module.main.widget.ui.view.sticker.IconSticker;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker;

import java.util.List;

class TextStickerMenuListener implements TextStickerMenuCallback
{
    final ShowTextMenuTask task;
    TextStickerMenuListener(ShowTextMenuTask task)
    {
        this.task = task;
    }
    @Override
    public void onTextAttach()
    {
        task.activity.attachSticker(task.sticker);
    }
    @Override
    public void onLengthEdit()
    {
        LinearLayout layout = new LinearLayout(task.activity);
        EditText input = new EditText(task.activity);
        // The EditText is added to the LinearLayout first so that getLayoutParams returns
        // LinearLayout.LayoutParams for the cast; -1 and -2 are MATCH_PARENT width and
        // WRAP_CONTENT height.
        layout.addView(input);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) input
                .getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = -2;
        String maxCharCount = input.getText().toString();
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog dialog = new AlertDialog.Builder(task.activity,
                R.style.label_edit_dialog)
                .setTitle("修改长度")
                .setView(layout)
                .setPositiveButton("确定",
                        new LengthConfirmListener(this, input))
                .create();
        dialog.setOnDismissListener(new LengthDismissListener(this, input));
        dialog.show();
        // The keyboard is requested only after show, once the dialog window exists;
        // LengthDismissListener hides it again on any dismissal.
        WidgetInputHelper.showSoftInput(task.activity, input);
        input.setSelection(maxCharCount.length());
        // The margins are changed on the same params object the input already holds, after the
        // dialog is on screen.
        layoutParams.setMargins(50, 20, 30, 0);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the dialog to 95% of the screen width, truncated to int, so a 1080 px screen gives
        // 1026 px; the dialog is then centered.
        lp.width = (int) (com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(task.activity) * 0.95);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }
    @Override
    public void onTextEdit()
    {
        task.activity.dialogHelper.showTextEditDialog(task.sticker);
    }
    @Override
    public void onFontEdit()
    {
        WidgetEditDialog
                .show(task.activity, WidgetEditDialog.Style.TEXT_EDIT, task.sticker, task.activity)
                .setOnFontChangeListener(widgetText -> {
                    // A path passes only if it is non-null, non-empty and ends in .ttf in any
                    // letter case: "font.TTF" and "font.ttf" pass, while "font.otf" falls through
                    // to the check below.
                    if (widgetText.getFontPath() == null || widgetText.getFontPath().isEmpty() || !widgetText.getFontPath().toUpperCase().endsWith(".TTF"))
                    {
                        // the literal "null" path means the font was cleared
                        if (widgetText.getFontPath() != null && widgetText.getFontPath().equals("null"))
                        {
                            // The path is blanked before setFontInfo, so the config and every
                            // sticker receive an empty path rather than the literal.
                            widgetText.setFontPath("");
                            task.activity.widgetConfig.setFontInfo(widgetText);
                            task.activity.fontPath = widgetText.getFontPath();
                            List<StickerItem> stickers = task.activity.binding.stickerView.getStickers();
                            // Only TextSticker and IconSticker items take the font; other sticker
                            // kinds keep theirs.
                            for (StickerItem itemSticker : stickers)
                            {
                                if (itemSticker instanceof TextSticker)
                                {
                                    ((TextSticker) itemSticker).setFontPath(task.activity.fontPath);
                                }
                                else if (itemSticker instanceof IconSticker)
                                {
                                    ((IconSticker) itemSticker).setIconFontPath(task.activity.fontPath);
                                }
                            }
                        }
                        else
                        {
                            // Any other rejected path only shows a toast; the config and the
                            // stickers keep their current font.
                            task.activity.showToast("请选择后缀名为.ttf的字体文件");
                        }
                    }
                    else
                    {
                        // Saves the font to the config first, then copies the activity's fontPath
                        // to each text and icon sticker.
                        task.activity.widgetConfig.setFontInfo(widgetText);
                        List<StickerItem> stickers = task.activity.binding.stickerView.getStickers();
                        task.activity.fontPath = widgetText.getFontPath();
                        for (StickerItem itemSticker : stickers)
                        {
                            if (itemSticker instanceof TextSticker)
                            {
                                ((TextSticker) itemSticker).setFontPath(task.activity.fontPath);
                            }
                            else if (itemSticker instanceof IconSticker)
                            {
                                ((IconSticker) itemSticker).setIconFontPath(task.activity.fontPath);
                            }
                        }
                    }
                });
    }
    @Override
    public void onTextStyleEdit()
    {
        task.activity.dialogHelper.showTextStyleDialog(task.sticker);
    }
    @Override
    public void onDismiss()
    {
        task.activity.binding.stickerView.removeView(task.view);
        task.activity.hasTextSticker = false;
    }
}
