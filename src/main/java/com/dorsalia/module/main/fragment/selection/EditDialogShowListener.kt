/*
 * When the InputDialog shows, this listener prepares its input, fills it with initialText and
 * attaches a TrimmingTextWatcher that reads this object's fields on every edit.
 */
package com.dorsalia.module.main.fragment.selection

import android.widget.TextView
import com.dorsalia.module.main.view.pop.InputDialog

internal class EditDialogShowListener(
    val activity: SelectionThemeAndScreenLockPreviewActivity,
    private val dialog: InputDialog,
    val initialText: String,
    val textView: TextView,
    val startValue: Int,
    val endValue: Int
) :
    InputDialog.InputDialogShowListener {
    override fun onShow() {
        dialog.prepareInput()
        val input = dialog.getEditText()
        // The text is set before the watcher is attached, so seeding the input does not trigger
        // the watcher.
        input.setText(initialText)
        input.addTextChangedListener(TrimmingTextWatcher(this, input))
    }
}
