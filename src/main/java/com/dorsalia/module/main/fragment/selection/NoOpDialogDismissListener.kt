package com.dorsalia.module.main.fragment.selection

import com.dorsalia.module.main.dialog.ElfBaseDialog

/**
 * Stateless singleton; dismissing the dialog triggers nothing else.
 */
internal object NoOpDialogDismissListener : ElfBaseDialog.DialogDismissListener {
    override fun onDismiss() {
        // do nothing
    }
}
