/*
 * Stateless ConfirmClickListener singleton whose onClick ignores the click entirely, so no action
 * follows.
 */
package com.dorsalia.module.main.fragment.selection

import com.dorsalia.module.main.dialog.ElfBaseDialog

internal object NoOpDialogCallback : ElfBaseDialog.ConfirmClickListener {
    override fun onClick() {
        // do nothing
    }
}
