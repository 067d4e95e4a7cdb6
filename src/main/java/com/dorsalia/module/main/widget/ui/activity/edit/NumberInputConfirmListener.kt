/*
 * On a dialog button click, parses the edit text as an integer and, if it is positive, sets it as
 * the sticker's maximum text length.
 */
package com.dorsalia.module.main.widget.ui.activity.edit

import android.content.DialogInterface
import android.widget.EditText
import com.dorsalia.module.main.showToast
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker

internal class NumberInputConfirmListener(
    private val text: EditText,
    private val sticker: StickerItem,
    private val activity: DiyWidgetEditActivityV2
) : DialogInterface.OnClickListener {
    public override fun onClick(dialog: DialogInterface, which: Int) {
        val numberInput: String = text.getText().toString()
        try {
            val lens: Int = Integer.parseInt(numberInput)
            // Zero and negative values leave the limit unchanged and show a toast.
            if (lens > 0) {
                (sticker as TextSticker).maxLength = lens
            } else {
                showToast("请输入大于0的数")
            }
        } catch (e: NumberFormatException) {
            showToast("请输入正确的数值")
            e.printStackTrace()
        }
    }
}
