/*
 * Hides the soft keyboard of the length dialog's input whenever that dialog closes, by button or
 * by cancelling, undoing the showSoftInput call made when the dialog opened.
 */
package com.dorsalia.module.main.widget.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dorsalia.module.main.widget.helper.WidgetInputHelper;

class LengthDismissListener implements DialogInterface.OnDismissListener
{
    final EditText input;
    final TextStickerMenuListener listener;
    LengthDismissListener(TextStickerMenuListener listener, EditText input)
    {
        this.listener = listener;
        this.input = input;
    }
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        WidgetInputHelper.hideSoftInput(listener.task.activity, input);
    }
}
