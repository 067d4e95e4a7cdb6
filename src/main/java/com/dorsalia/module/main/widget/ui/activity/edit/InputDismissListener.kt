/*
 * Hides the soft keyboard for the given edit text whenever its dialog is dismissed, whatever
 * caused the dismissal.
 */
package com.dorsalia.module.main.widget.ui.activity.edit

import android.content.DialogInterface
import android.widget.EditText
import com.dorsalia.module.main.widget.helper.WidgetInputDialogs

internal class InputDismissListener(
    private val text: EditText,
    private val activity: DiyWidgetEditActivityV2
) : DialogInterface.OnDismissListener {
    public override fun onDismiss(dialog: DialogInterface) {
        WidgetInputDialogs.hideKeyboard(activity, text)
    }
}
