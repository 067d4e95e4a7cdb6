/*
 * Hides the soft keyboard for the given EditText, through the owning activity, whenever the dialog
 * this listener is attached to is dismissed.
 */
package com.dorsalia.module.main.activity

import android.content.DialogInterface
import android.widget.EditText
import com.dorsalia.module.main.widget.helper.WidgetInputHelper

/**
 * 对话框关闭时隐藏键盘的监听器。
 *
 * @property text    目标 EditText
 * @property activity 所属 Activity，用于隐藏键盘
 */
internal class KeyboardHideOnDismissListener(
    private val text: EditText,
    private val activity: DiyWidgetEditActivityV2
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        WidgetInputHelper.hideKeyboard(activity, text)
    }
}
