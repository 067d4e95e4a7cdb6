/*
 * Parses the number typed into the length dialog when its positive button is pressed, and applies
 * it as the text sticker's maximum length; zero or unparsable text only shows a toast.
 */
package com.dorsalia.module.main.widget.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class LengthConfirmListener implements DialogInterface.OnClickListener
{
    final EditText input;
    final TextStickerMenuListener listener;
    LengthConfirmListener(TextStickerMenuListener listener, EditText input)
    {
        this.listener = listener;
        this.input = input;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String maxCharCount = input.getText().toString();
        try
        {
            int count = Integer.parseInt(maxCharCount);
            // Only zero is rejected here, so a negative value such as -3 still reaches
            // setMaxLength.
            if (count != 0)
            {
                listener.task.sticker.setMaxLength(count);
            }
            else
            {
                listener.task.activity.showToast("请输入大于0的数");
            }
        }
        catch (NumberFormatException e)
        {
            // Empty text, non-digits or values beyond int range such as 99999999999 end up here
            // and leave the sticker unchanged.
            listener.task.activity.showToast("请输入正确的数值");
            e.printStackTrace();
        }
    }
}
