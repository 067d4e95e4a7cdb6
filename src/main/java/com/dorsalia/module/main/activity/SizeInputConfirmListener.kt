/*
 * When the dialog button is pressed, applies the number typed into an EditText as a sticker's font
 * size, or shows a message through the activity when the input is rejected.
 */
package com.dorsalia.module.main.activity

import android.content.DialogInterface
import android.widget.EditText
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem as Sticker
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker

/**
 * 字号输入确认监听器：校验输入并设置 Sticker 字号，非正数或非法数字时提示。
 */
internal class SizeInputConfirmListener internal constructor(private val text: EditText, private val sticker: Sticker, private val activity: DiyWidgetEditActivityV2) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        var editable = text.text.toString()
        try {
            // For example, "18" sets size 18, "0" or "-3" shows the greater-than-zero message, and
            // "" or "12.5" throws and shows the invalid-number message.
            val value = Integer.parseInt(editable)
            // Only a positive value reaches the cast to TextSticker, which throws for any other
            // sticker type.
            if (value > 0) {
                (sticker as TextSticker).setFontSize(value)
                return
            }
            DiyWidgetEditActivityV2.showMessage(activity, "请输入大于0的数")
            return
        } catch (e: NumberFormatException) {
            DiyWidgetEditActivityV2.showMessage(activity, "请输入正确的数值")
            e.printStackTrace()
        }
    }
}
