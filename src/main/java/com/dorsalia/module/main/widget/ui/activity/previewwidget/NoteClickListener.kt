/*
 * Singleton note-click listener whose click does nothing.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import com.dorsalia.module.main.dialog.ElfDialog

internal object NoteClickListener : ElfDialog.OnNoteClickListener {
    override fun onClick() {
    }
}
